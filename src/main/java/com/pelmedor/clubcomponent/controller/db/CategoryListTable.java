package com.pelmedor.clubcomponent.controller.db;

/**
 * 社团头部 分类表
 */
public class CategoryListTable {

	/**
	 * Columns are read back by name through getColumnIndex; renames reach only newly created
	 * databases, since onUpgrade changes nothing.
	 */
	public static String TableName = "categorylist";
	/**
	 * 分类 id
	 */
	public static String Id = "categoryid";
	/**
	 * 是否有效
	 */
	public static String IsValid = "categoryisvalid";
	/**
	 * 分类名称
	 */
	public static String CategoryName = "categoryname";
	/**
	 * 分类 order
	 */
	public static String Order = "categoryorder";
	
}
