/*
 * SlideInTransition variant using the TransitionType.SLIDEINR vector both as the creation site and
 * as the per-axis slide multiplier.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.enums.TransitionType;

public class SlideInRTransition extends SlideInTransition {

	public SlideInRTransition(Scene scene, float duration) {
		super(scene, duration);
	}

	@Override
	public Vector2 getInitializeSite() {
		return TransitionType.getValues(TransitionType.SLIDEINR);
	}

}
