/*
 * Counts its pages from a category list it holds by reference, and exposes the context given at
 * construction.
 */
package com.pelmedor.clubcomponent.adapter;

import android.content.Context;

import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;

import java.util.List;

/**
 * The club home pager: one page per category.
 */
public class ClubHomeViewPagerAdapter extends ClubViewPagerAdapter {
	private List<SimpleClassificationDTO> parts;
	private Context context;

	public ClubHomeViewPagerAdapter(List<SimpleClassificationDTO> parts, Context context) {
		this.parts = parts;
		this.context = context;
	}

	public void setParts(List<SimpleClassificationDTO> parts) {
		// Only swaps the reference; the pager is not told about the change here.
		this.parts = parts;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages instead of failing.
		return parts == null ? 0 : parts.size();
	}

	@Override
	public Context getContext() {
		return context;
	}
}
