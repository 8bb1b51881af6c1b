/*
 * Lays out a group's actors on an ellipse and turns them one slot at a time by reusing one
 * OvalAction per actor. Actors are queued with addActor(actor, isEnd), and the isEnd call runs
 * arrangeActors. That method sizes the group, gives each actor a starting angle and an action, and
 * adds them as children. whirl_one_step then restarts every action and hands each one to a
 * different actor, chosen through actor_action_offset and the two mappings between list order and
 * ring order.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.core.action.OvalAction;

public class RevolveGroup extends com.badlogic.gdx.scenes.scene2d.Group {
	/** ovalaction list*/
	private Array<OvalAction> oval_actions;
	private int curr_swapping_actor;
	private Actor end_actor;

	/** 当前正面对准的角度*/
	private float front_theta = 0;
	/** 相邻物体之间渐变的色差*/
	private Color delta_color = new Color(0.43f, 0.42f, 0.51f, 0.4f);
	/** 大小渐变之最大比例, 用于第一项以得到遍历的两个物体大小的比例*/
	private float maxScale = 0.78f;
	/** 大小渐变之最小比例, 用于最后一项以得到遍历的两个物体大小的比例*/
	private float minScale = 0.6f;
	/**  OvalAction持续的总时间*/
	private float duration_totel = 1.8f;
	/** 长轴*/
	private float majorRadius = 50.0f;
	/** 短轴 =　majorRadius * extrusion*/
	private float extrusion = 0.56f;
	/** 椭圆坐标系轴旋转角*/
	private float alpha = 0.1566f;
	/** 椭圆坐标系离心率*/
	private float eplison = 0.79f;
	/** 坐标系原点被平移到的位置坐标{X,Y}*/
	private float center_F1[] = new float[2];
	private float center_F2[] = new float[2];

	/** RevolveGroup父容器中, ZIndex的级差值*/
	private int zIndex_multiplier = 1;
	/** 压上所有actor的基底*/
	private final int ZINDEX_C_DATUM = 2;
	/** 动作执行前, oval_action 队列相对于actor队列的偏移量*/
	private int actor_action_offset = 0;
	/** store Actor instance*/
	private SnapshotArray<Actor> actors = new SnapshotArray<Actor>();

	public RevolveGroup(float duration_totel) {
		super();
		this.duration_totel = duration_totel;
	}

	/**
	 * 加入actor, 当isEnd为true时排列组中所有actor<br>
	 * @param actor: 被加入的actor<br>
	 * @param isEnd: actor是否被传入尾部<br>*/
	public void addActor(Actor actor, boolean isEnd) {
		// Actors only queue until a call with isEnd true; arrangeActors then rebuilds actions for
		// every queued actor, not just the new one.
		actors.add(actor);
		if (isEnd) {
			end_actor = actor;
			arrangeActors();
		}
	}

	public boolean removeOne(Actor actor) {
		actors.removeValue(actor, true);
		return actor.remove();
	}

	/**
	 * 按index删除队列中某个Actor
	 * 
	 * @param targetIndex
	 * @return
	 */
	public Actor removeOne(int targetIndex) {
		Actor targetActor = actors.removeIndex(targetIndex);
		targetActor.remove();
		return targetActor;
	}

	/** 排列组中所有Actor操作,用法如 addActor()*/
	private void arrangeActors() {
		Vector2 vec = new Vector2();
		// Minor radius is a * sqrt(1 - e^2); with majorRadius 50 and eplison 0.79 it is about
		// 30.66.
		double minorRadius = Math.sqrt(Math.pow(majorRadius, 2) - Math.pow(majorRadius, 2) * Math.pow(eplison, 2));
		// Width adds the major axis, scaled by cos(alpha), to the scaled end actor, and height
		// does the same with the minor axis; with the defaults these add about 98.8 and 60.6.
		vec.set(maxScale * end_actor.getWidth() + (float) (Math.cos(alpha) * 2 * majorRadius), maxScale * end_actor.getHeight() + (float) (Math.cos(alpha) * 2 * minorRadius));
		setSize(vec.x, vec.y);
		center_F2[0] = majorRadius * (1 + eplison);
		center_F2[1] = (float) minorRadius;

		int len = actors.size;
		this.actors.begin();
		int start_hemi = len % 2;						// 队列起始之半球坐标系
		float delta_theta = 6.283f / len; 	// 所有坐标系间隔的角
		oval_actions = new Array<OvalAction>();
		OvalAction tmp;
		int zIndex = zIndex_multiplier - 1;				// 分层关系zIndex 的计量值
		float[] thetas = new float[2];					// 角度交替运用
		// 添加第一个actor
		thetas[0] = front_theta + (len - (len - start_hemi) / 2) * delta_theta;
		// Actor 0 starts at front_theta plus 2Δ with 4 actors, or plus 3Δ with 5 actors, as the
		// formula for thetas[0] gives.
		tmp = new OvalAction(duration_totel / len, alpha, eplison, majorRadius, extrusion, center_F2, delta_color, maxScale, minScale, thetas[0], delta_theta, front_theta, zIndex, this);
		// With two actors, actor 0 is the one at index len - 2, so it gets the same mark the loop
		// gives that index.
		if (len - 2 == 0) {
			tmp.setIsNotBackward2(0);
		} // end if
		tmp.arrangeActor(actors.get(0));
		tmp.setStart_hemi(start_hemi);
		oval_actions.add(tmp);
		addActor(actors.get(0));
		// 添加后续actors
		for (int i = 1; i < len; i++) {
			zIndex += zIndex_multiplier;
			// Two angle chains run from actor 0, one stepping down by Δ and one stepping up, each
			// reading its own slot of thetas except at i = 1. With 4 actors, actors 0..3 get 2Δ,
			// 3Δ, Δ, 4Δ, so the last one lands a full turn from front_theta.
			if ((i - start_hemi) % 2 == 0) { // 与第一个相反象限的坐标轴,部分属性要记录下来
				thetas[i % 2] = thetas[(i == 1 ? 0 : i % 2)] - delta_theta;
				tmp = new OvalAction(duration_totel / len, alpha, eplison, majorRadius, extrusion, center_F2, delta_color, maxScale, minScale, thetas[i % 2], delta_theta, front_theta, zIndex, this);
				if (i == len - 2) {
					tmp.setIsNotBackward2(0);
				}
				tmp.setStart_hemi(start_hemi);
			} else { //与第一个同象限坐标轴
				thetas[i % 2] = thetas[(i == 1 ? 0 : i % 2)] + delta_theta;
				tmp = new OvalAction(duration_totel / len, alpha, eplison, majorRadius, extrusion, center_F2, delta_color, maxScale, minScale, thetas[i % 2], delta_theta, front_theta, zIndex, this);
				// For two or more actors the last index always takes this branch, and index len -
				// 2 always takes the first one.
				if (i == len - 1) {
					tmp.setIsFrontActor(true);
				}
				tmp.setStart_hemi(start_hemi);
			} // end else
			tmp.arrangeActor(actors.get(i));
			oval_actions.add(tmp);
			addActor(actors.get(i));
		} // end for
		this.actors.end();
		actor_action_offset = 0;
	}

	public void set_actors_zI() {

		int len = actors.size;
		this.actors.begin();
		for (int i = 1; i < len; i++) {

		}
		this.actors.end();

	}

	/**
	 * @param direction: 将旋转方向分为直流和反流, <br>
	 * 往直流旋转对应参数direction=1而向反流方向则 =-1*/
	public void whirl_one_step(int direction) {
		// oval_actions is only built by arrangeActors, so this needs an earlier addActor call with
		// isEnd true.
		int len = oval_actions.size;
		curr_swapping_actor = -1;
		// 先把所有actions重新指定给Actors
		this.actors.begin();
		if (direction == 1) {
			for (int i = 0; i < len; i++) {
				// Action i goes to the actor whose ring position is offset slots behind its own.
				// Forward reads the offset before the increment and reverse after the decrement,
				// so a forward step followed by a reverse step reuse one pairing, played backward.
				int curr_actor_i = calculateActorIndex(len, (calculateActionIndex(len, i) - actor_action_offset + len) % len);
				oval_actions.get(i).restart();
				oval_actions.get(i).setReverse(false);
				actors.get(curr_actor_i).addAction(oval_actions.get(i));
			}
			actor_action_offset = ++actor_action_offset % len;
		} else {
			// Any direction other than 1 lands here. Java's % keeps the sign, so the offset stays
			// within -(len-1)..len-1, and the + len below keeps the ring position non-negative.
			actor_action_offset = --actor_action_offset % len;
			for (int i = 0; i < len; i++) {
				int curr_actor_i = calculateActorIndex(len, (calculateActionIndex(len, i) - actor_action_offset + len) % len);
				oval_actions.get(i).restart();
				oval_actions.get(i).setReverse(true);
				actors.get(curr_actor_i).addAction(oval_actions.get(i));
			}
		}
		this.actors.end();
	}

	public int getCurr_swapping_actor() {
		return curr_swapping_actor;
	}

	public void setCurr_swapping_actor(int curr_swapping_actor) {
		this.curr_swapping_actor = curr_swapping_actor;
	}

	/** 交换getChildren()中第0与第1个actor, 再交换第0与第2个actor*/
	public void swap_children(int zIndex) {
		SnapshotArray<Actor> children = this.getChildren();

		// Needs at least three children; [A, B, C] ends as [C, A, B].
		Actor tmp = children.get(0);
		children.set(0, children.get(1));
		children.set(1, tmp);
		Actor tmp1 = children.get(0);
		children.set(0, children.get(2));
		children.set(2, tmp1);
	}

	/** 由队列位置求对应的actor index, 两个半球的位置交替排列*/
	private int calculateActorIndex(int len, int actionIndex) {
		// Maps a ring position to a list index and is the inverse of calculateActionIndex. With 4
		// actors, positions 0..3 give actors 0, 1, 3, 2; with 5 actors they give 0, 2, 4, 3, 1,
		// matching the angles set in arrangeActors.
		int result;
		int start_hemi = len % 2;
		if (actionIndex == 0) {
			result = 0;
		} else if (actionIndex <= Math.floor(len / 2)) {
			result = actionIndex * 2 - (1 - start_hemi);
		} else {
			result = len * 2 - actionIndex * 2 - start_hemi;
		}
		return result;
	}

	/** 已知actor中的index求ActorIndex与 actionIndex 对应的关系*/
	private int calculateActionIndex(int len, int actorIndex) {
		// With 4 actors, list indexes 0..3 give ring positions 0, 1, 3, 2; with 5 actors they give
		// 0, 4, 1, 3, 2.
		int result;
		int start_hemi = len % 2;
		if (actorIndex == 0) {
			result = 0;
		} else if ((actorIndex - start_hemi) % 2 == 1) {
			result = (int) Math.ceil((double) actorIndex / 2);
		} else {
			result = len - (int) Math.ceil((double) actorIndex / 2);
		}
		return result;
	}
}
