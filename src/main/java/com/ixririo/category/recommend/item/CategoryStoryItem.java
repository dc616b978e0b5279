/*
 * Binds one media item (audio, video or image-text story) to a list row and opens the matching
 * player when the row is tapped. The constructor looks up the optional player and viewer services
 * by module and interface name; any of them may come back null and is checked before use. getView
 * must run before setData and drawView, since both write into the widgets it stores in fields. A
 * tap runs a chain of steps: category access check, then the decryption dialog, then pay
 * verification, then launch by media type.
 */
package com.ixririo.category.recommend.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.utils.DakaDefaultImageUtils;
import com.ixririo.category.adapter.CategoryStoryViewAdapter;
import com.ixririo.publiccomponent.db.CategoryStorysDBService;
import com.ixririo.publiccomponent.pay.control.PayManager;
import com.ixririo.publiccomponent.rightsmanage.CategoryAuthManage;
import com.ixririo.publiccomponent.rightsmanage.CategoryEncryptedDialog;
import com.ixririo.publiccomponent.util.FileServicerType;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.ixririo.publiccomponent.util.UrlHelpers;
import com.pelmedor.audioplayinterface.constants.AudioFrom;
import com.pelmedor.audioplayinterface.constants.MVPAudioPlayConstants;
import com.pelmedor.audioplayinterface.interfaces.IAudioPlayControl;
import com.pelmedor.audioplayinterface.interfaces.IGetAudioPlayControl;
import com.pelmedor.audioplayinterface.interfaces.IStartAudioPlay;
import com.pelmedor.commonlib.R;
import com.pelmedor.imagetextshowinterface.constants.MVPImageTextShowConstants;
import com.pelmedor.imagetextshowinterface.interfaces.IImageTextShow;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.pelmedor.newsRecommendInterface.INewsListItem;
import com.pelmedor.newsRecommendInterface.model.ANewsDTO;
import com.pelmedor.videoplayinterface.constants.MVPVideoPlayConstants;
import com.pelmedor.videoplayinterface.constants.VideoPlayMode;
import com.pelmedor.videoplayinterface.interfaces.IStartVideoPlayActivity;
import com.pelmedor.videoplayinterface.interfaces.IVideoPlayControl;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Each instance holds the widgets of the last view it inflated, so it backs one row at a time.
 */
public class CategoryStoryItem implements INewsListItem {
	private TextView title;
	private TextView appname;

