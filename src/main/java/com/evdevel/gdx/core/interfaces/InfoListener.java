/*
 * Receives a change notification: an Info kind plus an untyped data payload.
 */
package com.evdevel.gdx.core.interfaces;

import com.evdevel.gdx.core.enums.Info;

public interface InfoListener {
	void update(Info info, Object data);
}
