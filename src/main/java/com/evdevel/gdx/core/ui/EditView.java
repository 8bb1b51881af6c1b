/*
 * A libGDX TextField whose text comes from the platform keyboard handed to its constructor. Each
 * of the three constructors builds the field from a skin, a named skin style or an explicit style,
 * and then calls init. init installs that keyboard, turns off glyph filtering and sets the
 * starting text again.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.interfaces.Editable;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

/**
 * 输入框, 由平台的键盘输入
 */
public class EditView extends TextField implements Editable {

	public EditView(String text, Skin skin, KeyBoardInterface keyBoardInterface) {
		super(text, skin);
		init(text, keyBoardInterface);
	}

	public EditView(String text, Skin skin, String styleName, KeyBoardInterface keyBoardInterface) {
		super(text, skin, styleName);
		init(text, keyBoardInterface);
	}

	public EditView(String text, EditViewStyle style, KeyBoardInterface keyBoardInterface) {
		super(text, style);
		init(text, keyBoardInterface);
	}

	/**
	 * Text from the platform keyboard is kept even where the font has no glyph for it.
	 */
	private void init(String text, KeyBoardInterface keyBoardInterface) {
		setOnscreenKeyboard(keyBoardInterface);
		setOnlyFontChars(false);
		// Set again after the filter is off, because the super constructor already set this text
		// with font-glyph filtering on.
		setText(text);
	}

	/**
	 * 输入框为空时显示的提示
	 */
	public void setHint(String hint) {
		setMessageText(hint);
	}

	/**
	 * Adds focusedBackground, which the five-argument TextFieldStyle constructor leaves unset.
	 */
	public static class EditViewStyle extends TextFieldStyle {
		public EditViewStyle(BitmapFont font, Color fontColor, Drawable cursor, Drawable selection, Drawable background,
				Drawable focusedBackground) {
			super(font, fontColor, cursor, selection, background);
			this.focusedBackground = focusedBackground;
		}
	}
}
