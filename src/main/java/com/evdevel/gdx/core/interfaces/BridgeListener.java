/*
 * Declares host operations the core calls: pay, which takes a PayBack callback, plus SDK check,
 * exit, JSON lookup by type and database setup.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

public interface BridgeListener {
	
	public String getAppName();

	public void pay(String payCode, PayBack payBack);

	public boolean isHaveSdk();

	public void exitGame();

	public JSONArray getJson(String type) throws JSONException;

	public void moreGame();

	public void mmPayBack();
	
	public void initDatabase();
	
	public  interface PayBack {
		void payBack();
	}

}
