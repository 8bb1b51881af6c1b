/*
 * Screen transition kinds, each holding a direction vector set at construction; SLIDEINB holds
 * (0,-1), while FADE, ROTOZOOM and ZOOM hold (0,0).
 */
package com.evdevel.gdx.core.enums;

import com.badlogic.gdx.math.Vector2;

public enum TransitionType{
	FADE(0,0), SLIDEINB(0,-1), SLIDEINL(-1,0), SLIDEINR(1,0), SLIDEINT(0,1),ROTOZOOM(0,0),ZOOM(0,0);
	 
	Vector2 vector2 = new Vector2();
	TransitionType(float x, float y) {
     vector2.set(x, y);
     
	}
	public static Vector2 getValues(TransitionType type) {
		return type.vector2;
	}
}
