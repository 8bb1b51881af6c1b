/*
 * Zoom transition: the old scene scales down to 0, the handler disposes it and creates the new
 * scene, which scales from 0 up to 1, and data loads only when that growth ends. With no old scene
 * it just creates the new scene and grows it over one duration.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.enums.TransitionType;

public class TransitionZoom extends Transition {

	public TransitionZoom(Scene scene, float duration) {
		super(scene, duration);
	}

	@Override
	public void execute(final TransitionHandler transitionHandler,
			Scene oldScene, final Director.ChangeType changeType,
			final Director.LoadType loadType, final int stated) {	
		if(oldScene != null){
			oldScene.addAction(Actions.sequence(Actions.scaleTo(0, 0, duration),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					transitionHandler.performDispose(changeType);
					Scene temp = transitionHandler.performCreate(scene,
							getInitializeSite(), changeType);
					if (scene == null)
						scene = temp;
					// The new scene must start at scale 0, or scaleTo would animate from its
					// current scale.
					scene.setScale(0);
					scene.addAction(Actions.sequence(Actions.scaleTo(1, 1, duration), Actions.run(new Runnable() {

						@Override
						public void run() {
							// Pins the scale to exactly 1 before data loads.
							scene.setScale(1);
							transitionHandler.performLoadData(scene,loadType, changeType,stated);
						}
					})));
				}
			})));
		}else {
			Scene temp = transitionHandler.performCreate(scene,
					getInitializeSite(), changeType);
			if (scene == null)
				scene = temp;
			scene.setScale(0);
			scene.addAction(Actions.sequence(Actions.scaleTo(1, 1, duration), Actions.run(new Runnable() {

				@Override
				public void run() {
					scene.setScale(1);
					transitionHandler.performLoadData(scene,loadType, changeType,stated);
				}
			})));
		}
	}

	@Override
	public Vector2 getInitializeSite() {
		return TransitionType.getValues(TransitionType.ZOOM);
	}
}
