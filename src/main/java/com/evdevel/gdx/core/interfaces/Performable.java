/*
 * Runs an action, handing it a NoticeListener for reporting online counts.
 */
package com.evdevel.gdx.core.interfaces;

public interface Performable {
	void execute(NoticeListener listener);
}
