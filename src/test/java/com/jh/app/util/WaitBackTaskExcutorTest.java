/*
 * Drives the shared WaitBackTaskExcutor through its group queues and records each task's tag when
 * its doTask runs. waitStarted polls until enough tags have arrived and then checks their exact
 * order. The timeout-log hook keeps every report as JSON text. The executor is a single shared
 * instance, so setUp installs the hook again before each test, and each test uses group names of
 * its own.
 */
package com.jh.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jh.ccp.Constants;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.net.IUpLoadWaitTaskTimeOutLog;
import com.jh.net.bean.UploadErrForReq;
import com.jh.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Robo;

/**
 * WaitBackTaskExcutor: one task at a time per group, moved on by excutorNext or by the timeout;
 * and the address and storage constants of com.jh.ccp.Constants.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitBackTaskExcutorTest {
	/**
	 * doTask may run on another thread while the test thread reads this list, which is why the
	 * list is synchronized.
	 */
	private final List<String> started = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Each report is kept as the JSON that GsonUtil writes for it, so the assertions can look for
	 * field text such as "ErrCode".
	 */
	private final List<String> reports = new ArrayList<String>();
	private WaitBackTaskExcutor excutor = WaitBackTaskExcutor.getInstance();

	@Before
	public void setUp() {
		excutor.setUpLoadWaitTaskTimeOutLog(new IUpLoadWaitTaskTimeOutLog() {
			public void upLoadLog(UploadErrForReq req) {
				reports.add(GsonUtil.format(req));
			}
		});
	}

	private BaseWaitTask task(final String tag) {
		return new BaseWaitTask(tag) {
			public void doTask() {
				started.add(tag);
			}
		};
	}

	/**
	 * This waits only until the count is reached and then compares the whole list. A start that is
	 * extra or out of order therefore fails the equality instead of being waited past.
	 */
	private void waitStarted(final String... tags) throws Exception {
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return started.size() >= tags.length;
			}
		});
		assertEquals(java.util.Arrays.asList(tags), started);
	}

	@Test
	public void groupsRunTheirTasksOneAtATimeInOrder() throws Exception {
		excutor.addTask("orderA", task("a1"));
		excutor.addTask("orderA", task("a2"));
		excutor.addTask("orderA", task("a3"));
		excutor.addTask("orderB", task("b1"));
		// Only the head of each group starts: a1 and b1 run, while a2 and a3 wait behind a1.
		waitStarted("a1", "b1");

		// a1 is released by group and tag. The next call shows that releasing by task tag alone
		// also moves its group on.
		excutor.excutorNext("orderA", "a1");
		waitStarted("a1", "b1", "a2");
		excutor.excutorNext("a2");
		waitStarted("a1", "b1", "a2", "a3");

		excutor.excutorNext("b1");
		// b2 starts at once because orderB has nothing queued after b1 was released.
		excutor.addTask("orderB", task("b2"));
		waitStarted("a1", "b1", "a2", "a3", "b2");
		assertTrue(reports.isEmpty());
	}

	@Test
	public void aTaskStillCurrentAfterOneSecondIsReportedAndItsGroupMovesOn() throws Exception {
		excutor.addTask("slow", task("s1"));
		excutor.addTask("slow", task("s2"));
		excutor.addTask("slow", task("s3"));
		waitStarted("s1");

		// Moving the main looper's clock on by 1000 ms fires s1's timeout. That files one report
		// naming the group and the task, and starts s2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitStarted("s1", "s2");
		assertEquals(1, reports.size());
		assertTrue(reports.get(0), reports.get(0).contains("\"ErrCode\":20161116"));
		assertTrue(reports.get(0), reports.get(0).contains("\"ErrString\":\"GroupTag:slow;TaskTag:s1\""));

		// s2 gets its answer before its second is up; its timeout then finds s3 current and is ignored
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		excutor.excutorNext("slow", "s2");
		waitStarted("s1", "s2", "s3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1, reports.size());
	}

	@Test
	public void constantsComeFromTheAddressSettingsAndTheAppFolder() {
		// The expected URLs are built from AddressConfig while the test runs, so the test passes
		// with whatever address settings are loaded.
		AddressConfig config = AddressConfig.getInstance();
		assertEquals(config.getAddress("FileServerAddress")
				+ "Pelmedor.JAP.BaseApp.FileServer.UI/FileManage/GetFile?fileURL=", Constants.DOWNLOAD_FILE_URL);
		assertEquals(config.getAddress("CCPFileServerAddress")
				+ "Pelmedor.JAP.BaseApp.FileServer.UI/FileManage/UploadFile", Constants.CCP_UPLOAD_FILE_URL);
		assertTrue(Constants.UPLOAD_FILE_URL, Constants.UPLOAD_FILE_URL.startsWith("http://127.0.0.1:"));
		assertEquals(AppSystem.getInstance().getContext().getFilesDir() + "/.Cache/Image/",
				Constants.STORAGE_PATH_CACHE_IMAGE);
	}
}
