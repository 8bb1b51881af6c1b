/*
 * Builds a MessageDialog that uses the "default" button style and the "btn_default_normal"
 * background. While shown, it draws a translucent black nine-patch over the full Director area
 * before drawing the dialog itself. Both show overloads set a flag that hide clears, and that flag
 * gates the overlay and is what isShow reports.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.ui.MessageDialog;

public class WarningDialog extends  MessageDialog {

	public WarningDialog( String content, String left, String right, boolean isChar) {
		super( content, left, right, isChar);
	}

	public WarningDialog( String content, String left, String right) {
		super( content, left, right);
	}
	
	
	
	@Override
	public String getButtonStyleName() {
		return "default";
	}
	
	@Override
	public String getDialogBackgroud() {
		return "btn_default_normal";
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(showBackgroud){
			Color color = getColor();
			// Multiplying alpha by parentAlpha makes the overlay fade along with the dialog.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			backgroud.draw(batch, 0, 0,Director.getIntance().getWidth(),Director.getIntance().getHeight());
		}
		super.draw(batch, parentAlpha);
	}

	private boolean showBackgroud;
	private NinePatchDrawable backgroud;


	@Override
	protected void build() {
		// Created before super.build() with a 0.6-alpha black tint, which dims whatever lies
		// behind the dialog.
		backgroud = new NinePatchDrawable(new NinePatch(ResFactory.getRes().getDrawable("point",NinePatch.class), new Color(0, 0, 0, 0.6f)));
		super.build();
	}

	@Override
	public Dialog show() {
		showBackgroud = true;
		return super.show();
	}
	@Override
	public Dialog show(Stage stage) {
		showBackgroud = true;
		return super.show(stage);
	}
	@Override
	public void hide() {
		showBackgroud = false;
		super.hide();
	}
	public boolean isShow() {
		// Reflects only show/hide calls made through this class.
		return showBackgroud;
	};

}
