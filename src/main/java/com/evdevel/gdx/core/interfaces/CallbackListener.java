/*
 * Single no-argument callback; having one method, it can be a lambda target.
 */
package com.evdevel.gdx.core.interfaces;

public interface CallbackListener {
	public void callback();
}
