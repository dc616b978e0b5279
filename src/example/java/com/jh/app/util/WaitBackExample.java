/*
 * Feeds two groups of three tasks to the shared WaitBackTaskExcutor and drives the main looper so
 * the queue's progress can be read from the output. Upload tasks call excutorNext from success, so
 * their group moves on as soon as a task answers. Push tasks never answer, so their group moves
 * only when the queue's timeout fires and reports to the log callback. The timeout log is set
 * before any task is added, so every push timeout is printed.
 */
package com.jh.app.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jh.net.IUpLoadWaitTaskTimeOutLog;
import com.jh.net.bean.UploadErrForReq;
import com.jh.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The wait-back queue as an app uses it: two groups of tasks; the "upload" group answers each task
 * when it is done, the "push" group never answers, so its tasks move on only by the timeout report.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitBackExample {

	@Test
	public void run() {
		final WaitBackTaskExcutor excutor = WaitBackTaskExcutor.getInstance();
		excutor.setUpLoadWaitTaskTimeOutLog(new IUpLoadWaitTaskTimeOutLog() {
			public void upLoadLog(UploadErrForReq req) {
				System.out.println("timeout report: " + GsonUtil.format(req));
			}
		});
		for (int i = 1; i <= 3; i++) {
			final String tag = "upload" + i;
			// success passes the group name and this task's tag back to the excutor, which lets
			// the group's next task run.
			excutor.addTask("upload", new BaseWaitTask(tag) {
				public void doTask() {
					System.out.println("runs " + tag);
				}

				public void success() {
					// the answer ("back") of this task: the group goes on with its next one
					excutor.excutorNext("upload", tag);
				}
			});
			final String pushTag = "push" + i;
			// No success override, so this group waits for the timeout.
			excutor.addTask("push", new BaseWaitTask(pushTag) {
				public void doTask() {
					System.out.println("runs " + pushTag + " (no answer)");
				}
			});
		}
		// Each of four rounds gives 20 idle passes with 20 ms real sleeps for queued work, then
		// advances the looper clock by one second so delayed timeout checks can fire.
		for (int second = 0; second < 4; second++) {
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
			System.out.println("-- one second later");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}
}
