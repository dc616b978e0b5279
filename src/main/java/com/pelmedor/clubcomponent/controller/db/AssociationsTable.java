/*
 * Table name and column names of the association cache table, which CategoryListDBHelper uses to
 * create, fill and query that table.
 */
package com.pelmedor.clubcomponent.controller.db;

/**
 * 社团表
 */
public class AssociationsTable {
	public static String TableName = "AssociationsTable";
	/** 分类id */
	public static String ClassificationId = "ClassificationId";
	/** 沟通简介 */
	public static String CommunicationDesc = "CommunicationDesc";
	/** 社团发布信息（json ） */
	public static String PublishDesc = "PublishDesc";
	/** 社团头像 */
	public static String Icon = "Icon";
	/** 社团id */
	public static String Id = "associationid";
	/** 社团是否有效 */
	public static String IsValid = "IsValid";
	/** 社团名称 */
	public static String Name = "Name";

}
