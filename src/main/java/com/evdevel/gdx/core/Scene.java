/*
 * A base group for scenes whose lifecycle hooks only log or do nothing until a subclass overrides
 * them.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class Scene extends Group{
    public void create(){System.out.println("create");}
    public void show() {System.out.println("-------------------------------show------------");}
    public void dispose(){}
	public void loadData() {System.out.println("load");}
	
}
