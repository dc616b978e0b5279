/*
 * Describes one request for a column's items: which part and parent, how many items, the reference
 * item time, and whether to fetch newer or older entries. It also carries the last modify time,
 * the app id and a column type. The two constructors set the same fields, except that the shorter
 * one leaves type at its default of 0. toString turns every field into a single readable line,
 * formatting both dates through DateUtils.
 */
package com.pelmedor.clubcomponent.model;

import com.jh.common.utils.DateUtils;

import java.util.Date;

public class QueryClubCategory {
	private String partId;
	private int count; /*获取数据条数*/
	private Date datetime; /*传递条目时间*/
	private int newold;  /*0 获取新数据 1 获取旧 */
	private Date modifytime;
	private String appId;
	private String parentId;
	/**
	 * toString reports 0 as a list column and any other value as a card or gallery column.
	 */
	private int type;
	public String getPartId() {
		return partId;
	}
	public void setPartId(String partId) {
		this.partId = partId;
	}
	public int getCount() {
		return count;
	}
	public int getType() {
	    return type;
	}
	public void setType(int type) {
	    this.type = type;
	}
    public void setCount(int count) {
		this.count = count;
	}
	public Date getDatetime() {
		return datetime;
	}
	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}
	public int getNewold() {
		return newold;
	}
	public void setNewold(int newold) {
		this.newold = newold;
	}
	public Date getModifytime() {
		return modifytime;
	}
	public void setModifytime(Date modifytime) {
		this.modifytime = modifytime;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public QueryClubCategory(String partId, int count, Date datetime,
			int newold, Date modifytime, String appId ,String parentId ,int type) {
		super();
		this.count = count;
		this.appId = appId;
		this.partId = partId;
		this.datetime = datetime;
		this.modifytime = modifytime;
		this.newold = newold;
		this.parentId = parentId;
		this.type = type;
	}
	
	/**
	 * Omits type, so it keeps the int default of 0 and toString labels the request as a list
	 * column.
	 */
	public QueryClubCategory(String partId, int count, Date datetime,
			int newold, Date modifytime, String appId ,String parentId) {
		super();
		this.count = count;
		this.appId = appId;
		this.partId = partId;
		this.datetime = datetime;
		this.modifytime = modifytime;
		this.newold = newold;
		this.parentId = parentId;
	}
	
	@Override
	public String toString() {
	    String type;
	    if (this.type == 0) {
            type = "栏目类型：列表";
        } else {
            type = "栏目类型：卡片或者图集";
        }
		String parpertId = "parentID:" + parentId + " ";
		String perId = "栏目ID:" + partId + " ";
		String getCount = "获取数据" + count + "条 ";
		String date = "无数据  ";
		// A null datetime prints a fixed no-data label instead of a formatted time, so datetime
		// may be left null.
		if (datetime != null) {
			date = "传递条目时间为：" + DateUtils.dealDate2String(datetime, "yyyy-MM-dd HH:mm:ss:SSS") + " ";
		}
		String getNew;
		// Any nonzero newold is reported as fetching old data, not only the value 1.
		if(newold == 0){
			getNew = "是获取新数据";
		}else {
			getNew = "是获取旧数据";
		}
		// Unlike datetime, modifytime must be non-null here, because getTime is called on it
		// directly. The formatted time is followed by its epoch milliseconds.
		String modifytim = "上次刷新modifytime时间" + DateUtils.dealDate2String(modifytime, "yyyy-MM-dd HH:mm:ss:SSS  毫秒数") + modifytime.getTime() + " ";
		String perperId = "appId:" + appId + " ";
		// Concatenation order is type, parent id, part id, app id, new or old, count, modify time,
		// then item time.
		return type + parpertId + perId + perperId  + getNew + getCount + modifytim + date ;
	}
	
}
