/*
 * Mutable holder for a column's publishing settings, mirroring the identity, display and ordering
 * fields of ClubPartDto and adding assId. SimpleAssociationDTO.getPublishMessage builds instances
 * by parsing its PublishDesc text with GsonUtil. It then sets assId to the association's Id,
 * overwriting any value the parsed text carried. No equals or hashCode is defined, so instances
 * compare by identity.
 */
package com.pelmedor.clubcomponent.model;

public class PublishDTO {
	private String AppId;
	private String FirstPartId;
	private String FirstPartName; /*一级栏目名称*/
	private String AuthorityGroup; /*权限组id*/
	private int Order;
	private int OrderStatus;
	private String Icon;
	private String Image;
	private String WordColor;
	private String BgColor;
	private int PartStyle;
	private boolean IsContributor;
	private String LinkUrl;
	/**
	 * Filled from the owning association's Id after parsing, which links these settings back to
	 * the SimpleAssociationDTO they came from.
	 */
	private String assId;
	
	
	 
	 public String getAssId() {
		return assId;
	}
	public void setAssId(String assId) {
		this.assId = assId;
	}
	public String getFirstPartId() {
		return FirstPartId;
	}
	public void setFirstPartId(String firstPartId) {
		FirstPartId = firstPartId;
	}
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getFirstPartName() {
		return FirstPartName;
	}
	public void setFirstPartName(String firstPartName) {
		FirstPartName = firstPartName;
	}
	public int getOrder() {
		return Order;
	}
	public void setOrder(int order) {
		Order = order;
	}
	public int getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getWordColor() {
		return WordColor;
	}
	public void setWordColor(String wordColor) {
		WordColor = wordColor;
	}
	 
	
	public String getBgColor() {
		return BgColor;
	}
	public void setBgColor(String bgColor) {
		BgColor = bgColor;
	}
	public int getPartStyle() {
		return PartStyle;
	}
	public void setPartStyle(int partStyle) {
		PartStyle = partStyle;
	}
	public boolean isIsContributor() {
		return IsContributor;
	}
	public void setIsContributor(boolean isContributor) {
		IsContributor = isContributor;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	public String getAuthorityGroup() {
		return AuthorityGroup;
	}
	public void setAuthorityGroup(String authorityGroup) {
		AuthorityGroup = authorityGroup;
	}

	

	
	

}
