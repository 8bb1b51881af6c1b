/*
 * Cross-fade transition: the old scene fades out, the handler disposes it and creates the new
 * scene, which fades in from alpha 0 before its data loads. With an old scene the whole switch
 * takes twice the duration, without one just the duration.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.enums.TransitionType;

/**
 * 过渡：淡入淡出
 * @ClassName FadeTransition
 */
public class FadeTransition extends Transition {

	public FadeTransition(Scene scene, float duration) {
		super(scene, duration);
	}

	@Override
	public void execute(final TransitionHandler transitionHandler,
			Scene oldScene, final Director.ChangeType changeType,
			final Director.LoadType loadType, final int stated) {
			if(oldScene != null){
				oldScene.addAction(Actions.sequence(Actions.fadeOut(duration),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						transitionHandler.performDispose(changeType);
						Scene temp = transitionHandler.performCreate(scene,
								getInitializeSite(), changeType);
						if (scene == null)
							scene = temp;
						// fadeIn animates from the current alpha to 1, so zeroing it first makes
						// the new scene start invisible.
						scene.getColor().a = 0;
						scene.addAction(Actions.sequence(Actions.fadeIn(duration), Actions.run(new Runnable() {

							@Override
							public void run() {
								// Data loads only after the fade-in ends, on a fully opaque scene.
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
				scene.getColor().a = 0;
				scene.addAction(Actions.sequence(Actions.fadeIn(duration), Actions.run(new Runnable() {

					@Override
					public void run() {
						transitionHandler.performLoadData(scene,loadType, changeType,stated);
					}
				})));
			}
	}

	@Override
	public Vector2 getInitializeSite() {
		return TransitionType.getValues(TransitionType.FADE);
	}

}
