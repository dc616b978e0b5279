/*
 * Holds one process-wide instance with a list of subscribers. unregister is synchronized, removes
 * one matching entry, and does nothing when the subscriber is absent.
 */
package com.jh.eventControler;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: screens unregister from it when they are destroyed.
 */
public class EventControler {
	private static EventControler instance = new EventControler();
	private final List<Object> subscribers = new ArrayList<Object>();

	public static EventControler getDefault() {
		return instance;
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}
}
