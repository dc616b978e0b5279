/*
 * Holds the story list that subclasses draw their rows from. notifyDataSetChanged(list) replaces
 * the list, loadMoreNotifyDataSetChanged appends a page, and getLastId gives the id that the next
 * page request starts from.
 */
package com.ixririo.publiccomponent.adapter;

import android.widget.BaseAdapter;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The stories of a list loaded page by page from the story server; the rows are the subclass's.
 */
public abstract class StoryPagesAdapter extends BaseAdapter {
	protected List<CategoryStoryResponseDTO> stories = new ArrayList<CategoryStoryResponseDTO>();

	/**
	 * The id of the last story shown, where the next page starts; null when the list is empty.
	 */
	public String getLastId() {
		return stories.isEmpty() ? null : stories.get(stories.size() - 1).getId();
	}

	public void notifyDataSetChanged(List<CategoryStoryResponseDTO> list) {
		// A null list leaves the adapter empty.
		stories.clear();
		if (list != null) {
			stories.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds a page, which starts with the last story already held.
	 */
	public void loadMoreNotifyDataSetChanged(List<CategoryStoryResponseDTO> list) {
		// Only the last story already held is skipped. Example: held a, b, c plus a page of c, d,
		// e adds d and e, giving a to e.
		String lastId = getLastId();
		for (CategoryStoryResponseDTO story : list) {
			if (!story.getId().equals(lastId)) {
				stories.add(story);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stories.size();
	}

	@Override
	public Object getItem(int position) {
		return stories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay attached to a story when the list
		// changes.
		return position;
	}
}
