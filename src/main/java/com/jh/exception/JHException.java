/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.jh.exception;

public class JHException extends Exception {
	public JHException(String message) {
		super(message);
	}
}
