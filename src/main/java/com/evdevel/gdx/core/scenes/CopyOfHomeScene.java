/*
 * Sets up a demo home scene. It draws a background, then shows a centred PrintLabel with a verse.
 * When the label invokes its callback, two buttons appear beside it. The right-hand button opens a
 * WarningDialog asking whether to quit, and the left-hand one opens the nested MyDialog, which can
 * close itself. The scene supplies the create and loadData steps of the Scene base class.
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.ui.PrintLabel;

/**
 * @Description 游戏主场景
 */
public class CopyOfHomeScene extends Scene {
	@Override
	public void create() {
		super.create();
		Image bg = new Image(ResFactory.getRes().getDrawable("ui-backgroud"));
		this.addActor(bg);
	}

	@Override
	public void loadData() {
		PrintLabel printLabel = new PrintLabel("明月几时有,把酒问青天.\n不知天上宫阙,今夕是何年.\n我欲乘风归去,又恐琼楼玉宇.", ResFactory.getRes().getSkin());
		// Centres the label on the scene using the label's current size.
		printLabel.setPosition((this.getWidth() - printLabel.getWidth()) / 2, (this.getHeight() - printLabel.getHeight()) / 2);
		printLabel.setCallback(new PrintLabel.PrintCallback() {

			@Override
			public void callback(PrintLabel label) {
				TextButton textButton = new TextButton("点击我", ResFactory.getRes().getSkin());
				textButton.addListener(new SingleClickListener() {

					@Override
					public void onClick(InputEvent event, float x, float y) {
						WarningDialog dialog = new WarningDialog("您确定要退出游戏?", "确定", "取消");
						dialog.show();
					}
				});
				// The two buttons sit on the label's baseline, 20 units to its right and 100 units
				// to its left.
				textButton.setPosition(printLabel.getRight() + 20, printLabel.getY());
				CopyOfHomeScene.this.addActor(textButton);

				TextButton textButton2 = new TextButton("点击我", ResFactory.getRes().getSkin());
				textButton2.addListener(new SingleClickListener() {

					@Override
					public void onClick(InputEvent event, float x, float y) {
						MyDialog dialog = new MyDialog();
						dialog.show();
					}
				});
				textButton2.setPosition(printLabel.getX() - 100, printLabel.getY());
				CopyOfHomeScene.this.addActor(textButton2);

			}
		});
		this.addActor(printLabel);
	}

	/**
	 * A 800x480 slide-in dialog with clipping off. Its only button hides the dialog again.
	 */
	class MyDialog extends Dialog {

		public MyDialog() {
			super("", ResFactory.getRes().getSkin(), TransitionType.SLIDEINT);
			setClip(false);
			Table table = new Table(ResFactory.getRes().getDrawable("point"));
			table.setSize(800, 480);
			add(table).size(table.getWidth(), table.getHeight());

			TextButton textButton = new TextButton("点击我", ResFactory.getRes().getSkin());
			textButton.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					hide();
				}
			});
			table.add(textButton);
		}
	}
}
