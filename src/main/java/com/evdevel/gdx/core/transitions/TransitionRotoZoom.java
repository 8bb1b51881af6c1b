/*
 * Spinning zoom transition: the old scene shrinks to nothing while turning three full times, the
 * handler swaps scenes, and the new scene grows from scale 0 to 1 while turning four full times
 * before its data loads. Without an old scene only the second half runs.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.enums.TransitionType;

public class TransitionRotoZoom extends Transition {

	public TransitionRotoZoom(Scene scene, float duration) {
		super(scene, duration);
	}

	@Override
	public void execute(final TransitionHandler transitionHandler,
			Scene oldScene, final Director.ChangeType changeType,
			final Director.LoadType loadType, final int stated) {
		if(oldScene != null){
			// Starting at 0 makes the 360*3 = 1080 degree spin end upright.
			oldScene.setRotation(0);
			oldScene.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0, 0, duration),Actions.rotateBy(360*3, duration)),Actions.run(new Runnable() {
				
				@Override
				public void run() { 
					transitionHandler.performDispose(changeType);
					Scene temp = transitionHandler.performCreate(scene,
							getInitializeSite(), changeType);
					if (scene == null)
						scene = temp;
					scene.setScale(0);
					scene.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, duration),Actions.rotateBy(360*4, duration)), Actions.run(new Runnable() {

						@Override
						public void run() {
							// rotateBy leaves the rotation at its start plus 1440, so it is reset
							// to 0 and the scale pinned to 1 before data loads.
							scene.setRotation(0);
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
			scene.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, duration),Actions.rotateBy(360*4, duration)), Actions.run(new Runnable() {

				@Override
				public void run() {
					scene.setRotation(0);
					scene.setScale(1);
					transitionHandler.performLoadData(scene,loadType, changeType,stated);
				}
			})));
		}
		
	}

	@Override
	public Vector2 getInitializeSite() {
		return TransitionType.getValues(TransitionType.ROTOZOOM);
	}

}