	private Context mContext;
	private MediaDTO newsDTO;
	private TextView createdate;
	private SimpleDateFormat format;
	/**
	 * Not read anywhere in this class.
	 */
	private boolean isHideCommentCount = false;
	/**
	 * Edge length in pixels of the cover thumbnail requested from the image server.
	 */
	private static final int ICON_SIZE = 160;
	private SimpleDraweeView icon;
	private TextView comment_count;
	private CategoryStoryViewAdapter.ClickDeal clickDeal;
	private ImageView review;
	private IAudioPlayControl audioPlayControl;
	private IStartAudioPlay startAudioPlay;
	private IVideoPlayControl videoPlayControl;
	private IStartVideoPlayActivity startVideoPlayActivity;
	private IImageTextShow imageTextShow;
	/**
	 * When the audio control getter is missing, audioPlayControl stays null and audio items will
	 * not open.
	 */
	public CategoryStoryItem(Context context){
		mContext = context;
		format = new SimpleDateFormat("yyyy-MM-dd");
		IGetAudioPlayControl getPlayControl = (IGetAudioPlayControl) ImplerControl.getInstance().getImpl(MVPAudioPlayConstants.MVPAudioPlay, "IGetAudioPlayControl", null);
		if(getPlayControl != null) {
			audioPlayControl = getPlayControl.getControl(context);
		}
		startAudioPlay = (IStartAudioPlay) ImplerControl.getInstance().getImpl(MVPAudioPlayConstants.MVPAudioPlay, "IStartAudioPlay", null);
		videoPlayControl = (IVideoPlayControl) ImplerControl.getInstance().getImpl(MVPVideoPlayConstants.MVPVideoPlay, "IVideoPlayControl", null);
		startVideoPlayActivity = (IStartVideoPlayActivity) ImplerControl.getInstance().getImpl(MVPVideoPlayConstants.MVPVideoPlay, "IStartVideoPlayActivity", null);
		imageTextShow = (IImageTextShow) ImplerControl.getInstance().getImpl(MVPImageTextShowConstants.MVPImageTextShow, "IImageTextShow", null);

	}
	@Override
	public View getView(Context context) {
		// The default placeholder set on the icon stays visible when drawView finds no cover URL.
		View view = View.inflate(context, R.layout.item_category_story, null);
		title = (TextView) view.findViewById(R.id.tv_title);
		createdate = (TextView) view.findViewById(R.id.tv_time);
		appname = (TextView) view.findViewById(R.id.appname);
		icon = (SimpleDraweeView) view.findViewById(R.id.tv_icon);
		DakaDefaultImageUtils.setDefaultImage(icon);
		review = (ImageView) view.findViewById(R.id.review);
		comment_count = (TextView) view.findViewById(R.id.comment_count);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClick();
			}
		});
		return view;
	}

	@Override
	public void setData(ANewsDTO mANewsDTO) {
		// The cast assumes every item given to this row is a MediaDTO.
		newsDTO = (MediaDTO) mANewsDTO;
		title.setText(newsDTO.getName());
		createdate.setText(format.format(newsDTO.getPublishTime()));
		// Shows the play count, for example a count of 12 gives "播放12次".
		comment_count.setText("播放"+newsDTO.getPlayCount()+"次");
		// Items from another app show that app's icon and name when an icon URL is present. Items
		// from the running app hide both and make the date visible again.
		if(!AppSystem.getInstance().getAppId().equals(newsDTO.getAppId())){
			String appIcon = newsDTO.getAppIcon();
			if(!TextUtils.isEmpty(appIcon)){
				review.setVisibility(View.VISIBLE);
				appname.setVisibility(View.VISIBLE);
				Uri uri = Uri.parse(appIcon);
				review.setImageURI(uri);
				appname.setText(newsDTO.getAppName());
			} else {
				review.setVisibility(View.GONE);
				appname.setVisibility(View.GONE);
			}
		} else{
			createdate.setVisibility(View.VISIBLE);
			review.setVisibility(View.GONE);
			appname.setVisibility(View.GONE);
		}

	}

	/**
	 * Does nothing until setData has stored an item.
	 */
	private void setClick() {
		if (newsDTO != null) {
			CategoryAuthManage manage = CategoryAuthManage.getInstance(mContext);
			boolean isAuthStatus = manage.getCategoryAuthStatus(newsDTO.getCategoryId());
			// When the category check returns true, the item is not opened: logged-in users get a
			// no-permission toast and anonymous users are sent to login.
			if (isAuthStatus) {
				if(ILoginService.getIntance().isUserLogin()){
					Toast.makeText(mContext, R.string.no_authority_look, Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(this.mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			} else {
				// The decryption dialog runs first, and only its onOk path goes on to pay
				// verification. onError leaves the tap without effect.
				CategoryEncryptedDialog.getInstance(mContext).categoryDecryption(mContext, newsDTO.getCategoryId(), new CategoryEncryptedDialog.DecryptionCallBack() {
					@Override
					public void onOk() {
						PayManager.getInstance().storyPlayDeal(mContext,
								newsDTO.getCategoryId(),
								newsDTO.getName(),
								newsDTO.getCoverUrl(),
								newsDTO.getId(),
								newsDTO.getMediaType(), new PayManager.PayVerify() {
									@Override
									public void sucess() {
										// Dispatches on media type: 0 audio, 1 video, 2
										// image-text, anything else gets a not-supported toast.
										if (newsDTO.getMediaType() == 0) {
											CategoryStorysDBService categoryStorysDBService = new CategoryStorysDBService(mContext);
											// Loads the stored stories for the last user and this
											// item's aNewsId, which NewsDataControlimpl fills with
											// the category id, in default sort order. The result
											// becomes the player's playlist.
											List<MediaDTO> mediaDTOs = categoryStorysDBService.queryCategoryStorys(ILoginService.getIntance().getLastUserId(), newsDTO.getaNewsId(), StoryUtil.StorySortID.defaultOrder.value() + "", newsDTO.getMediaType());
											if (audioPlayControl != null && startAudioPlay != null) {
												audioPlayControl.setPlayMedias(mediaDTOs);
												// The playlist must be set before the current media,
												// so the player can find the tapped item within it.
												// The recommend flag is set on the same object
												// passed to the player.
												newsDTO.setHideRecommend(true);
												audioPlayControl.setCurrentPlayMedia(newsDTO);
												startAudioPlay.startAudioPlayActivity(mContext, AudioFrom.FROMRECMOND);
											}

										} else if (newsDTO.getMediaType() == 1) {
											CategoryStorysDBService categoryStorysDBService = new CategoryStorysDBService(mContext);
											List<MediaDTO> mediaDTOs = categoryStorysDBService.queryCategoryStorys(ILoginService.getIntance().getLastUserId(), newsDTO.getaNewsId(), StoryUtil.StorySortID.defaultOrder.value() + "", newsDTO.getMediaType());
											if (videoPlayControl != null && startVideoPlayActivity != null) {
												// Unlike the audio path, the tapped item is passed
												// straight to the activity rather than set as
												// current on the control.
												videoPlayControl.setPlayMedias(mediaDTOs);
												newsDTO.setHideRecommend(true);
												startVideoPlayActivity.startVideoPlayActivity(mContext, newsDTO, VideoPlayMode.COMBINE);
											}
										} else if(newsDTO.getMediaType() == 2){
											if (imageTextShow != null) {
												imageTextShow.startImageTextShowActivity(mContext, newsDTO);
											}
										}else {
											Toast.makeText(mContext, R.string.not_support, Toast.LENGTH_SHORT).show();

										}
									}
								}, false);
					}

					@Override
					public void onError() {

					}

				});
			}
		}

	}

	@Override
	public void drawView() {
		String picAdd = newsDTO.getCoverUrl();

		// A null or empty cover leaves the placeholder from getView.
		if(picAdd == null || picAdd.length() <= 0){
			return;
		}

		String photoUri;
		if(picAdd.startsWith("http")){//兼容老的链接 老的为全路径  新的只有相对路径
			photoUri = picAdd;
		}else{
			// A relative path such as "a/b.jpg" is turned into a 160 by 160 thumbnail URL on the
			// picture file server. A URL starting with "http" is used as given.
			photoUri = UrlHelpers.getThumbImageUrl(picAdd, ICON_SIZE,
					ICON_SIZE, FileServicerType.mvpPic);
		}

		Uri uri = Uri.parse(photoUri);
		icon.setImageURI(uri);
	}

}
