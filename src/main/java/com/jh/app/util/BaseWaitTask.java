/*
 * Adds a fixed tag to a BaseTask; the tag is set once in the constructor.
 */
package com.jh.app.util;

/**
 * A task that WaitBackTaskExcutor queues in a group; its tag names it to excutorNext and to the
 * timeout.
 */
public abstract class BaseWaitTask extends BaseTask {
	private String tag;

	public BaseWaitTask(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
