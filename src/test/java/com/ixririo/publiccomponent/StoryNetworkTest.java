/*
 * Checks two things in the story network layer. A call to a stopped stub server must end with a
 * null response and a message to display, without hanging. TimeUtils.parseTime must read the
 * /Date(ms)/ strings the servers send. The call helper links a BBStoryHttpResponseHandler to the
 * api, executes the api through BBStoryRestClient, and waits for the callback. It returns the
 * response and leaves the message in a field.
 */
package com.ixririo.publiccomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ixririo.publiccomponent.netapi.GetStoryListAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.util.TimeUtils;
import com.jh.common.app.application.AppSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Robo;

/**
 * The story network layer: a down server, and the servers' dates.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryNetworkTest {
	/**
	 * Message from the most recent call(); null when the callback gave none.
	 */
	private String message;

	@Before
	public void setUp() throws Exception {
		// Each test starts with the server running and its data reset, so stopping or changing it
		// in one test doesn't reach the next.
		StubServer.start();
		StubServer.reset();
	}

	/** Executes the api as the screens do and waits for its callback. */
	private BasicResponse call(BBStoryServerAPI api) throws Exception {
		// Callback slots: response, message, and a done flag; the flag is needed because a null
		// response is an expected outcome, so waiting on slot 0 would not work.
		final Object[] result = new Object[3];
		// The handler is built and not kept: the test relies on its construction alone to attach
		// it to the api before execute runs.
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				result[0] = response;
				result[1] = displayErrMessage;
				result[2] = true;
			}
		});
		BBStoryRestClient.execute(api);
		// Returns only after the callback has set the flag, so both slots are final when read.
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[2] != null;
			}
		});
		message = (String) result[1];
		return (BasicResponse) result[0];
	}

	@Test
	public void aDownServerGivesNoResponseButAMessage() throws Exception {
		// With the server stopped, the finally block restarts it so later tests find it up even if
		// an assertion fails.
		StubServer.stop();
		try {
			assertNull(call(new GetStoryListAPI(AppSystem.getInstance().getAppId(), 0, true, 3, "", null, null, null)));
			assertNotNull(message);
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void parseTimeReadsTheServersDates() {
		// The millisecond number inside /Date(...)/ is returned unchanged, with or without an
		// offset suffix such as +0800, and null gives 0.
		assertEquals(1700000000000L, TimeUtils.parseTime("/Date(1700000000000)/"));
		assertEquals(1700000000000L, TimeUtils.parseTime("/Date(1700000000000+0800)/"));
		assertEquals(0L, TimeUtils.parseTime(null));
	}
}
