/*
 * Queues each request on a shared executor: doTask posts the api's JSON and parses the answer on a
 * worker, then success or fail passes the result on through the api's handler.
 */
package com.ixririo.publiccomponent.netbase;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

/**
 * Sends the story server's requests off the main thread; the parsed answer, or null with a
 * message, goes to the api's handler on the main thread.
 */
public class BBStoryRestClient {
	/**
	 * A single executor, created with 3, shared by every request for the life of the process.
	 */
	private static ConcurrenceExcutor excutor = new ConcurrenceExcutor(3);

	public static void execute(final BBStoryServerAPI api) {
		excutor.appendTask(new BaseTask() {
			// Set by doTask and read by success afterwards, so each task carries its own answer
			// from one step to the next.
			private BasicResponse response;

			@Override
			public void doTask() throws JHException {
				String body;
				try {
					// The api object itself is serialized, so the body holds its non-transient
					// fields; path, responseClass and handler are transient and stay out.
					body = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("BBStoryServerAddress") + api.getPath(), GsonUtil.format(api));
				} catch (Exception e) {
					// Any transport error becomes a JHException, which sends the task to fail;
					// String.valueOf turns a null message into the text null instead of throwing.
					throw new JHException(String.valueOf(e.getMessage()));
				}
				response = GsonUtil.parseMessage(body, api.getResponseClass());
				// An answer that cannot be parsed is a failure too, so success never hands on a
				// null response.
				if (response == null) {
					throw new JHException("unreadable answer from " + api.getPath());
				}
			}

			@Override
			public void success() {
				// With no handler, no one is waiting for the result, so it is dropped.
				if (api.handler != null) {
					api.handler.finish(response, null);
				}
			}

			@Override
			public void fail(String errorMessage) {
				if (api.handler != null) {
					api.handler.finish(null, errorMessage);
				}
			}
		});
	}
}
