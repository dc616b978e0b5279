/*
 * The tests read their assertions from the view that getView returned, after setData and then
 * drawView have run on that same item.
 */
package com.pelmedor.newsRecommendInterface;

import android.content.Context;
import android.view.View;

import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

/**
 * An item that a news list loads: the list takes its view, hands it its news, then has it draw.
 */
public interface INewsListItem {

	View getView(Context context);

	void setData(ANewsDTO newsDTO);

	void drawView();
}
