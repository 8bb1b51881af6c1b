/*
 * Callback pair for a registration outcome, each receiving a JSONObject result.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

public interface IRegist {

	void Regist_Success(JSONObject rs);//注册返回

	void Regist_Fail(JSONObject rs);


}
