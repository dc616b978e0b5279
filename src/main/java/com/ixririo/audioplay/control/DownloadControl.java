/*
 * Singleton that starts a media download after a network check. downLoad passes the tag
 * "download_story" to NetValidDialog, and only a callback carrying that same tag with isvalid true
 * continues. It then builds a DownloadStoryDTO from the story's id, type and URL and passes it to
 * StoryOperateUtils.downloadStory. Last, it updates the story's download count text and reloads
 * the DownloadDataObserver data.
 */
package com.ixririo.audioplay.control;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.ixririo.publiccomponent.db.DownloadDataObserver;
import com.ixririo.publiccomponent.filetransfer.DownloadStoryDTO;
import com.ixririo.publiccomponent.refreshable.NetValidDialog;
import com.ixririo.publiccomponent.util.StoryOperateUtils;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

/**
 * @Description: 下载控制器，负责下载对应的录音,以及下载对应的视频
 */
public class DownloadControl {
    /**
     * Created eagerly when the class loads, so AppSystem must already hold a context at that
     * point.
     */
    private static DownloadControl mDownloadControl = new DownloadControl();

    private DownloadDataObserver downLoadData;
    public static DownloadControl getInstance() {
        return mDownloadControl;
    }

    private DownloadControl() {
        // The observer is obtained with the application context, not the caller's context.
        downLoadData = DownloadDataObserver.getInst(AppSystem.getInstance().getContext().getApplicationContext());
    }

    public void downLoad(final Context mContext,final MediaDTO story, final StoryOperateUtils.StoryActionCallback actionCallback) {// 下载
        NetValidDialog.netValid(mContext,
                "download_story", new NetValidDialog.NetValid() {

                    @Override
                    public void netValid(String transfer,
                                         boolean isvalid) {
                        // The tag check ignores callbacks for other transfers, and an invalid
                        // result does nothing at all.
                        if ("download_story"
                                .equals(transfer) && isvalid) {
                            DownloadStoryDTO dsDTO = new DownloadStoryDTO();
                            dsDTO.setId(story.getId());
                            dsDTO.setMediaType(story.getMediaType());
                            dsDTO.setMediaUrl(story.getMediaUrl());
                            StoryOperateUtils.downloadStory(
                                    mContext,
                                    dsDTO,
                                    story.getDownloadCount(),actionCallback);
                            // The count text is derived from the story's download count as read at
                            // this moment.
                            story.setDowloadStr(StoryUtil
                                    .getDownloadCountStr(story.getDownloadCount()));

                            // 刷新数据
                            downLoadData.loadDBdata();
                        }
                    }
                });
    }



}
