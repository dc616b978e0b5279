/*
 * Shares a story in two independent steps: a system share chooser with its name and media address,
 * then a request to the story server that records the share. Only a successful reply changes
 * anything locally.
 */
package com.ixririo.videoplay.controller;

import android.app.Activity;
import android.content.Intent;

import com.ixririo.publiccomponent.netapi.StoryOperateAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.util.StoryOperateUtils;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.ixririo.videoplay.interfaces.IShareCallBack;

/**
 * 分享: offers the story's name and the full address of its media to the apps that share text, and counts the share at
 * the story server; the story then holds the server's new share count.
 */
public class ShareControl {

	public void shareStory(Activity activity, final MediaDTO story, final IShareCallBack callBack) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, story.getName());
		intent.putExtra(Intent.EXTRA_TEXT, story.getName() + " " + StoryOperateUtils.mediaAddress(story.getMediaUrl()));
		// The chooser opens without waiting for the server, so a failed count does not undo the
		// share.
		activity.startActivity(Intent.createChooser(intent, story.getName()));

		// Sends the app id, story id, last signed-in user and current share count with the share
		// operation.
		StoryOperateAPI api = new StoryOperateAPI(AppSystem.getInstance().getAppId(), story.getId(), ILoginService
				.getIntance().getLastUserId(), StoryOperateUtils.StoryOperateType.share, false, story.getShareCount());
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				// A null or failed reply is dropped without notice; the callback runs only after
				// the new count is stored on the story.
				if (response != null && response.getStatus()) {
					story.setShareCount(((StoryOperateAPI.StoryOperateResponse) response).getCount());
					callBack.setShareCount();
				}
			}
		});
		BBStoryRestClient.execute(api);
	}
}
