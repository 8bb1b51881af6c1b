package com.evdevel.gdx.core;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 层
 *
 */
public class Layer extends Group{
	
}
