/*
 * Receives a JSONArray when a purchase succeeds.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONArray;

public interface ShopInterface {


	void buySuccess(JSONArray jsonArray);

}
