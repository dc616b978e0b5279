/*
 * Feeds a ListView with a flat list of comments and replies, one plain TextView per row, styled by
 * each entry's type.
 */
package com.ixririo.videoplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixririo.publiccomponent.comment.entity.CommentShwoDTO;
import com.jh.util.DensityUtil;

import java.util.List;

/**
 * 评论列表适配器: a comment row shows its writer, time and text; each reply follows it, indented.
 */
public class VideoCommentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list it was given, not a copy; a null list shows no rows.
	 */
	private List<CommentShwoDTO> showDTOs;

	public VideoCommentAdapter(Context context, List<CommentShwoDTO> showDTOs) {
		this.mContext = context;
		this.showDTOs = showDTOs;
	}

	/**
	 * Swaps in the new list before notifying, so the ListView reads the new rows.
	 */
	public void notifyDataSetChanged(List<CommentShwoDTO> showDTOs) {
		this.showDTOs = showDTOs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showDTOs == null ? 0 : showDTOs.size();
	}

	@Override
	public Object getItem(int position) {
		return showDTOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row can be cast because every row this adapter makes is a TextView.
		TextView view = convertView == null ? new TextView(mContext) : (TextView) convertView;
		int pad = DensityUtil.dip2px(mContext, 8);
		CommentShwoDTO dto = showDTOs.get(position);
		// Type 0 is a comment with even padding; any other type is a reply, indented four times as
		// far with no top gap, so 8dp padding gives a 32dp left indent.
		if (dto.getInfoType() == 0) {
			view.setPadding(pad, pad, pad, pad);
			view.setText(TextUtils.concat(dto.getCommentUserName(), "  ", dto.getCommentTimeStr(), "\n", dto.getCommentContentStr()));
		} else {
			view.setPadding(pad * 4, 0, pad, pad);
			view.setText(TextUtils.concat(dto.getReplyUserName(), "：", dto.getReplyContentStr(), "  ", dto.getReplyTimeStr()));
		}
		return view;
	}
}
