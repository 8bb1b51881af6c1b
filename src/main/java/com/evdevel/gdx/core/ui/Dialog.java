/*
 * Shows a modal window centred on a given stage, or on the scene held by Director, with an
 * optional entry animation chosen by TransitionType. Both show methods first pack the window so
 * its size is known. They then centre its origin so scaling grows from the middle, place it at a
 * start point, and add it before attaching the animation. A null transitionType just places the
 * window centred. hide takes the window off at once, with no exit animation.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.enums.TransitionType;

/**
 * 弹窗
 */
public class Dialog extends Window {

	private TransitionType transitionType;// 转换类型

	/**
	 * 持续时间
	 */
	public float fadeDuration = 0.4f;

	/**
	 * @param title
	 * @param skin
	 * @param tabStyle
	 * @param transitionType 转换类型
	 */
	public Dialog(String title, Skin skin, String tabStyle, TransitionType transitionType) {
		this(title, skin.get(tabStyle, WindowStyle.class), transitionType);
	}

	/**
	 * @param title
	 * @param skin
	 * @param transitionType 转换类型
	 */
	public Dialog(String title, Skin skin, TransitionType transitionType) {
		this(title, skin.get(WindowStyle.class), transitionType);
	}

	/**
	 * @param title
	 * @param skin
	 * @param tabStyle
	 */
	public Dialog(String title, Skin skin, String tabStyle) {
		this(title, skin.get(tabStyle, WindowStyle.class), TransitionType.FADE);
	}

	/**
	 * @param title
	 * @param skin
	 */
	public Dialog(String title, Skin skin) {
		this(title, skin.get(WindowStyle.class), TransitionType.FADE);
	}

	/**
	 * @param title
	 * @param windowStyle
	 * @param transitionType 转换类型
	 */
	public Dialog(String title, WindowStyle windowStyle, TransitionType transitionType) {
		super(title, windowStyle);
		this.transitionType = transitionType;
		initialize();
	}

	/**
	 * @param title
	 * @param windowStyle
	 */
	public Dialog(String title, WindowStyle windowStyle) {
		this(title, windowStyle, TransitionType.FADE);
	}

	/**
	 * @param transitionType
	 */
	public void setTransitionType(TransitionType transitionType) {
		this.transitionType = transitionType;
	}

	private void initialize() {
		setModal(true);
	}

	/**
	 * 在指定Stage弹出
	 * 
	 * @param stage
	 */
	public Dialog show(Stage stage) {
		pack();
		setOrigin(getWidth() / 2, getHeight() / 2);
		// px and py centre the window. For example, a 200-wide dialog on an 800-wide stage gets a
		// px of 300.
		float px = (stage.getWidth() - getWidth()) / 2;
		float py = (stage.getHeight() - getHeight()) / 2;
		Action action = null;

		if (transitionType == null) {
			setPosition(px, py);
			stage.addActor(this);
		} else {
			// The start point shifts the centred position by the factors from
			// TransitionType.getValues, times half the stage plus half the dialog. With a factor
			// of -1 in the example above, x becomes -500 + 300 = -200, so the window's right edge
			// sits at the stage's left edge.
			setPosition(TransitionType.getValues(transitionType).x * (stage.getWidth() / 2 + getWidth() / 2) + px, TransitionType.getValues(transitionType).y * (stage.getHeight() / 2 + getHeight() / 2) + py);
			stage.addActor(this);
			switch (transitionType) {
			case FADE:
			case ROTOZOOM:
				getColor().a = 0;
				// Alpha starts at 0 and fades to 1 over fadeDuration. ROTOZOOM gets the same fade,
				// with no rotation.
				action = Actions.fadeIn(fadeDuration, Interpolation.fade);
				break;
			case SLIDEINB:
			case SLIDEINL:
			case SLIDEINR:
			case SLIDEINT:
				// Moves from the start point to the centre with an elastic overshoot. At the
				// default fadeDuration of 0.4, this takes 2 seconds.
				action = Actions.moveTo(px, py, fadeDuration * 5, new Interpolation.ElasticOut(2, 20));
				break;
			case ZOOM:
				setScale(0);
				// Grows from scale 0 to 1 around the centred origin, taking 1.6 seconds at the
				// default fadeDuration.
				action = Actions.scaleTo(1, 1, fadeDuration * 4, new Interpolation.ElasticOut(2, 20));
				break;
			}
			addAction(action);
		}
		return this;
	}
	public Dialog show() {
		Scene scene = Director.getIntance().scene;
		pack();
		setOrigin(getWidth() / 2, getHeight() / 2);
		float px = (scene.getWidth() - getWidth()) / 2;
		float py = (scene.getHeight() - getHeight()) / 2;
		Action action = null;

		if (transitionType == null) {
			setPosition(px, py);
			scene.addActor(this);
		} else {
			setPosition(TransitionType.getValues(transitionType).x * (scene.getWidth() / 2 + getWidth() / 2) + px, TransitionType.getValues(transitionType).y * (scene.getHeight() / 2 + getHeight() / 2) + py);
			scene.addActor(this);
			switch (transitionType) {
			case FADE:
			case ROTOZOOM:
				getColor().a = 0;
				action = Actions.fadeIn(fadeDuration, Interpolation.fade);
				break;
			case SLIDEINB:
			case SLIDEINL:
			case SLIDEINR:
			case SLIDEINT:
				action = Actions.moveTo(px, py, fadeDuration * 5, new Interpolation.ElasticOut(2, 20));
				break;
			case ZOOM:
				setScale(0);
				action = Actions.scaleTo(1, 1, fadeDuration * 4, new Interpolation.ElasticOut(2, 20));
				break;
			}
			addAction(action);
		}
		return this;
	}
	
	
	public void hide() {
		remove();
	}
}
