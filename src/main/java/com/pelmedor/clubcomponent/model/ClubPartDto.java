/*
 * Serializable record describing one column, with its display colours and images, ordering, style,
 * link, unread count and an up-to-date flag. Identity is FirstPartId alone, because equals and
 * hashCode both read only that field. Collections therefore treat two instances with the same id
 * as duplicates, whatever their names, counts or flags. All fields are filled through setters;
 * homeCount starts at 0 and isUpToDate at false until set.
 */
package com.pelmedor.clubcomponent.model;

import java.io.Serializable;

public class ClubPartDto implements Serializable {

	private String AppId;
	private String FirstPartId;
	private String FirstPartName; /*一级栏目名称*/
	private String AuthorityGroup; /*权限组id*/
	private int homeCount = 0 ; /*首页显示条目数*/
	private int PartStyle;
	private int OrderStatus;
	private int Order;
	private String BgColor;
	private String Icon;
	private String Image;
	private String WordColor;
	private String componentName;
	/**
	 * Stays false until setUpToDate is called; nothing in this class changes it on its own.
	 */
	private boolean isUpToDate = false;
	/**
	 * Read and written only through its getter and setter; the class never computes it.
	 */
	private int noReadCount;
	private String LinkUrl;
	private boolean IsContributor;
	 
	 public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getFirstPartId() {
		return FirstPartId;
	}
	public void setFirstPartId(String firstPartId) {
		FirstPartId = firstPartId;
	}
	public String getFirstPartName() {
		return FirstPartName;
	}
	public void setFirstPartName(String firstPartName) {
		FirstPartName = firstPartName;
	}
	public String getAuthorityGroup() {
		return AuthorityGroup;
	}
	public void setAuthorityGroup(String authorityGroup) {
		AuthorityGroup = authorityGroup;
	}
	public int getHomeCount() {
		return homeCount;
	}
	public void setHomeCount(int homeCount) {
		this.homeCount = homeCount;
	}
	
	public int getPartStyle() {
		return PartStyle;
	}
	public void setPartStyle(int partStyle) {
		PartStyle = partStyle;
	}
	public int getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}
	public int getOrder() {
		return Order;
	}
	public void setOrder(int order) {
		Order = order;
	}
	public String getBgColor() {
		return BgColor;
	}
	public void setBgColor(String bgColor) {
		BgColor = bgColor;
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
	
	public int getNoReadCount() {
		return noReadCount;
	}
	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}
	public String getComponentName() {
		return componentName;
	}
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	public boolean isUpToDate() {
		return isUpToDate;
	}
	public void setUpToDate(boolean isUpToDate) {
		this.isUpToDate = isUpToDate;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	public boolean isIsContributor() {
		return IsContributor;
	}
	public void setIsContributor(boolean isContributor) {
		IsContributor = isContributor;
	}
	
	/**
	 * For another ClubPartDto, only the ids are compared, as case-sensitive strings. Any other
	 * object falls back to Object identity, which is false for a non-null object of another type.
	 */
	@Override
	public boolean equals(Object o) {
		 boolean isEquals = false;
		if (o instanceof ClubPartDto) {
			ClubPartDto clubPartDto = (ClubPartDto) o;
			// The other instance's id is the receiver of equals, so it is the side dereferenced
			// here.
			isEquals = clubPartDto.getFirstPartId().equals(this.FirstPartId);
			
		}else{
			isEquals = super.equals(o);
		}
		return isEquals;
	}

	/**
	 * A null id hashes to 0; otherwise the result is the id's string hash, which keeps it
	 * consistent with equals. For example, two parts with id "p1" but different names compare
	 * equal and share one hash bucket.
	 */
	@Override
	public int hashCode() {
		return FirstPartId == null ? 0 : FirstPartId.hashCode();
	}
	
	

}
