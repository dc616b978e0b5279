/*
 * Plain mutable holder that pairs a SimpleClassificationDTO with two integers, an index and a
 * position, for whoever tracks the current category. It has only getters and setters and no logic.
 */
package com.pelmedor.clubcomponent.model;

public class ClubCategoryCurrentIndexDto {
	

	private int CurrenIndex;
	private int CurrenPostion;
	private SimpleClassificationDTO categoryDto;
	public SimpleClassificationDTO getCategoryDto() {
		return categoryDto;
	}
	public void setCategoryDto(SimpleClassificationDTO categoryDto) {
		this.categoryDto = categoryDto;
	}

	public int getCurrenIndex() {
		return CurrenIndex;
	}
	public void setCurrenIndex(int currenIndex) {
		CurrenIndex = currenIndex;
	}
	public int getCurrenPostion() {
		return CurrenPostion;
	}
	public void setCurrenPostion(int currenPostion) {
		CurrenPostion = currenPostion;
	}
	
	
	
	

}
