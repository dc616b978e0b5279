/*
 * Base of every request: a subclass passes its method name and answer class, and adds plain fields
 * that form the body.
 */
package com.ixririo.publiccomponent.netbase;

/**
 * A request to the story server. The subclass's fields are the JSON body, posted to the address of
 * the setting BBStoryServerAddress plus the method's path; the answer is read as the response class.
 */
public abstract class BBStoryServerAPI {
	/**
	 * Marked transient so these stay out of the JSON body built from this object.
	 */
	private final transient String path;
	private final transient Class<? extends BasicResponse> responseClass;
	transient BBStoryHttpResponseHandler handler;

	protected BBStoryServerAPI(String method, Class<? extends BasicResponse> responseClass) {
		// For example, the method GetUserInfo gives the path BBStory.SV.StorySV.svc/GetUserInfo,
		// which is appended to the server address.
		this.path = "BBStory.SV.StorySV.svc/" + method;
		this.responseClass = responseClass;
	}

	String getPath() {
		return path;
	}

	Class<? extends BasicResponse> getResponseClass() {
		return responseClass;
	}
}
