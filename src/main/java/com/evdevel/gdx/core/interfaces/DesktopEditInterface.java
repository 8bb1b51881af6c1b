/*
 * Implements KeyBoardInterface by toggling only the libGDX on-screen keyboard; every other method
 * is empty, and getValue returns null.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.Gdx;

public class DesktopEditInterface implements KeyBoardInterface {

	@Override
	public void show(boolean open) {
		Gdx.input.setOnscreenKeyboardVisible(open);
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setValue(String value) {
		
	}

	@Override
	public void setPassword(boolean res) {
		
	}

	@Override
	public void show(Editable editable) {
		
		
	}

	@Override
	public void setHit(String hit) {
		
	}

}
