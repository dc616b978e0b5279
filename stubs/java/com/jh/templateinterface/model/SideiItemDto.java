package com.jh.templateinterface.model;

/**
 * Stand-in for the host app's template (not part of this program): a menu item, the part that a
 * click opens. MenuBinder hands its fields on.
 */
public class SideiItemDto {
	private String authorityGroup;
	private String bgColor;
	private String componentName;
	private int homeCount;
	private String icon;
	private String image;
	private boolean isContributor;
	private String linkUrl;
	private int noReadCount;
	private int order;
	private int orderStatus;
	private String partId;
	private String partName;
	private int partStyle;
	private boolean upToDate;
	private String wordColor;
	private int flag;
	private String squareId;
	private String squareName;
	private String associationId;

	public void setAuthorityGroup(String authorityGroup) {
		this.authorityGroup = authorityGroup;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public void setHomeCount(int homeCount) {
		this.homeCount = homeCount;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIsContributor(boolean isContributor) {
		this.isContributor = isContributor;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public void setPartStyle(int partStyle) {
		this.partStyle = partStyle;
	}

	public void setUpToDate(boolean upToDate) {
		this.upToDate = upToDate;
	}

	public void setWordColor(String wordColor) {
		this.wordColor = wordColor;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setSquareId(String squareId) {
		this.squareId = squareId;
	}

	public void setSquareName(String squareName) {
		this.squareName = squareName;
	}

	public void setAssociationId(String associationId) {
		this.associationId = associationId;
	}

	public String getComponentName() {
		return componentName;
	}
}
