/*
 * Attaches extra click listeners to descendants of a scene2d group by walking its actor tree
 * recursively. For each target class index, the walk attaches that index's listener to matching
 * actors, up to that index's limit.
 */
package com.evdevel.gdx.core.refect;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class AdjunctListenerAgent {

	private Group search_area_g;
	private int[] limit_times;
	private ClickListener[] listeners;
	private Class<?>[] target_classes;

	/**
	 * Listeners are paired with target classes by index, so there must be at least as many
	 * listeners as target classes. If the search area is not a Group, nothing is attached.
	 */
	public AdjunctListenerAgent(int[] limit_times, Class<?>[] target_classes, Actor search_area_a, ClickListener... listeners) {
		this.limit_times = limit_times;
		this.target_classes = target_classes;
		if (search_area_a instanceof Group) {
			search_area_g = (Group) search_area_a;
			this.listeners = listeners;
			adjunct_listeners();
		}
	}

	private void adjunct_listeners() {
		for (int i = 0; i < target_classes.length; i++)
			for (Actor actor : search_area_g.getChildren())
				adjunct_listener(i, actor);
	}

	private void adjunct_listener(int recu_branch, Actor root_actor) {
		// limit_times is the caller's own array, so the caller sees the decremented counts.
		if (limit_times[recu_branch] >= 1)
			if (target_classes[recu_branch].isInstance(root_actor) && root_actor.getListeners().size != 0) {
				root_actor.addListener(listeners[recu_branch]);
				limit_times[recu_branch] -= 1;
			} else if (root_actor instanceof Group && ((Group) root_actor).getChildren() != null && ((Group) root_actor).getChildren().size != 0)
				for (Actor actor : ((Group) root_actor).getChildren())
					adjunct_listener(recu_branch, actor);
	}
}
