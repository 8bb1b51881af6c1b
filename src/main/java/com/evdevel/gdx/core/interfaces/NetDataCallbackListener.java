/*
 * Three-way result callback: failure, success with a typed value, or timeout.
 */
package com.evdevel.gdx.core.interfaces;

public interface NetDataCallbackListener<T> {
	void callbackFail();
	void callbackSuccess(T v);
	void timesout();
}
