/*
 * Classification holding an id, name, order, validity flag and its list of SimpleAssociationDTO
 * entries. When Id is non-empty, identity is that Id compared without regard to case; otherwise it
 * is object identity. hashCode lowercases the Id so that it stays consistent with equals.
 */
package com.pelmedor.clubcomponent.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class SimpleClassificationDTO {
    private String Id;
    private String Name;
    private int Order;
    private boolean IsValid;
    private List<SimpleAssociationDTO> associations;
    
	public List<SimpleAssociationDTO> getAssociations() {
		return associations;
	}
	public void setAssociations(List<SimpleAssociationDTO> associations) {
		this.associations = associations;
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
	public int getOrder() {
		return Order;
	}
	public void setOrder(int order) {
		Order = order;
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
		 
		if (!TextUtils.isEmpty(Id) && o instanceof SimpleClassificationDTO) {
			SimpleClassificationDTO simpleClassificationDTO = (SimpleClassificationDTO) o;
			// Ids that differ only in case match, so "AbC" equals "abc".
			isEquals = Id.equalsIgnoreCase(simpleClassificationDTO.getId());
			
		}else{
			isEquals = super.equals(o);
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		// Lowercasing with a fixed English locale gives "AbC" and "abc" the same hash, as
		// equalsIgnoreCase requires, and the result does not depend on the device's default
		// locale.
		return TextUtils.isEmpty(Id) ? super.hashCode() : Id.toLowerCase(Locale.ENGLISH).hashCode();
	}
}
