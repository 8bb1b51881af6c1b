/*
 * Turns each friend JSON entry into FriendData and wraps it in a FriendUiItem. Each item is
 * registered in one ButtonGroup shared by the adapter, so all items act as a single button group.
 */
package com.evdevel.gdx.core.adapters;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.evdevel.gdx.core.datas.FriendData;
import com.evdevel.gdx.core.datas.FriendUiItem;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.utils.Tools;

public class FriendAdpter extends Adapter<JSONObject> {
	 /**
	  * Each getView call adds another item to this group, and nothing in this class clears it.
	  */
	 ButtonGroup buttonGroup = new ButtonGroup();
	@Override
	public Actor getView(int position) {
		JSONObject object = getItem(position);
		FriendData fi = Tools.getObjectByMap(object, FriendData.class);
		FriendUiItem fUiItem = new FriendUiItem(fi);
		buttonGroup.add(fUiItem);
		return fUiItem;
	}

}
