/*
 * Contract for receiving a newly posted comment together with the server's create-comment
 * response.
 */
package com.ixririo.videoplay.interfaces;

import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.comment.net.CreateCommentAPI;

public interface ICommentCallback {
	public void callBack(StoryComment storyComment, CreateCommentAPI.CreateCommentResponse response);
}
