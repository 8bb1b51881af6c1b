/*
 * Base click listener that plays a press sound, accepts presses only from pointer 0, and can give
 * press feedback by growing the actor by 0.1 or tinting it. touchDown applies the feedback and
 * touchUp undoes it, so the two must stay paired for the actor to return to its size. Subclasses
 * implement onClick, which clicked calls only for pointer 0.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;

public abstract class SingleClickListener extends ClickListener {
	private boolean scaleOnPress = false;
	private Color color;
	/**
	 * Colour restored on release; it is fixed to white, so a tinted actor ends up white rather
	 * than at whatever colour it had before the press.
	 */
	private Color oldColor = Color.WHITE;

	

	public SingleClickListener() {
	}

	public SingleClickListener(int button) {
		super(button);
	}

	/**
	 * Tints the actor with this colour while pressed; scaling stays off.
	 */
	public SingleClickListener(Color color) {
		this.color = color;
	}

	/**
	 * When scaleOnPress is true the actor grows by 0.1 while pressed and shrinks back on release.
	 */
	public SingleClickListener(boolean scaleOnPress) {
		this.scaleOnPress = scaleOnPress;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// The sound plays before the pointer check, so it also sounds for presses that are then
		// rejected.
		ResFactory.getRes().playSound(LoadPubAssets.sound_press);
		// Only pointer 0 is handled, so multi-touch presses and presses the base listener rejects
		// do nothing; returning false also means touchUp is not received for them.
		if (event.getPointer() != 0 || !super.touchDown(event, x, y, pointer, button))
			return false;
		if (scaleOnPress) {
			Actor actor = event.getListenerActor();
			actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
			// For a mirrored actor (negative scaleX) the 0.1 is added to the magnitude so the flip
			// is kept: -1 becomes -1.1.
			if (actor.getScaleX() < 0)
				actor.setScale(-1 * (Math.abs(actor.getScaleX()) + 0.1f), actor.getScaleY() + 0.1f);
			else
				actor.setScale(actor.getScaleX() + 0.1f, actor.getScaleY() + 0.1f);
		}
		if (color != null) {
			Actor actor = event.getListenerActor();
			actor.setColor(color);
		}
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (scaleOnPress) {
			Actor actor = event.getListenerActor();
			actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
			// Reverses touchDown exactly: -1.1 goes back to -1 and 1.1 goes back to 1.
			if (actor.getScaleX() < 0)
				actor.setScale(-1 * (Math.abs(actor.getScaleX()) - 0.1f), actor.getScaleY() - 0.1f);
			else
				actor.setScale(actor.getScaleX() - 0.1f, actor.getScaleY() - 0.1f);
		}
		if (color != null) {
			Actor actor = event.getListenerActor();
			actor.setColor(oldColor);
		}
		// Runs last, so the base listener decides whether the release counts as a click and calls
		// clicked.
		super.touchUp(event, x, y, pointer, button);
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (event.getPointer() == 0)
			onClick(event, x, y);
	}

	public abstract void onClick(InputEvent event, float x, float y);
}
