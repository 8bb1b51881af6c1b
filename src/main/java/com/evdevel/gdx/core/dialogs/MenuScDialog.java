/*
 * Builds a dialog panel as a scene2d Group: a background table, a title, two swinging lanterns
 * and, for the chooseroledialog type, a character picker. The constructor only creates the pieces.
 * setSize must come before draw_content, because every position in draw_content is worked out from
 * bgTable's size. whirl_one_step and get_role_info use actors that exist only after draw_content
 * has run with chooseroledialog. Clicks on the two side images and on the confirm button all go to
 * one listener passed in from outside, which tells them apart by actor name.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.action.LockAction;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.RevolveGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.ManName;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.gdx.core.utils.WomanName;

import java.util.Random;

import org.callavia.actor.MagicArray;
import org.callavia.actor.ThornEffect;

public class MenuScDialog extends Group{
	
	/**
	 * Created only in the chooseroledialog branch of draw_content; whirl_one_step dereferences it
	 * without a check.
	 */
	private MagicArray magica;
	public Table table_L1;/***转动的男女信息表***/
	private RevolveGroup revolveGroup;
	private EditView nick_name_ev;
	private Image boy_b;
	private Image girl_b;
	private Action lock_b;
	private Action lock_g;
	private Image left_button;
	private Image right_button;
	/**
	 * Last direction passed to whirl_one_step, starting at 1; whirl_one_step compares against it
	 * to decide whether magica flips.
	 */
	private int currentDirection = 1;
	public Table bgTable = new Table();
	
	/*****灯笼********/
	private Group lantern1_g;/***灯笼1*****/
	private Group lantern2_g;/***灯笼2******/
	
	private Image title;
	/**
	 * Chooses what draw_content builds; none gives only the title and the lanterns.
	 */
	private CONTENT_TYPE content_type;
	public enum CONTENT_TYPE{
		chooseroledialog,
		none 
	}

	public RevolveGroup getRevolveGroup() {
		return revolveGroup;
	}

	/**
	 * Shared by boy_b ("2"), girl_b ("3"), ok_tb ("10") and both LockActions, so the caller's
	 * handler receives every click.
	 */
	private ClickListener listener;
	private Random random ;
	private WomanName wn;
	private ManName mn;
	
	public MenuScDialog(Image title,ClickListener listener,CONTENT_TYPE content_type) {
		// The title is stored here but only placed and added in draw_content.
		bgTable.setBackground(ResFactory.getRes().getDrawable("77"));
		this.title = title;
		lantern1_g = estab_lantern();
		lantern2_g = estab_lantern();
		addActor(bgTable);
		this.content_type = content_type;
		this.listener = listener;
		random = new Random();
		wn = new WomanName();
		mn = new ManName();
	}
	public  void setSize(float width , float height){
		// bgTable is kept the same size as the group because draw_content lays everything out from
		// bgTable's width and height.
		bgTable.setSize(width, height);
		super.setSize(width, height);
	}
	
	/****建立一个灯笼****/
	public Group estab_lantern(){
		// Height is half the nail plus the lantern minus 3, so the nail overlaps the lantern top;
		// e.g. nail 20 and lantern 60 give height 67, and the nail sits at y 45, spanning 45 to
		// 65. The nail is added last so it draws over the lantern.
		Group lanternG  = new Group();
		Image nail = new Image(ResFactory.getRes().getDrawable("14"));
		Image lantern1 = new Image(ResFactory.getRes().getDrawable("13"));
		lanternG.setSize(lantern1.getWidth(), nail.getHeight()/2+lantern1.getHeight()-3);
		nail.setPosition(lanternG.getWidth()/2-nail.getWidth()/2, lanternG.getHeight()-nail.getHeight()-2);
		lantern1.setPosition(lanternG.getWidth()/2-lantern1.getWidth()/2, 0);
		lanternG.addActor(lantern1);
		lanternG.addActor(nail);
		return lanternG;
	}
	
	public void draw_content(){
		// y = H - 0.8h, so the top 20% of the title sticks out above the background.
		title.setPosition(bgTable.getWidth()/2-title.getWidth()/2, bgTable.getHeight()-title.getHeight()*0.8f);
		bgTable.addActor(title);
		
		lantern1_g.setPosition(lantern1_g.getWidth()*0.54f, bgTable.getHeight()- lantern1_g.getHeight()-100);
		// Pivot for the swing, which rotates between -5 and 5 degrees, 0.8s each way, forever.
		lantern1_g.setOrigin(23, 88);
		lantern1_g.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-5, 0.8f),Actions.rotateTo(5, 0.8f))));
		bgTable.addActor(lantern1_g);
		
		// Mirrors lantern1 across the panel: x = width - lantern1.x - 60.
		lantern2_g.setPosition( bgTable.getWidth()-lantern1_g.getX()-60, lantern1_g.getY());
		lantern2_g.setOrigin(23, 88);
		lantern2_g.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-5, 0.8f),Actions.rotateTo(5, 0.8f))));
		bgTable.addActor(lantern2_g);
		switch (content_type) {
		case chooseroledialog:
			table_L1 = new Table();
			table_L1.setSize(bgTable.getWidth()-40, bgTable.getHeight()*0.75f);
			
			Image boy = new Image(ResFactory.getRes().getDrawable("boy", Drawable.class));
			Image girl = new Image(ResFactory.getRes().getDrawable("girl", Drawable.class));
			boy.setOrigin(boy.getWidth()/2, boy.getHeight()/2);
			girl.setOrigin(girl.getWidth()/2, girl.getHeight()/2);
			revolveGroup = new RevolveGroup(1.6f);
			revolveGroup.addActor(girl,false);
			revolveGroup.addActor(boy,true);
			// Uses revolveGroup's height after both figures were added, so this must follow the
			// addActor calls.
			revolveGroup.setPosition(15, bgTable.getHeight()*0.3f-revolveGroup.getHeight()*0.82f);
			table_L1.addActor(revolveGroup);
			
			// One LockAction per button so each can run on its own actor; whirl_one_step adds
			// these same two objects again on each step.
			lock_b = new LockAction(listener, 0.8f);
			lock_g = new LockAction(listener, 0.8f);
			
			boy_b = new Image(ResFactory.getRes().getDrawable("149", TextureRegion.class));
			boy_b.setPosition(boy_b.getWidth()- revolveGroup.getWidth()-55,- 20);
			girl_b = new Image(ResFactory.getRes().getDrawable("150", TextureRegion.class));
			girl_b.setPosition(revolveGroup.getWidth()-girl_b.getWidth()+55,- 20);
			boy_b.setName("2");
			boy_b.addListener(listener);
			girl_b.setName("3");
			girl_b.addListener(listener);
			table_L1.addActor(boy_b);
			table_L1.addActor(girl_b);
			magica = new MagicArray(0.3f, 1.3f);
			magica.setPosition(revolveGroup.getX()-magica.getWidth()*0.48f- 10, revolveGroup.getY()-10);
			table_L1.addActor(magica);
			// Index 0 puts the effect behind the figures and buttons; te1 then takes index 0 as
			// well, so it draws beneath magica.
			magica.setZIndex(0);
			ThornEffect te1 = new ThornEffect();
			te1.setPosition(revolveGroup.getX()-magica.getWidth()*0.48f- 8,  revolveGroup.getY()-5);
			table_L1.addActor(te1);
			te1.setZIndex(0);
			
			// Top pad 186 pushes the picker down under the title; row() makes the name group the
			// next row.
			bgTable.add(table_L1).pad(186, 0, 20, 0) .row();
			
			/*******名字*******/
			Group nick_name_g = new Group();
			nick_name_g.setSize(bgTable.getWidth()-40, bgTable.getHeight()*0.15f);
			
			// x is the running left edge of the name row; each widget moves it on by its preferred
			// width plus a gap.
			float x = 5;
			Label lab = new Label("角色名称", ResFactory.getRes().getSkin());
			lab.setColor(Color.valueOf("ffe5c6"));
			lab.setPosition(x, nick_name_g.getHeight()/2-lab.getHeight()/2);
			nick_name_g.addActor(lab);
			x +=lab.getPrefWidth()+20;
			
			nick_name_ev = new EditView("", ResFactory.getRes().getSkin(), "regist", Director.getIntance().keyBoardInterface);
			nick_name_ev.setSize(nick_name_g.getWidth()*0.27f, 36);
			nick_name_ev.setPosition(x, nick_name_g.getHeight()/2-nick_name_ev.getHeight()/2);
			nick_name_g.addActor(nick_name_ev);
			x +=nick_name_ev.getPrefWidth()+25;
			
			Image img = new Image(ResFactory.getRes().getDrawable("151", TextureRegion.class));
			img.setPosition(x, nick_name_g.getHeight()/2-img.getHeight()/2);
			img.setName("10");
			nick_name_g.addActor(img);
			//随机取名字
			img.addListener(new SingleClickListener(true){
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// Fills the field with a generated name, using the same random and name
					// sources on every click.
					nick_name_ev.setText(Tools.getName(wn, mn, random));
				}
			});
			x +=img.getPrefWidth()+22;
			
			TextButton ok_tb = new TextButton("确定", ResFactory.getRes().getSkin());
			ok_tb.setPosition(x, nick_name_g.getHeight()/2-ok_tb.getHeight()/2);
			ok_tb.setName("10");
			ok_tb.addListener(listener);
			nick_name_g.addActor(ok_tb);
			
			// Left pad 290 shifts the name row right within its cell.
			bgTable.add(nick_name_g).pad(73, 290, 0, 0).row();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Rotates the figures one step. The magic array reverses only when the direction changes. It
	 * plays for 0.9s while the figures turn, then stands still. The shared listener is taken off
	 * both buttons, and the same two LockAction objects are added again on every step.
	 */
	public void whirl_one_step(int direction){
		// The flip happens only on a change of direction, so repeated steps the same way keep
		// magica's current direction.
		if (currentDirection != direction) {
			magica.toggle_direction();
		}
		magica.toggle_pause(1);
		// Each call schedules its own delayed resume, so quick repeated steps queue several.
		magica.addAction(Actions.delay(0.90000004f,Actions.run(new Runnable() {
			@Override
			public void run() {
				magica.toggle_pause(0);
			}
		})));
		currentDirection = direction;
		revolveGroup.whirl_one_step(direction);
		boy_b.removeListener(listener);
		boy_b.addAction(lock_b);
		girl_b.removeListener(listener);
		girl_b.addAction(lock_g);
	}
	/***向外面返回角色选择的时候填的信息**/
	public JSONObject get_role_info(){
		// Holds only "nickname". If nick_name_ev was never built, the getText call throws a
		// NullPointerException; a JSONException is printed and the object is returned without the
		// key.
		JSONObject extraData = new JSONObject();
		try {
			extraData.put("nickname", nick_name_ev.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extraData;
	}
}
