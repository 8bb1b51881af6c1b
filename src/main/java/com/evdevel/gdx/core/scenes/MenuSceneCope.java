/*
 * Registers itself as an info listener on the shared UserData in create and removes itself in
 * dispose. loadData shows a toast and writes 15 to the "mcoin" field. update accepts every Info
 * but does nothing with any of them.
 */
package com.evdevel.gdx.core.scenes;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.utils.Singleton;

public class MenuSceneCope extends Scene implements InfoListener {
	UserData userData = Singleton.getIntance().getUserData();

	@Override
	public void create() {
		super.create();
		userData.addInfoListener(this);
	}

	@Override
	public void dispose() {
		super.dispose();
		userData.removeInfoListener(this);
	}

	@Override
	public void loadData() {
		Director.getIntance().showToast("sdfsdfsdf");
		userData.update("mcoin", 15);
	}

	@Override
	public void update(Info info, Object val) {
		switch (info) {
		default:
			break;
		}
	}
}
