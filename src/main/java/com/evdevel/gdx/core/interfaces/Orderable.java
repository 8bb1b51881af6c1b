/*
 * Exposes one float, getOrderY, that callers can order implementers by.
 */
package com.evdevel.gdx.core.interfaces;

public interface Orderable {
	float getOrderY();
}
