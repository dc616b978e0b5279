/*
 * Runs each task in two parts: doTask on a pooled thread, then a follow-up posted to the main
 * thread through a Handler on the main Looper.
 */
package com.jh.app.util;

import android.os.Handler;
import android.os.Looper;

import com.jh.exception.JHException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a pool of the given size; each task's success or fail is handed to the main
 * thread.
 */
public class ConcurrenceExcutor {
	private ExecutorService pool;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public ConcurrenceExcutor(int poolSize) {
		pool = Executors.newFixedThreadPool(poolSize);
	}

	public void appendTask(final BaseTask task) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.doTask();
					// success is posted only after doTask returns normally; a JHException posts
					// fail with its message instead.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							task.success();
						}
					});
				} catch (final JHException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							task.fail(e.getMessage());
						}
					});
				}
			}
		});
	}

	public void addTask(BaseWaitTask task) {
		// Runs a wait task straight away on the same pool.
		appendTask(task);
	}
}
