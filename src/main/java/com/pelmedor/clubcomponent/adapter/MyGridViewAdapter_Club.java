/*
 * Binds a list of association summaries to a four-column grid whose square cells are each a
 * quarter of the screen wide. Each cell shows the name and icon and hides its vertical divider at
 * the end of every row. Its click action is built from two JSON strings in the item: the publish
 * description becomes the menu entry handed to MenuBinder, and the communication description
 * supplies the square id and name. Items whose publish description is missing or yields no part
 * show a toast on click instead.
 */
package com.pelmedor.clubcomponent.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.image.ImageLoader;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.DensityUtil;
import com.jh.util.GsonUtil;
import com.pelmedor.clubcomponent.model.ClubGroupDto;
import com.pelmedor.clubcomponent.model.ClubPartDto;
import com.pelmedor.clubcomponent.model.SimpleAssociationDTO;
import com.pelmedor.commonlib.R;

import java.util.List;

@SuppressWarnings("deprecation")
public class MyGridViewAdapter_Club extends BaseAdapter {
	private  Context mContext;

	private LayoutInflater mInflater;
	private List<SimpleAssociationDTO> list;//简要信息
	private ViewGroup.LayoutParams mParams;
	private  int columnWidth;
	private ImageLoader mImageLoader;
	private int partStyle = 1;


