/*
 * Defines a callback that receives a locally built story comment with the server's create-comment
 * response.
 */
package com.ixririo.audioplay.interfaces;

import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.comment.net.CreateCommentAPI;

public interface ICommentCallback {
	void callBack(StoryComment comment, CreateCommentAPI.CreateCommentResponse response);
}
