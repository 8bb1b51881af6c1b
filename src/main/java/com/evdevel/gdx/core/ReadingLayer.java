/*
 * A full-screen loading overlay with a translucent box, a spinning icon and a text label, driven
 * by show, hide, cancel and a timeout check in draw. show adds the layer to the Director's game
 * stage and records the start time, the timeout and the callback. Each draw checks whether the
 * timeout has passed; if so it fires onTimerout and removes the layer. hide removes the layer and
 * fires onCancel only if it was still showing, while cancel removes it with no callback. One
 * static lock, shared by every instance, guards all of this state.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.TimerInterface;

public class ReadingLayer extends Layer {
	/**
	 * Static, so every ReadingLayer instance shares this one monitor.
	 */
	private static final Object LOCK = new Object();
	private TimerInterface timerInterface;
	private int state = 0;// 0:隐藏 1:显示
	/**
	 * Timeout in milliseconds; 0 or below turns off the check in draw.
	 */
	private long timerout = 0;
	private long starttime = 0;

	public ReadingLayer() {
		setSize(Director.getIntance().getWidth(), Director.getIntance()
				.getHeight());
		Image bg = new Image(ResFactory.getRes().getDrawable("point"));
		bg.getColor().a = 0.6f;
		bg.size(200, 60);
		bg.setPosition((getWidth() - bg.getWidth()) / 2,
				(getHeight() - bg.getHeight()) / 2);
		addActor(bg);

		Image jindu = new Image(ResFactory.getRes().getDrawable("wait"));
		jindu.setPosition(bg.getX() + 10,
				bg.getY() + (bg.getHeight() - jindu.getHeight()) / 2);
		jindu.setOrigin(jindu.getWidth() / 2, jindu.getHeight() / 2);
		// The origin set above makes the icon spin in place, one full turn per second, for as long
		// as the layer exists.
		jindu.addAction(Actions.forever(Actions.rotateBy(360f, 1.0f)));
		addActor(jindu);

		Label label = new Label("数据加载中...", ResFactory.getRes().getSkin());
		label.setPosition(jindu.getRight() + 10,
				bg.getY() + (bg.getHeight() - label.getHeight()) / 2);
		addActor(label);
	}

	/**
	 * 如果也超时则不执行超时的回调
	 * */
	public void hide() {
		synchronized (LOCK) {
			remove();
			// The callback fires only while shown, so after draw has already timed out, hide does
			// not fire onCancel as well.
			if (state == 1) {
				state = 0;
				timerout = 0;
				starttime = 0;
				if (timerInterface != null) {
					timerInterface.onCancel();
				}
			}
			timerInterface = null;
		}
	}

	public void cancel() {
		synchronized (LOCK) {
			remove();
			if (state == 1) {
				state = 0;
				timerout = 0;
				starttime = 0;
			}
			timerInterface = null;
		}
	}

	public void show(long timerout, TimerInterface timerInterface) {
		synchronized (LOCK) {
			// A second show while already shown is ignored, so the first timeout and callback stay
			// in effect.
			if (state == 0) {
				state = 1;
				this.timerout = timerout;
				starttime = System.currentTimeMillis();
				this.timerInterface = timerInterface;
				Director.getIntance().gameStage.addActor(this);
			}
		}
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		synchronized (LOCK) {
			// Example: show(5000, cb) at time t makes the first draw after t+5000 call onTimerout
			// and remove the layer.
			if (state == 1 && timerout > 0 && starttime > 0) {
				long now = System.currentTimeMillis();
				if (now - starttime > timerout) {
					if (timerInterface != null) {
						timerInterface.onTimerout();
					}
					// State is reset after the callback, so a later show can start a new timing.
					timerInterface = null;
					state = 0;
					timerout = 0;
					starttime = 0;
					remove();
				}
			}
		}
	}

}
