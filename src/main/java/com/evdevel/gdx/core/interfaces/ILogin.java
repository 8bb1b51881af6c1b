/*
 * Callback pair for a login outcome, each receiving a JSONObject result.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

public interface ILogin {
	void Login_Success(JSONObject rs);// 登录成功返回

	void Login_Fail(JSONObject rs);// 登录失败返回
}