	public MyGridViewAdapter_Club(Context context, List<SimpleAssociationDTO> associations, DisplayMetrics dm) {
		mContext = context;
		list = associations;
		mInflater = LayoutInflater.from(context);
		// Splits the screen width into four columns; a 1080 px wide screen gives 270 px square
		// cells.
		columnWidth = dm.widthPixels/4;
		mImageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// Treats a null list as empty; getItem and getView index the list directly, so they are
		// valid only for positions below this count.
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Keeps the cell's child views on the cell tag, so a recycled convertView skips the lookups;
	 * getView fills only name, layout, icon and divider.
	 */
	public static class ViewHolder {

		TextView itemName;
		RelativeLayout itemLayout;
		ImageView itemIcon;
		View verticalLine;
		TextView noReadCount;
		ImageView itemImg;
		LinearLayout itemDot;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		SimpleAssociationDTO obj = list.get(position);
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.club_gridview_item, null);
			mHolder.itemName = (TextView) convertView.findViewById(R.id.itemName);
			mHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
			mHolder.itemIcon = (ImageView) convertView.findViewById(R.id.itemIcon);
			mHolder.verticalLine = convertView.findViewById(R.id.line_vertical);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		// The size is reapplied on every bind, recycled cells included.
		mParams = mHolder.itemLayout.getLayoutParams();
		mParams.width = columnWidth;
		mParams.height = columnWidth;
		mHolder.itemLayout.setLayoutParams(mParams);
		// The last cell of each row of four has no right divider: positions 3, 7 and 11 give
		// (position+1)%4 == 0.
		if((position+1)%4==0){
			mHolder.verticalLine.setVisibility(View.GONE);
		}else{
			mHolder.verticalLine.setVisibility(View.VISIBLE);
		}
		//标题
		mHolder.itemName.setText(obj.getName());
		ImageLoader.load(mContext, mHolder.itemIcon, obj.getIcon(), R.id.icon);
		// 跳转部分

		String publishDesc = obj.getPublishDesc();
		String communicationDesc = obj.getCommunicationDesc();
		String squareId = null;
		String squareName = null;
		// If the communication description yields no group, the square id and name stay null and
		// are passed on as null.
		ClubGroupDto clubGroupDto = GsonUtil.parseMessage(communicationDesc, ClubGroupDto.class);
		if(clubGroupDto != null){
			squareId = clubGroupDto.getTopicId();
			squareName = clubGroupDto.getName();
		}
		ClubPartDto clubPartDto = null;
		if(publishDesc != null){
			clubPartDto = GsonUtil.parseMessage(publishDesc, ClubPartDto.class);
		}
		// A listener is set on every bind, so a recycled cell never keeps the previous item's
		// action.
		if(clubPartDto == null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BaseToastV.getInstance(mContext).showToastShort("社团建设中...");
				}
			});
		}else{
			MenuBinder.getInstance(mContext).setClickListener(convertView, clubPartDto2SideiItemDto(clubPartDto, squareId, squareName, obj.getId(), obj.getName()));
		}

		return convertView;
	}

	/**
	 * Copies the part's display and permission fields into a menu item for the NewsColumn
	 * component; the part id comes from the first part id, the part name from the association
	 * name, and flag is fixed at 1.
	 */
	private SideiItemDto clubPartDto2SideiItemDto(ClubPartDto clubPartDto, String squareId, String squareName, String assId, String assName) {
		SideiItemDto sideiItemDto = new SideiItemDto();
		sideiItemDto.setAuthorityGroup(clubPartDto.getAuthorityGroup());
		sideiItemDto.setBgColor(clubPartDto.getBgColor());
		sideiItemDto.setComponentName("NewsColumn");
		sideiItemDto.setHomeCount(clubPartDto.getHomeCount());
		sideiItemDto.setIcon(clubPartDto.getIcon());
		sideiItemDto.setImage(clubPartDto.getImage());
		sideiItemDto.setIsContributor(clubPartDto.isIsContributor());
		sideiItemDto.setLinkUrl(clubPartDto.getLinkUrl());
		sideiItemDto.setNoReadCount(clubPartDto.getNoReadCount());
		sideiItemDto.setOrder(clubPartDto.getOrder());
		sideiItemDto.setOrderStatus(clubPartDto.getOrderStatus());
		sideiItemDto.setPartId(clubPartDto.getFirstPartId());
		sideiItemDto.setPartName(assName);
		sideiItemDto.setPartStyle(clubPartDto.getPartStyle());
		sideiItemDto.setUpToDate(clubPartDto.isUpToDate());
		sideiItemDto.setWordColor(clubPartDto.getWordColor());
		sideiItemDto.setFlag(1);
		sideiItemDto.setSquareId(squareId);
		sideiItemDto.setSquareName(squareName);
		sideiItemDto.setAssociationId(assId);
		return sideiItemDto;
	}

	/**
	 * Replaces the list without refreshing, so callers must call notifyDataSetChanged themselves,
	 * unlike overloadedData.
	 */
	public void setAssociationData(List<SimpleAssociationDTO> associationDTOList) {
		list = associationDTOList;
	}

	public void overloadedData(List<SimpleAssociationDTO> associationDTOList){
		list = associationDTOList;
		notifyDataSetChanged();
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 * @return
	 */
	private String toDBC(String input) {
		// Converts full-width to half-width: the ideographic space becomes a plain space, and
		// characters strictly between U+FF00 and U+FF5F shift down by 65248, so U+FF21 (65313)
		// becomes 'A' (65). All other characters are kept.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		return new String(c);
	}

	@Override
	public void notifyDataSetChanged() {
		// Logs each refresh to standard output before the normal notification.
		System.out.println("--roundgridviewnotifydatachanged");
		super.notifyDataSetChanged();
	}

	/**
	 * 初始化数据
	 */
	private void initMenuData(JHMenuItem sideiItemParent, ViewHolder mHolder) {

	}

	/**
	 * 初始化一级项
	 */
	private void initLevelOneData(SideiItemDto data,
			ViewHolder mHolder) {

	}


    /**
	 * 地址项处理
	 *
	 *
	 */
	private void dealAddressPart(ViewHolder mHolder, String productType){
		try {
			// Takes the segment after the first dot as a numeric type; a string with no dot or a
			// non-numeric segment throws, and the catch below only logs it, leaving the views
			// unchanged.
			String[] types = productType.split("\\.");
			if(types.length > 0){
				productType = types[1];
				int typeId = Integer.parseInt(productType);
				// Type 9 marks the address item: the dot becomes a 10 dp square and is shown, and
				// the unread count is hidden.
				if(typeId == 9){//地址项
					mParams = mHolder.itemDot.getLayoutParams();
					mParams.width = DensityUtil.dip2px(mContext, 10);
					mParams.height = DensityUtil.dip2px(mContext, 10);
					mHolder.itemDot.setLayoutParams(mParams);
					mHolder.itemDot.setVisibility(View.GONE);
	    			mHolder.noReadCount.setVisibility(View.GONE);//隐藏文章信息量内容
	    			mHolder.itemDot.setVisibility(View.VISIBLE);//显示新设计
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
