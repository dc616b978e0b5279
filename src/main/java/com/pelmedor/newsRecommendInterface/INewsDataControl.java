/*
 * Two-step contract: setData is handed an item's JSON text, and getData returns the ANewsDTO built
 * from it.
 */
package com.pelmedor.newsRecommendInterface;

import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

/**
 * Turns a list item's JSON into the item that an INewsListItem shows.
 */
public interface INewsDataControl {
	public void setData(String json);

	public ANewsDTO getData();
}
