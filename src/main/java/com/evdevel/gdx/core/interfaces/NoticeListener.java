/*
 * Receives an online count as a long through updateOnline.
 */
package com.evdevel.gdx.core.interfaces;

public interface NoticeListener {
	void updateOnline(long online);
}
