/*
 * Shows a modal, fixed tutorial dialog whose text and pointing hand lead the player through guide
 * steps read from the local guide_step table. The hand-indicator constructor reads the saved
 * progress, queries the steps for the calling scene, then builds the label and limits touch so
 * only chosen actors respond. Each next_step call advances one step, swaps in the next queued
 * click listener and actor set, and either updates the text or hides the dialog. A step whose next
 * id is a multiple of SCHEDULE_C_DATUM saves progress and closes the dialog. show and hide switch
 * a full-screen shade drawn behind the window.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

import org.callavia.actor.HandIndicate;
import org.callavia.scenes.localdata.GuideInfo;

/**
 * 引导对话框
 *
 */
public class GuideWindow extends Window {
	private static final String STYLENAME = "default";

	public GuideWindow(String title, Skin skin, String styleName, INFGuideScene iNFGuideScene) {
		// A null or empty styleName falls back to the "default" style.
		super(title, skin, (styleName == null ||"".equals(styleName) ? STYLENAME:styleName) );

		setMovable(false);
		setModal(true);
		// The "point" patch is tinted black at 22% alpha and stretched over the whole screen by
		// draw while shading is on.
		shade = new NinePatchDrawable(new NinePatch(ResFactory.getRes().getDrawable("point", NinePatch.class),
				new Color(0, 0, 0, 0.22f)));
		Table foregroundTable = new Table();
		foregroundTable.setBackground(ResFactory.getRes().getDrawable("130", Drawable.class));
		foregroundTable.setSize(Director.getIntance().getWidth() * 0.67f, Director.getIntance().getHeight() * 0.4f);
		Image boy = new Image(ResFactory.getRes().getDrawable("boy"));
		// The negative left and bottom padding lets the 81%-scaled figure overlap the panel edge.
		foregroundTable.add(boy).size(boy.getWidth() * 0.81f, boy.getHeight() * 0.81f).pad(10, -38, -35, 0);
		Label guide_l = new Label("", ResFactory.getRes().getSkin(), STYLENAME);
		guide_l.setWidth(foregroundTable.getWidth() * 0.67f);
		guide_l.setWrap(true);
		foregroundTable.add(guide_l).size(guide_l.getWidth(), foregroundTable.getHeight() * 0.95f).pad(0, 22, 15, 15);
		add(foregroundTable).size(foregroundTable.getWidth(), foregroundTable.getHeight());
		guide_info_a = new Vector<GuideInfo>();
		this.iNFGuideScene = iNFGuideScene;
	}
	
