/*
 * Base for background work, with optional hooks for the outcome on the main thread.
 */
package com.jh.app.util;

import com.jh.exception.JHException;

/**
 * A piece of background work: doTask runs on a ConcurrenceExcutor worker, then success() or
 * fail(message) runs on the main thread.
 */
public abstract class BaseTask {

	public abstract void doTask() throws JHException;

	/**
	 * Both hooks do nothing unless overridden.
	 */
	public void success() {
	}

	public void fail(String errorMessage) {
	}
}
