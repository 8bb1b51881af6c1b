package com.evdevel.gdx.core.editor.bone;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

/**
 * Wraps the parsed document; if parsing fails json is left empty and both getters return an empty
 * array.
 */
public class AniJson {
	private JSONObject json;
	
	public AniJson(String data){
		try {
			json=new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
			json=new JSONObject();
		}
	}
	public JSONArray getBoneJson() {
		try {
			// Only the first armature entry is read; any later armatures are ignored.
			return json.getJSONArray("armature_data").getJSONObject(0).getJSONArray("bone_data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}
	
	public JSONArray getAnimationJson(){
		try {
			// Only the first animation_data entry is read.
			return json.getJSONArray("animation_data").getJSONObject(0).getJSONArray("mov_data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}
}