	/**
	 * 显示手指指引的构造器
	 * @param guider_name 指引者名字
	 * @param skin 皮肤
	 * @param styleName  style名字
	 * @param iNFGuideScene 引导场景接口
	 * @param initial_stage 不为null时，引导对话框直接显示在该stage上
	 * @param exit_actor 跳出类指引的响应控件
	 * @param unique_touchable_actor 指引响应控件
	 * @param intercept_actors 指引需要反应的控件（不具有独占性，沿着引导序进行交换指引与反应）
	 */
	public GuideWindow(final String guider_name, Skin skin, String styleName, INFGuideScene iNFGuideScene, final Stage initial_stage, final Actor exit_actor, final Actor unique_touchable_actor, final Actor... intercept_actors) {
		super("", skin, (styleName == null ||"".equals(styleName) ?STYLENAME : styleName ));
		
		setMovable(false);
		setModal(true);
		shade = new NinePatchDrawable(new NinePatch(ResFactory.getRes().getDrawable("point", NinePatch.class), new Color(0, 0, 0,0.22f)));
		
		// The progress indicator stays up until the async load below has built the dialog.
		Director.getIntance().showProgress();
		this.iNFGuideScene = iNFGuideScene;
		foregroundTable = new Table();
		foregroundTable.setBackground(ResFactory.getRes().getDrawable("230", Drawable.class));
		foregroundTable.setSize(Director.getIntance().getWidth() * 0.67f, Director.getIntance().getHeight() * 0.4f);
		
		Image boy =  new Image(ResFactory.getRes().getDrawable(guider_name));
		int top = 0;
		// Any guider other than "boy" is drawn at 90% scale and shifted up by 30.
		if(!guider_name.equals("boy")) {
			top = -30;
			boy.setScale(0.9f);
		}
		foregroundTable.add(boy).size(boy.getWidth() * 0.6f, boy.getHeight() * 0.6f).pad(top, 50, 0, 0);
		
		//引导手指
		guide_hi = new HandIndicate(0.5f, null, foregroundTable);
		
		listener_cache = new LinkedList<ClickListener>();
		guide_listener_as = new LinkedList<ClickListener>();
		intercept_actor_as = new LinkedList<List<Actor>>();
		guide_schedule = Singleton.getIntance().getGuide_schedule();
		// A saved progress sitting exactly on a segment boundary is bumped past it, for example
		// 200 becomes 201, because ids that are multiples of 100 mark segment ends.
		guide_schedule = guide_schedule + (guide_schedule % SCHEDULE_C_DATUM == 0 ? 1 : 0);
		
		step_index = 0;
		guide_info_a = new Vector<GuideInfo>();
		this.initial_stage = initial_stage;
		
		
		// Until the load sets real names, only Integer.MIN_VALUE passes
		// filter_nointercept_actor_name.
		intercept_actor_names = new int[]{Integer.MIN_VALUE}; //过滤不需拦截的控件
		
		// Steps are matched by the guide scene's simple class name, so each scene class gets its
		// own rows.
		String sql = build_guide_step_sql(iNFGuideScene.getClass().getSimpleName());
		
		// The label and the table are added to the window only inside this callback, so the window
		// has no content until the query answers.
		Director.getIntance().local(sql, new NetDataCallbackAdapter<JSONArray>() {
			@Override
			public void callbackSuccess(JSONArray guide_ingo_ja) {
				try {
					int i = 0;
					int n = guide_ingo_ja.length();
					JSONObject guide_ingo_jo;
					for (; i < n; i++) {
						guide_ingo_jo = guide_ingo_ja.getJSONObject(i);
						guide_info_a.add(Tools.getObjectByMap(guide_ingo_jo, GuideInfo.class));
					}
					// The label opens with the first step's message, or the literal "empty" when
					// no rows came back.
					guide_l = new Label(guide_info_a.size() > 0 ? guide_info_a.get(0).getGuide_mes() : "empty",
							ResFactory.getRes().getSkin(), STYLENAME);
					guide_l.setWidth(foregroundTable.getWidth() * 0.67f);
					guide_l.setFontScale(0.9f);
					guide_l.setColor(Color.valueOf("ab633c"));
					guide_l.setWrap(true);
					foregroundTable.add(guide_l).size(guide_l.getWidth(), foregroundTable.getHeight() * 0.85f).pad(0, 22, 15, 15);
					// The hand indicator takes the label's z-index.
					guide_hi.setZIndex(guide_l.getZIndex());
					add(foregroundTable).size(foregroundTable.getWidth(), foregroundTable.getHeight());
					
					
					// With a given stage the dialog is shown on the next frame and actor
					// interception is skipped entirely.
					if(initial_stage != null) {
						Director.getIntance().postRunnable(new Runnable() {
							
							@Override
							public void run() {
								show(initial_stage);
								setZIndex(1000);
								Director.getIntance().hiddenProgress();
							}
						});
						return ;
					}
					
					//控件拦截
					if(intercept_actors != null) {
						// Actor names must parse as ints; the array holds one entry per intercept
						// actor plus the exit actor's name in the last slot, with MIN_VALUE for
						// null or unnamed actors.
						intercept_actor_names = new int[intercept_actors.length+1];
						if(exit_actor == null || exit_actor.getName() == null || "".equals(exit_actor.getName())) {
							intercept_actor_names[intercept_actors.length] = Integer.MIN_VALUE;
						} else {
							intercept_actor_names[intercept_actors.length] = Integer.parseInt(exit_actor.getName());
						}
						for (i = 0; i < intercept_actors.length; i++) {
							if(intercept_actors[i]== null || intercept_actors[i].getName() == null || "".equals(intercept_actors[i].getName())) {
								intercept_actor_names[i] = Integer.MIN_VALUE;
							} else {
								intercept_actor_names[i] = Integer.parseInt(intercept_actors[i].getName());
							}
						}
					}
					
					indicate_actor(exit_actor, unique_touchable_actor, intercept_actors);
					Director.getIntance().hiddenProgress();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 引导进度的分段基数
	 */
	private int SCHEDULE_C_DATUM = 100;
	
	public static final int GUIDE_OVER_SCHEDULE = 405;
	
	private Stage initial_stage = null;
	private Scene initial_scene = null;
	
	
	private Queue<ClickListener> listener_cache; //控件临时监听器
	private Table foregroundTable;
	/**
	 * Next id of the step most recently passed by next_step; a multiple of SCHEDULE_C_DATUM ends
	 * the guide segment.
	 */
	private int next_guide_schedule;
	private int[] intercept_actor_names; //针对拦截不需要反应的控件，不进行监听控制
	
	public void setInitial_stage(Stage initial_stage) {
		this.initial_stage = initial_stage;
	}
	public void setInitial_scene(Scene initial_scene) {
		this.initial_scene = initial_scene;
	}
	
	/**
	 * For guide_schedule 201 the range is 201 <= id <= (201/100+1)*100 = 300, so only the current
	 * segment's steps for this scene are selected.
	 */
	public String build_guide_step_sql(String scene_name) {
		String sql = "select * from guide_step where "
				+ guide_schedule + "<= id and id<= " + ((guide_schedule / SCHEDULE_C_DATUM) + 1)
				* SCHEDULE_C_DATUM 
				+ " and scene_name= '" + scene_name
				+ "'";
		System.out.println("//=== " + sql);
		return sql;
	}
	
	/**
	 * 缓存 (控件)拦截
	 * 引导时需要屏蔽的控件
	 * @param exit_actor 跳出响应控件
	 * @param unique_touchable_actor 引导指引反应组件
	 * @param intercept_actors 引导过程中要交换的情况
	 */
	public void add_intercept_actor(Actor exit_actor, Actor unique_touchable_actor, Actor... intercept_actors) {
		// The order matters: next_step reads the first two entries back as the exit actor and the
		// touchable actor, and the rest as intercept pairs.
		Vector<Actor> intercept_actor_v = new Vector<Actor>();
		intercept_actor_v.add(exit_actor);
		intercept_actor_v.add(unique_touchable_actor);
		for(Actor intercept_actor : intercept_actors) {
			intercept_actor_v.add(intercept_actor);
		}
		intercept_actor_as.offer(intercept_actor_v);
	}
	
	private int guide_schedule;
	private int step_index;
	/**
	 * The first listener goes straight onto the hand indicator; later ones wait in a queue and
	 * next_step moves to the next one on each non-final step.
	 */
	public void add_guide_listener(ClickListener listener) {
		if (dedicated_listener == null) {
			dedicated_listener = listener;
			guide_hi.addListener(dedicated_listener);
		} else {
			guide_listener_as.offer(listener);
		}
	}
	private final List<GuideInfo> guide_info_a;
	private HandIndicate guide_hi;
	public void next_step() {
		// Stops when every step is used or when the current step's next_id does not match the
		// following row's id, so the chain only moves along consecutive links; the last row is
		// exempt from the link check.
		if (step_index > guide_info_a.size() - 1
				|| (step_index < guide_info_a.size() - 1 && guide_info_a.get(step_index).getNext_id() != guide_info_a
						.get(step_index + 1).getId()))
			return;

		// Example: rows 201→202 and 202→300; the first call stores 201 and moves on, and the
		// second stores 202 and reaches 300, which ends the segment.
		guide_schedule = guide_info_a.get(step_index).getId();
		next_guide_schedule = guide_info_a.get(step_index).getNext_id();
		step_index++;
		Singleton.getIntance().setGuide_schedule(guide_schedule);

		// At a segment end the next id becomes the saved progress, is written to user data as
		// teach_progress, is sent in an update payload, and the dialog closes.
		if (next_guide_schedule % SCHEDULE_C_DATUM == 0) {
			
			Singleton.getIntance().setGuide_schedule(next_guide_schedule);
			
			Singleton.getIntance().getUserData().update("teach_progress", next_guide_schedule);
			JSONObject data = new JSONObject();
			JSONObject user = new JSONObject();
			try {
				user.put("teach_progress=d", next_guide_schedule);
				data.put("user", user);
				data.put("serial_number", 107);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Singleton.getIntance().synthesize_update(data, iNFGuideScene);
			hide();
		} else {
			// Each non-final step takes the next queued actor set; a non-numeric actor name throws
			// NumberFormatException here, which this method does not catch.
			List<Actor> intercept_actor_l = intercept_actor_as.poll();
			if (intercept_actor_l != null) {
				intercept_actor_names = new int[intercept_actor_l.size()];
				for (int i = 0; i < intercept_actor_l.size(); i++) {
					if(intercept_actor_l.get(i)== null || intercept_actor_l.get(i).getName() == null || "".equals(intercept_actor_l.get(i).getName())) {
						intercept_actor_names[i] = Integer.MIN_VALUE;
					} else {
						intercept_actor_names[i] = Integer.parseInt(intercept_actor_l.get(i).getName());
					}
				}
				Actor exit_actor = intercept_actor_l.remove(0);
				Actor unique_touchable_actor = intercept_actor_l.remove(0);
				indicate_actor(exit_actor, unique_touchable_actor, intercept_actor_l.toArray(new Actor[0]));
			}
			// Moves to the next queued listener; if the queue is empty the hand indicator is left
			// with no guide listener.
			guide_hi.removeListener(dedicated_listener);
			dedicated_listener = guide_listener_as.poll();
			if (dedicated_listener != null) {
				guide_hi.addListener(dedicated_listener);
			}
			// The dialog also hides when a step with text is followed by one whose message is
			// "empty", so "empty" rows act as silent steps while the player works outside the
			// dialog.
			if (step_index > guide_info_a.size() - 1
					|| (!"empty".equals(guide_info_a.get(step_index - 1).getGuide_mes()) && "empty"
							.equals(guide_info_a.get(step_index).getGuide_mes()))) {
				hide();
			} else {
				guide_l.setText(guide_info_a.get(step_index).getGuide_mes());
			}
		}
	}
	private SnapshotArray<Actor> actors;
	private ClickListener dedicated_listener;
	private Queue<ClickListener> guide_listener_as;
	private Label guide_l;
	private Queue<List<Actor>> intercept_actor_as;
	/**
	 * 引导响应控件
	 * 沿着引导序进行交换响应与指引
	 * @param unique_touchable_actor 引导指引反应组件
	 * @param intercept_actors 引导过程中要交换的情况
	 */
	public void indicate_actor(Actor exit_actor, Actor unique_touchable_actor, Actor... intercept_actors) {
		
		// Always zero, so only the first pair (or first actor in exit mode) moves the hand
		// indicator.
		int tonext_intercept_actor_index = 0;
		for(int i=0; i < intercept_actors.length; i++) {
			// With a touchable actor, intercept_actors is read as (actor, parent) pairs; an odd
			// count would index past the end.
			if(unique_touchable_actor != null) {//非跳出指引
				Group parent;
				Actor actor;
					// A null actor with a Widget parent just disables that widget; a Group parent
					// lets only its children take touches, and since the actor is null every child
					// but the hand gets disabled below.
					if(intercept_actors[i] == null && intercept_actors[i+1] != null) {
						actor = intercept_actors[i];
						if(intercept_actors[i+1] instanceof Widget) {
							intercept_actors[i+1].setTouchable(Touchable.disabled);
							i++;
							continue;
						} else {
							parent = (Group) intercept_actors[i+1];
							parent.setTouchable(Touchable.childrenOnly);
						}
					} else if(intercept_actors[i] != null && intercept_actors[i+1] == null) {
						actor = intercept_actors[i];
						parent = intercept_actors[i].getParent();
						if(parent == null) {
							i++;
							continue;
						}
						parent.setTouchable(Touchable.enabled);
					}
					else {
						actor = intercept_actors[i];
						parent = (Group) intercept_actors[i+1];
						parent.setTouchable(Touchable.enabled);
						int j=0;
						// Climbs at most four levels from the actor so that the direct child of
						// the given parent is the one kept enabled.
						while(j < 4 && parent != actor.getParent()) {
							actor = actor.getParent();
							j++;
						}
					}
					actors = parent.getChildren();
					// begin/end take a snapshot, so the children array can change during the loop
					// without disturbing it.
					actors.begin();
					for (Actor child_a : actors) {
						if(child_a == actor || child_a == guide_hi) {
							child_a.setTouchable(Touchable.enabled);
						} else {
							child_a.setTouchable(Touchable.disabled);
						}
					}
					actors.end();
				// The first pair also moves the hand onto the touchable actor, provided that actor
				// has a parent.
				if(i == tonext_intercept_actor_index) { //最新添加控件定位指引器
					parent = unique_touchable_actor.getParent();
					if(parent != null) {
						guide_hi.relocated(unique_touchable_actor, parent);
					}
				}
				i++;
			} else {
				// In exit mode, finding this window in the list re-shows the dialog next frame on
				// the stage if set, otherwise on the scene, and puts the hand back on the panel.
				if(intercept_actors[i] == this) {//跳出指引，重新显示对话框
					Director.getIntance().postRunnable(new Runnable() {
						
						@Override
						public void run() {
							if(initial_stage == null) {
								show(initial_scene); 
							}else {
								show(initial_stage);
							}
							setZIndex(1000);
						}
					});
					guide_hi.relocated(null, foregroundTable); //跳转重新显示
					return;
				} else if(i == tonext_intercept_actor_index) { //最新添加控件定位指引器
					Group parent = intercept_actors[i].getParent();
					guide_hi.relocated(intercept_actors[i], parent);
				}
			}
		}
				
	}
	
	/**
	 * 过滤控件名：在拦截名单内则返回原名，否则返回Integer.MIN_VALUE
	 */
	public int filter_nointercept_actor_name(int actor_name) {
		
		//非拦截的控件
		for (int i = 0; i < intercept_actor_names.length; i++) {
			if(actor_name == intercept_actor_names[i]) {
				return actor_name;
			}
		}
		return Integer.MIN_VALUE;
	}
	
	public float fadeDuration = 0.4f;
	private TransitionType transitionType = TransitionType.ZOOM;
	private boolean shading;
	private NinePatchDrawable shade;
	
	/**
	 * Packs the window, centres its origin for scaling, then places it relative to the stage
	 * centre (px, py).
	 */
	public GuideWindow show(Stage stage) {
		shading=true;
		pack();
		setOrigin(getWidth() / 2, getHeight() / 2);
		float px = (stage.getWidth() - getWidth()) / 2;
		float py = (stage.getHeight() - getHeight()) / 2;
		Action action =null;
		if (transitionType == null) {
			setPosition(px, py);
			stage.addActor(this);
		}  else {
			// The transition type's x and y factors shift the start by half the stage plus half
			// the window along each axis.
			setPosition(
					TransitionType.getValues(transitionType).x * (stage.getWidth() / 2 + getWidth() / 2) + px,
					TransitionType.getValues(transitionType).y * (stage.getHeight() / 2 + getHeight() / 2) + py);

			stage.addActor(this);
			switch (transitionType) {
			case ZOOM:
				// ZOOM grows the window from scale 0 to 1 with an elastic ease over four times
				// fadeDuration, 1.6 s by default.
				setScale(0);
				action = (Actions.scaleTo(1.0f, 1.0f, fadeDuration*4, new Interpolation.ElasticOut(2,20)));
				
				break;
			default:
				break;
			}
			addAction(action);
		}
		return this;

	}
	
	/**
	 * Same placement and transition as show(Stage), measured against the scene's size.
	 */
	public GuideWindow show(Scene scene) {
		shading=true;
		pack();
		setOrigin(getWidth() / 2, getHeight() / 2);
		float px = (scene.getWidth() - getWidth()) / 2;
		float py = (scene.getHeight() - getHeight()) / 2;
		Action action =null;
		if (transitionType == null) {
			setPosition(px, py);
			scene.addActor(this);
		}  else {
			setPosition(
					TransitionType.getValues(transitionType).x * (scene.getWidth() / 2 + getWidth() / 2) + px,
					TransitionType.getValues(transitionType).y * (scene.getHeight() / 2 + getHeight() / 2) + py);

			scene.addActor(this);
			switch (transitionType) {
			case ZOOM:
				setScale(0);
				action = (Actions.scaleTo(1.0f, 1.0f, fadeDuration*4, new Interpolation.ElasticOut(2,20)));
				
				break;
			default:
				break;
			}
			addAction(action);
		}
		return this;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The shade is drawn first, from (0,0) across the full Director size, with the window's
		// alpha times parentAlpha, so it dims everything behind the dialog.
		if (shading) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			shade.draw(batch, 0, 0, Director.getIntance().getWidth(), Director.getIntance().getHeight());
		} 
		super.draw(batch, parentAlpha);
	}
	/**
	 * Turns off the shade before the window leaves its parent.
	 */
	public void hide(){
		shading = false;
		remove();
	}

	private INFGuideScene iNFGuideScene;
}
