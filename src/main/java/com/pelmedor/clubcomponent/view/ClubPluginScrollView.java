/*
 * Builds one TextView tab per category in a horizontal LinearLayout and keeps a reference to the
 * pager. Tapping tab i sets page i, and buttonSelected(i) recolours the strip. Tabs and pages are
 * tied only by index, so the strip and the pager's list must hold the categories in the same
 * order.
 */
package com.pelmedor.clubcomponent.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.util.DensityUtil;
import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;

import java.util.List;

/**
 * The strip of category tabs above the pager: one tab per category name; a tapped tab selects
 * its page.
 */
public class ClubPluginScrollView extends HorizontalScrollView {
	private static final int SELECTED_COLOR = Color.rgb(0xc6, 0x28, 0x28);
	private static final int NORMAL_COLOR = Color.rgb(0x33, 0x33, 0x33);
	private LinearLayout tabs;
	private ChildViewPager viewPager;

	public ClubPluginScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabs = new LinearLayout(context);
		// A HorizontalScrollView takes a single direct child, so all tabs go into this one layout.
		addView(tabs);
	}

	public void setTestList(List<SimpleClassificationDTO> list) {
		tabs.removeAllViews();
		// 12 dp horizontally and half that vertically; at density 2 this is 24 px and 12 px.
		int padding = DensityUtil.dip2px(getContext(), 12);
		for (int i = 0; i < list.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(list.get(i).getName());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setTextColor(NORMAL_COLOR);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing until setViewPager has been called.
					if (viewPager != null) {
						viewPager.setCurrentItem(index);
					}
				}
			});
			tabs.addView(tab);
		}
	}

	public void buttonSelected(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == index);
			// An index outside the tabs, such as -1, leaves every tab unselected and in the normal
			// colour.
			tab.setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	public void setViewPager(ChildViewPager viewPager) {
		this.viewPager = viewPager;
	}
}
