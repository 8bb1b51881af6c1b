/*
 * Checked exception for a response timeout; the no-argument constructor supplies a fixed message.
 */
package com.evdevel.gdx.core.exceptions;

/**
 * 超时异常
 */
public class TimeroutException extends Exception {

	private static final long serialVersionUID = 1L;

	public TimeroutException() {
		super("响应超时");
	}

    public TimeroutException(String msg) {
		super(msg);
	}
}
