/*
 * Reuses the looping five-frame effect with the texiao20 frame prefix.
 */
package org.callavia.actor;

//荆棘效果, 选角色时魔法阵下的光环
public class ThornEffect extends AnimEffectActor {

	public ThornEffect() {
		super("texiao20");
	}
}
