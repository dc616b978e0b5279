/*
 * Praise and collect each send one StoryOperateAPI request and pass on its Status to the callback.
 * A download is first recorded in DownloadDBService, then copied on a background worker, and only
 * after a full copy is the record marked finished and the download counted at the server through
 * operate. A failed copy removes the partial file and the record, and reports false without
 * contacting the server.
 */
package com.ixririo.publiccomponent.util;

import android.content.Context;

import com.ixririo.publiccomponent.db.DownloadDBService;
import com.ixririo.publiccomponent.filetransfer.DownloadStoryDTO;
import com.ixririo.publiccomponent.netapi.StoryOperateAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.exception.JHException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A user's praise, collect and download of a story, told to the story server.
 */
public class StoryOperateUtils {
	/**
	 * An executor of its own, created with 1, shared by every download.
	 */
	private static ConcurrenceExcutor excutor = new ConcurrenceExcutor(1);

	/**
	 * Told when an operation ends; setStatus redraws the operation buttons.
	 */
	public interface StoryActionCallback {
		void actionFinish(boolean isSuccess, StoryOperateType operatetype);

		void setStatus();
	}

	public enum StoryOperateType {
		praise, collect, share, download
	}

	/**
	 * hasPraised and praiseCount are what the screen showed before this operation; actionFinish
	 * receives only success and the operation type, not the server's new count.
	 */
	public static void likedStory(Context context, String id, boolean hasPraised, int praiseCount, StoryActionCallback callback) {
		operate(id, StoryOperateType.praise, hasPraised, praiseCount, callback);
	}

	public static void favoriteStory(Context context, String id, boolean hasCollected, int collectCount, StoryActionCallback callback) {
		operate(id, StoryOperateType.collect, hasCollected, collectCount, callback);
	}

	private static void operate(String id, final StoryOperateType type, boolean hasDone, int count, final StoryActionCallback callback) {
		// Uses ILoginService's last user id, the same id that CacheRefreshManager stores stories
		// under.
		StoryOperateAPI api = new StoryOperateAPI(AppSystem.getInstance().getAppId(), id, ILoginService.getIntance().getLastUserId(), type, hasDone, count);
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				if (callback != null) {
					// A null answer from a network or parse failure and a false Status both count
					// as failure.
					callback.actionFinish(response != null && response.getStatus(), type);
				}
			}
		});
		BBStoryRestClient.execute(api);
	}

	/**
	 * The full address of a story's media: a relative one is on the file server.
	 */
	public static String mediaAddress(String mediaUrl) {
		// Any URL starting with http, https included, is used as it is; otherwise the file server
		// address is put in front, so /a.mp3 becomes that address plus /a.mp3.
		return mediaUrl.startsWith("http") ? mediaUrl : AddressConfig.getInstance().getAddress("FileServerAddress") + mediaUrl;
	}

	/**
	 * Saves the story's media file in the app's Download folder (a relative URL is on the file
	 * server); it counts as downloaded from the start. Once saved, the download is counted at the
	 * server and the callback told.
	 */
	public static void downloadStory(Context context, final DownloadStoryDTO story, final int downloadCount, final StoryActionCallback callback) {
		final String url = mediaAddress(story.getMediaUrl());
		// The name joins the story id and the URL's last path segment, so two stories whose files
		// share a name do not collide; for example, id 7 and url x/y/a.mp3 give Download/7_a.mp3
		// under the app directory.
		final File file = new File(AppSystem.getInstance().getAppDirPath() + "Download/" + story.getId() + "_" + new File(story.getMediaUrl()).getName());
		final DownloadDBService db = new DownloadDBService(context);
		// Recorded before the copy starts, so the story already counts as downloaded while it is
		// still being fetched.
		db.insertDownload(story, file.getPath());
		excutor.appendTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				try {
					// Creates the Download folder on first use and leaves an existing one alone.
					file.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						// Any status other than 200 fails the task before the file is opened for
						// writing.
						if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
							throw new JHException("HTTP " + conn.getResponseCode() + " from " + url);
						}
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						// Copies in 8192-byte chunks until read returns -1 at the end of the
						// stream.
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
						out.close();
						in.close();
					} finally {
						// Runs after success and after every exception, releasing the connection
						// either way.
						conn.disconnect();
					}
				} catch (JHException e) {
					// Rethrown as it is, so its HTTP message reaches fail unchanged; any other
					// error is wrapped below.
					throw e;
				} catch (Exception e) {
					throw new JHException(String.valueOf(e.getMessage()));
				}
			}

			@Override
			public void success() {
				// The record is marked finished only after the whole file has been written.
				db.finishDownload(story.getId());
				// Sent with hasDone false and the count shown before; the callback hears of
				// success only after the server answers.
				operate(story.getId(), StoryOperateType.download, false, downloadCount, callback);
			}

			@Override
			public void fail(String errorMessage) {
				// Deletes any partial file, so a failed download leaves neither a file nor a
				// record.
				file.delete();
				db.deleteDownload(story.getId());
				if (callback != null) {
					callback.actionFinish(false, StoryOperateType.download);
				}
			}
		});
	}
}
