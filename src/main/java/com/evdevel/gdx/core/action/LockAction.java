/*
 * Waits out its duration doing nothing, then adds the given click listener back to its actor and
 * removes itself.
 */
package com.evdevel.gdx.core.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 设置控件短时间不可点击
 * */
public class LockAction extends TemporalAction {
    private ClickListener cl;
	public LockAction(ClickListener cl,float duration) {
		super(duration);
		this.cl = cl;
	}
	@Override
	protected void update(float percent) {
	}
	@Override
	protected void end() {
		restart();
		actor.addListener(cl);
		actor.removeAction(this);
	}
	
}
