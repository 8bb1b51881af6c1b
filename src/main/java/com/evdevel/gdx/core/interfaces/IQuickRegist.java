/*
 * Callback pair for a quick-registration outcome, each receiving a JSONObject result.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

public interface IQuickRegist {
	void QuickRegist_Success(JSONObject rs);

	void QuickRegist_Fail(JSONObject rs);
}
