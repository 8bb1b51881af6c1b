package com.evdevel.gdx.core.interfaces;

/**
 * Callbacks of a progress overlay shown with a timeout.
 */
public interface TimerInterface {
	void onCancel();

	/**
	 * onTimerout runs when the time is up; onCancel runs when the overlay is cancelled.
	 */
	void onTimerout();
}
