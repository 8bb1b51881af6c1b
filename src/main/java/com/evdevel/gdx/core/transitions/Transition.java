/*
 * Base for scene-change animations: execute plays the animation and drives the TransitionHandler,
 * which disposes the old scene, creates the new one and loads its data. getInitializeSite supplies
 * the direction vector passed to performCreate.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;

/**过渡场景抽象类
 * @ClassName Transition
 */
public abstract class Transition {
	/**
	 * May be null; the execute implementations then keep the scene performCreate returns.
	 */
	protected Scene scene;
	protected float duration;

	public Transition(Scene scene, float duration) {
		this.scene = scene;
		this.duration = duration;
	}
	
	public abstract void execute(TransitionHandler transitionHandler,Scene oldScene, Director.ChangeType changeType,final Director.LoadType loadType,final int stated);
	
	public abstract Vector2 getInitializeSite();
	
	/**
	 * 事件处理接口
	 *
	 */
	public interface TransitionHandler{
		void performDispose(Director.ChangeType changeType); 
		Scene performCreate(Scene scene,Vector2 dir,Director.ChangeType changeType);
		void performLoadData(Scene scene,Director.LoadType loadType, Director.ChangeType changeType, int stated);
	}
}
