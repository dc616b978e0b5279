/*
 * Association entry with an id, name, classification id, icon, validity flag and two description
 * strings. PublishDesc holds serialized publish settings, which getPublishMessage parses into a
 * PublishDTO on every call. Equality and hashing follow Id when it is non-empty and fall back to
 * object identity otherwise.
 */
package com.pelmedor.clubcomponent.model;

import android.text.TextUtils;

import com.jh.util.GsonUtil;

public class SimpleAssociationDTO {
    private String CommunicationDesc;
    private String PublishDesc;
	private String Id;	
	private String Name;
	private String ClassificationId;
	private String Icon;
	private PublishDTO publishMessage;
	private boolean IsValid;
	 
	
	public String getCommunicationDesc() {
		return CommunicationDesc;
	}
	public void setCommunicationDesc(String communicationDesc) {
		CommunicationDesc = communicationDesc;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getClassificationId() {
		return ClassificationId;
	}
	public void setClassificationId(String classificationId) {
		ClassificationId = classificationId;
	}
	 
	public String getPublishDesc() {
		return PublishDesc;
	}
	public void setPublishDesc(String publishDesc) {
		PublishDesc = publishDesc;
	}
	/**
	 * 此方法可以获取publishMessage，由PublishDesc解析得到
	 */
	public PublishDTO getPublishMessage() {
		// A non-empty PublishDesc is re-parsed on every call, replacing the stored field. If
		// PublishDesc is null or empty, the method returns whatever publishMessage already holds,
		// which is null when no earlier call parsed text, since the field has no setter.
		if (!TextUtils.isEmpty(PublishDesc)) {
			publishMessage = GsonUtil.parseMessage(PublishDesc, PublishDTO.class);
			// Stamps this association's Id onto the parsed settings so they can be traced back to
			// it.
			publishMessage.setAssId(Id);
			
		}
		return publishMessage;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public boolean isIsValid() {
		return IsValid;
	}
	public void setIsValid(boolean isValid) {
		IsValid = isValid;
	}
	
	@Override
	public boolean equals(Object o) {
		 boolean isEquals = false;
		 
		// A null or empty Id uses identity even against another instance whose Id is also empty.
		// Non-empty ids are compared case-sensitively, unlike in SimpleClassificationDTO.
		if (!TextUtils.isEmpty(Id) && o instanceof SimpleAssociationDTO) {
			SimpleAssociationDTO simpleAssociationDTO = (SimpleAssociationDTO) o;
			isEquals = Id.equals(simpleAssociationDTO.getId());
			
		}else{
			isEquals = super.equals(o);
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		// Mirrors equals: non-empty ids hash by value, and empty ones use the identity hash.
		return TextUtils.isEmpty(Id) ? super.hashCode() : Id.hashCode();
	}
	
}
