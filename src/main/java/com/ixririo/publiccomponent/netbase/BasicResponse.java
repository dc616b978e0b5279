/*
 * Base of every answer class; BBStoryRestClient parses into the api's own subclass, so callers
 * cast the response to that subclass after checking Status.
 */
package com.ixririo.publiccomponent.netbase;

/**
 * The story server's answer: Status tells whether the request was carried out.
 */
public class BasicResponse {
	private boolean Status;

	public boolean getStatus() {
		return Status;
	}

	/**
	 * Called on the main thread when a request ends: the parsed answer, or null with the message of
	 * what went wrong.
	 */
	public interface APIFinishCallback {
		/**
		 * A null response always comes with displayErrMessage set, and a parsed one with null.
		 */
		void onRemoteApiFinish(BasicResponse response, String displayErrMessage);
	}
}
