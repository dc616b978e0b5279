/*
 * Table and column names for association publish details, which CategoryListDBHelper uses to
 * build, fill and query that table by association id.
 */
package com.pelmedor.clubcomponent.controller.db;

/**
 * 社团发布信息
 */
public class PublishDescTable {

	public static String TableName = "publishdesctable";
	public static String AssociationId = "AssociationId";
	public static String FirstPartId = "FirstPartId";
	public static String AppId = "AppId";
	public static String FirstPartName = "FirstPartName";
	/**
	 * This field maps to the column publishOrder, so the SQL column name differs from the field
	 * name.
	 */
	public static String Order ="publishOrder";
	public static String OrderStatus = "OrderStatus";
	public static String Icon = "Icon";
	public static String Image = "Image";
	public static String WordColor = "WordColor";
	public static String BgColor = "BgColor";
	public static String PartStyle = "PartStyle";
	public static String IsContributor = "IsContributor";
	public static String LinkUrl = "LinkUrl";
	public static String AuthorityGroup = "AuthorityGroup";
	
}
