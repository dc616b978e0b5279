/*
 * Runs GetCategoryListTask and GetAssociationsTask together on a two-thread ConcurrenceExcutor,
 * building each request from the app id and the stored sync time as the screen does. Each
 * callback's list or failure text is collected in results. The tests then check the callbacks, the
 * merged tables read back through CategoryListDBHelper, and the times that ClubSyncUtil keeps.
 * setUp resets the stub server, empties the tables and zeroes both times, so the first sync() is a
 * full fetch.
 */
package com.pelmedor.clubcomponent.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.clubcomponent.controller.callbacks.IGetAssociationsCallback;
import com.pelmedor.clubcomponent.controller.callbacks.IGetCategoryListCallback;
import com.pelmedor.clubcomponent.controller.db.CategoryListDBHelper;
import com.pelmedor.clubcomponent.controller.tasks.GetAssociationsTask;
import com.pelmedor.clubcomponent.controller.tasks.GetCategoryListTask;
import com.pelmedor.clubcomponent.controller.utils.ClubSyncUtil;
import com.pelmedor.clubcomponent.model.GetAssociationsReq;
import com.pelmedor.clubcomponent.model.GetCategoryListReq;
import com.pelmedor.clubcomponent.model.SimpleAssociationDTO;
import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Robo;

/**
 * The club data sync: GetCategoryListTask and GetAssociationsTask against the stub SNS server, run
 * on a ConcurrenceExcutor as ClubActivity runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSyncTest {
	static final String WENYI = "c1000000-0000-4000-8000-000000000001";
	static final String ZUQIU = "a2000000-0000-4000-8000-000000000004";
	private CategoryListDBHelper db;
	/**
	 * Holds one entry per callback in arrival order: the list on success, or "fail:" followed by
	 * the message.
	 */
	private final List<Object> results = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		StubServer.requests.clear();
		db = CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext());
		db.deleteCategoryList();
		db.deleteAssociations();
		ClubSyncUtil.getInstance().setSyncCategoryTime(0);
		ClubSyncUtil.getInstance().setSyncAssociationTime(0);
	}

	/** Runs both tasks as ClubActivity does and waits for both callbacks. */
	private void sync() throws Exception {
		results.clear();
		ConcurrenceExcutor excutor = new ConcurrenceExcutor(2);
		GetCategoryListReq creq = new GetCategoryListReq();
		creq.setAppId(AppSystem.getInstance().getAppId());
		// Each request carries its stored sync time, 0 on the first sync, so later syncs ask only
		// for what changed since.
		creq.setDateTime(new Date(ClubSyncUtil.getInstance().getSyncCategoryTime()));
		creq.setProductType(1);
		excutor.appendTask(new GetCategoryListTask(creq, new IGetCategoryListCallback() {
			public void success(List<SimpleClassificationDTO> list) { results.add(list); }
			public void fail(String msg) { results.add("fail:" + msg); }
		}));
		GetAssociationsReq areq = new GetAssociationsReq();
		areq.setAppId(AppSystem.getInstance().getAppId());
		areq.setDateTime(new Date(ClubSyncUtil.getInstance().getSyncAssociationTime()));
		excutor.appendTask(new GetAssociationsTask(areq, new IGetAssociationsCallback() {
			public void success(List<SimpleAssociationDTO> list) { results.add(list); }
			public void fail(String msg) { results.add("fail:" + msg); }
		}));
		// The wait ends when both callbacks have answered, in whichever order they arrive.
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() { return results.size() == 2; }
		});
	}

	private static String names(List<?> list) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			if (o instanceof SimpleClassificationDTO) {
				SimpleClassificationDTO c = (SimpleClassificationDTO) o;
				// Writes the category name, then its clubs, then ";". For example, 体育 with two
				// clubs gives "体育篮球队,足球队,;", and a null club list adds nothing.
				sb.append(c.getName()).append(names(c.getAssociations() == null ? new ArrayList<Object>() : c.getAssociations())).append(";");
			} else {
				sb.append(((SimpleAssociationDTO) o).getName()).append(",");
			}
		}
		return sb.toString();
	}

	@Test
	public void firstSyncClearsStoresValidEntriesAndSyncTimes() throws Exception {
		SimpleClassificationDTO stale = new SimpleClassificationDTO();
		stale.setId("stale");
		stale.setName("旧分类");
		stale.setIsValid(true);
		// This category is not in the server data, so its absence after the first sync shows that
		// the sync clears the table.
		db.insertCategory(stale);

		sync();

		List<String> callbackNames = new ArrayList<String>();
		for (Object r : results) {
			callbackNames.add(names((List<?>) r));
		}
		// The callbacks get every entry, including invalid ones such as 已停办, while the table keeps
		// only the valid ones.
		assertTrue(callbackNames.toString(), callbackNames.contains("体育;文艺;学术;已停办;"));
		assertTrue(callbackNames.toString(), callbackNames.contains("合唱团,话剧社,篮球队,足球队,已解散的跑团,"));
		assertEquals("体育篮球队,足球队,;文艺合唱团,话剧社,;学术;", names(db.getCategoryList()));
		assertEquals("p3000000-0000-4000-8000-000000000001",
				db.getPublishDataByAssociationId("a2000000-0000-4000-8000-000000000001").getFirstPartId());
		// Both sync times are taken from the server's data. After the later sync, the club time
		// equals the changed club's ModifiedTime.
		assertEquals(1700000400000L, ClubSyncUtil.getInstance().getSyncCategoryTime());
		assertEquals(1700000230000L, ClubSyncUtil.getInstance().getSyncAssociationTime());
	}

	@Test
	public void laterSyncAppliesOnlyTheChanges() throws Exception {
		sync();
		JsonObject wenyi = StubServer.data("sns").getAsJsonArray("categories").get(0).getAsJsonObject();
		wenyi.addProperty("Name", "文学");
		wenyi.addProperty("ModifiedTime", 1700001000000L);
		JsonObject zuqiu = StubServer.data("sns").getAsJsonArray("associations").get(3).getAsJsonObject();
		zuqiu.addProperty("IsValid", false);
		zuqiu.addProperty("ModifiedTime", 1700001000000L);

		sync();

		// The category callback gets only the renamed category. It equals index 1 of the merged
		// list because equality goes by Id.
		assertTrue(results.toString(), results.contains(db.getCategoryList().subList(1, 2)));
		// The invalidated 足球队 is removed from 体育, and 文艺 is renamed in place with its clubs kept.
		assertEquals("体育篮球队,;文学合唱团,话剧社,;学术;", names(db.getCategoryList()));
		assertEquals(1700001000000L, ClubSyncUtil.getInstance().getSyncAssociationTime());
	}

	@Test
	public void failuresKeepTheStoredTimes() throws Exception {
		ClubSyncUtil.getInstance().setSyncCategoryTime(5);
		ClubSyncUtil.getInstance().setSyncAssociationTime(5);
		ConnectivityManager cm = (ConnectivityManager) AppSystem.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// With no network, both tasks fail with an empty message and send no request at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		sync();
		assertEquals("[fail:, fail:]", results.toString());
		assertTrue(com.pelmedor.clubcomponent.ClubActivityTest.sns().isEmpty());
		shadowOf(cm).setActiveNetworkInfo(online);

		StubServer.stop();
		try {
			sync();
			assertEquals("[fail:, fail:]", results.toString());

			// A server on the stub's port that answers with HTML makes parsing fail, and both
			// tasks then fail with a null message.
			HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.port()), 0);
			garbage.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws java.io.IOException {
					byte[] body = "<html>维护中</html>".getBytes("UTF-8");
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
					exchange.close();
				}
			});
			garbage.start();
			try {
				sync();
			} finally {
				garbage.stop(0);
			}
			assertEquals("[fail:null, fail:null]", results.toString());
		} finally {
			StubServer.start();
		}
		// None of the three failures changed the stored times or wrote a publish row.
		assertEquals(5, ClubSyncUtil.getInstance().getSyncCategoryTime());
		assertEquals(5, ClubSyncUtil.getInstance().getSyncAssociationTime());
		assertNull(db.getPublishDataByAssociationId(ZUQIU));
	}
}
