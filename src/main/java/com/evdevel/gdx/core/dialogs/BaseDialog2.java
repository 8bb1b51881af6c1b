/*
 * Base for slide-in dialogs. The constructor adds a background table, then a close image at the
 * table's top-right corner. It also adds an optional title, whose kind depends on what the
 * subclass's setTitle returns.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;

/**
 * 
 * 对话框
 */
public abstract class BaseDialog2 extends Dialog {
	public Table bgTable;
	public Image exit;

	public BaseDialog2() {
		super("", ResFactory.getRes().getSkin(), "dialog", TransitionType.SLIDEINT);
		bgTable = new Table(ResFactory.getRes().getDrawable("168"));
		add(bgTable);
		exit=new Image(ResFactory.getRes().getDrawable("15"));
		// Aligns the close image's top-right corner with the table's, using both sizes as they are
		// at construction.
		exit.setPosition(bgTable.getWidth()-exit.getWidth(), bgTable.getHeight()-exit.getHeight());
		exit.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		addActor(exit);
		// setTitle runs inside this constructor, so subclass fields still hold their default
		// values when it is called.
		Object title = setTitle();
		if(title != null){
			// A String becomes a label and a Drawable becomes an image, both near the top-left;
			// any other type is ignored.
			if(title instanceof String){
				Label label = new Label((CharSequence)title,ResFactory.getRes().getSkin());
				label.setPosition(5, bgTable.getHeight()-label.getHeight()-8);
				bgTable.addActor(label);
			}if(title instanceof Drawable){
				Image image = new Image((Drawable)title);
				image.setPosition(5, bgTable.getHeight()-image.getHeight()-5);
				bgTable.addActor(image);
			}
		}
	}

	public abstract Object setTitle() ;
}
