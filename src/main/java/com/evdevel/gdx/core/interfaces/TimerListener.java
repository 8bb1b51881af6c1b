/*
 * Callback that receives an elapsed-time delta each time it ticks.
 */
package com.evdevel.gdx.core.interfaces;

public interface TimerListener {
	void tick(float delta);
}
