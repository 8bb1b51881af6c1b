/*
 * Base for directional slides: the new scene is created first, then old and new scenes move
 * together by the site vector times their size, and only once the new scene stops is the old one
 * disposed and data loaded.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;

public abstract class SlideInTransition extends Transition {
	public SlideInTransition(Scene scene, float duration) {
		super(scene, duration);
	}

	@Override
	public void execute(final TransitionHandler transitionHandler,
			Scene oldScene, final Director.ChangeType changeType,
			final Director.LoadType loadType, final int stated) {
		Scene temp = transitionHandler.performCreate(scene,
				getInitializeSite(), changeType);
		if (scene == null)
			scene = temp;
		if (oldScene != null)
			oldScene.addAction(Actions.sequence(Actions.moveTo(oldScene.getX()
					- oldScene.getWidth() * getInitializeSite().x,
					oldScene.getY() - oldScene.getHeight()
							* getInitializeSite().y, duration,
					Interpolation.fade)));
		// Each scene moves by minus width times x and minus height times y from where it is; a
		// site of (1, 0) on an 800-wide scene moves it 800 units toward negative x, with fade
		// easing.
		scene.addAction(Actions.sequence(Actions.moveTo(scene.getX()
				- scene.getWidth() * getInitializeSite().x,
				scene.getY() - scene.getHeight() * getInitializeSite().y,
				duration, Interpolation.fade), Actions.run(new Runnable() {

			@Override
			public void run() {
				transitionHandler.performDispose(changeType);
				transitionHandler.performLoadData(scene, loadType, changeType,
						stated);
			}
		})));
	}

}
