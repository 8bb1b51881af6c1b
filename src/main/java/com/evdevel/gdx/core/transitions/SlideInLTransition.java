/*
 * Variant of SlideInTransition whose site vector comes from TransitionType.SLIDEINL, passed to
 * performCreate and used to scale both slides.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.enums.TransitionType;

public class SlideInLTransition extends SlideInTransition {


	public SlideInLTransition(Scene scene, float duration) {
		super(scene, duration);
	}

	@Override
	public Vector2 getInitializeSite() {
		return TransitionType.getValues(TransitionType.SLIDEINL);
	}

}
