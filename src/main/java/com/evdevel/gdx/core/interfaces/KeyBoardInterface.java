package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * The platform keyboard that the text fields open.
 */
public interface KeyBoardInterface extends TextField.OnscreenKeyboard {
	/**
	 * As a TextField.OnscreenKeyboard, it can be passed to setOnscreenKeyboard, as EditView does.
	 */
	String getValue();

	void setValue(String value);

	void setPassword(boolean res);

	void show(Editable editable);

	void setHit(String hit);
}
