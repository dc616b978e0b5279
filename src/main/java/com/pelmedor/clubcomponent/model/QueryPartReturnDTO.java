/*
 * Result envelope for a part query, holding a success flag with an error text, a modify time, a
 * news count and two lists: edited parts and SimpleAssociationDTO entries. It has only getters and
 * setters. Each list is stored and returned as the same reference it was given, so changes made
 * through one holder are visible through the other.
 */
package com.pelmedor.clubcomponent.model;

import java.util.Date;
import java.util.List;

public class QueryPartReturnDTO {

	private List<EditClubCategoryInfo> EditParts;
	private String Error;
	private Date Modifytime;
	private int NewsCount;
	private List<SimpleAssociationDTO> NewsInfoDTOs;
	private boolean Result;
	
	public List<EditClubCategoryInfo> getEditParts() {
		return EditParts;
	}
	public void setEditParts(List<EditClubCategoryInfo> editParts) {
		EditParts = editParts;
	}
	public String getError() {
		return Error;
	}
	public void setError(String error) {
		Error = error;
	}
	public Date getModifytime() {
		return Modifytime;
	}
	public void setModifytime(Date modifytime) {
		Modifytime = modifytime;
	}
	public int getNewsCount() {
		return NewsCount;
	}
	public void setNewsCount(int newsCount) {
		NewsCount = newsCount;
	}
	public List<SimpleAssociationDTO> getNewsInfoDTOs() {
		return NewsInfoDTOs;
	}
	public void setNewsInfoDTOs(List<SimpleAssociationDTO> newsInfoDTOs) {
		NewsInfoDTOs = newsInfoDTOs;
	}
	public boolean isResult() {
		return Result;
	}
	public void setResult(boolean result) {
		Result = result;
	}

	
}
