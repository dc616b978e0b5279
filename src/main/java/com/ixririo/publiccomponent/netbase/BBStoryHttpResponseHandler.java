/*
 * Links an api object to its callback: the constructor stores itself on the api, and
 * BBStoryRestClient later calls finish through that field.
 */
package com.ixririo.publiccomponent.netbase;

/**
 * Hands a request's end to its callback. Created for an api, it attaches itself to it, so that
 * BBStoryRestClient.execute(api) reaches the callback.
 */
public class BBStoryHttpResponseHandler {
	private BasicResponse.APIFinishCallback callback;

	public BBStoryHttpResponseHandler(BBStoryServerAPI api, BasicResponse.APIFinishCallback callback) {
		this.callback = callback;
		// This must run before BBStoryRestClient.execute(api); an api without a handler still
		// runs, but its result is dropped.
		api.handler = this;
	}

	void finish(BasicResponse response, String displayErrMessage) {
		// A null callback is allowed, for requests whose answer nobody reads.
		if (callback != null) {
			callback.onRemoteApiFinish(response, displayErrMessage);
		}
	}
}
