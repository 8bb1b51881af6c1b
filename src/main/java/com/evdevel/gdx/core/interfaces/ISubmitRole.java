/*
 * Callback pair reporting success or failure of a role submission.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

public interface ISubmitRole {

	void submit_success(JSONObject rs);
	void submit_fail(JSONObject rs);
}
