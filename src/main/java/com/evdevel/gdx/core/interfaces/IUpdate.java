/*
 * Callback pair for an update outcome; INFGuideScene extends it unchanged.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

public interface IUpdate{
	void update_success(JSONObject rs);//更新用户信息返回
	void update_fail(JSONObject rs);
}
