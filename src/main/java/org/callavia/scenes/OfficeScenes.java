/*
 * Builds an office menu of four image buttons, each of which pushes a different scene when tapped,
 * and optionally attaches a guided-tutorial window. create lays out the buttons and reads the
 * shared guide progress from Singleton; that value picks whether a GuideWindow is made and which
 * button it points at. While the guide is active, the shared click listener passes each button id
 * through the window before acting on it, and may advance the guide one step. Once progress
 * reaches GUIDE_OVER_NUM, buttons map straight to their scenes.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.utils.Singleton;

public class OfficeScenes extends BaseScenes implements INFGuideScene{
	/**
	 * Label text for buttons 0 to 3, in the same order as the cases of the listener's switch.
	 */
	private String[] OFFICE_BUSINESS = {"菜谱图鉴","大堂升级","厨房升级","后院升级"};
	private TitleBar titleBar;
	private int guide_schedule;
	private GuideWindow guide_w ;
	private Actor intercept_actor;
	private Actor intercept_actors[];
	/**
	 * Progress at or above this value counts as a finished guide; create compares against it once
	 * and stores the result in GUIDE_OVER_MARK.
	 */
	private int GUIDE_OVER_NUM = 400;
	private boolean GUIDE_OVER_MARK= false;
	private Actor exit_actor=null;
	/**
	 * Progress thresholds read by create: entries 0, 2 and 3 bound its three guide branches.
	 */
	private int[] guide_schedule_a= new int[] {111,121,126,311};
	/**
	 * One listener instance is shared by all four buttons; it tells them apart by the numeric name
	 * each button gets in create.
	 */
	private SingleClickListener listener=new SingleClickListener(true) {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			Button source_actor=(Button) event.getListenerActor();
			int source_actor_name;
			// With no active guide the button name is used as is; otherwise the guide window
			// filters it, and the switch below acts on the filtered value.
			if(GUIDE_OVER_MARK || guide_w == null){
				source_actor_name = Integer.parseInt(source_actor.getName());
			}else{
				source_actor_name=guide_w.filter_nointercept_actor_name(Integer.parseInt(source_actor.getName()));
			}
			
			
			// Only ids above zero advance the guide, so a tap that resolves to 0 pushes its scene
			// without moving the guide forward.
			if(!GUIDE_OVER_MARK && source_actor_name > 0)
				if(guide_w != null)
					guide_w.next_step();
			
			// Any value outside 0 to 3 reaches default and does nothing.
			switch (source_actor_name) {
			case 0:
				Director.getIntance().pushScene(new CaipuScene());
				break;

			case 1:
				Director.getIntance().pushScene(new HallLevUpScene());
				break;
			case 2:
				Director.getIntance().pushScene(new KitchenLevUpScene());
				break;
			case 3:
				Director.getIntance().pushScene(new CellarLevUpScene());
				break;
				
			default:
				break;
			}
		}
	};
	@Override
	public void create() {
		super.create();
		Button.ButtonStyle buttonStyle =new Button.ButtonStyle(
				ResFactory.getRes().getDrawable("77b"),
				ResFactory.getRes().getDrawable("78b"),
				ResFactory.getRes().getDrawable("77b"));
		LinearGroup office_lg= new LinearGroup(LinearGroup.HORIZONTAL);
		office_lg.setMargin(13);
		// The loop index is the button id and also picks the icon drawable key, so buttons 0 to 3
		// use keys "79" to "82".
		for(int i=0;i<4;i++){
			Image img = new Image(ResFactory.getRes().getDrawable(String.valueOf(79+i), TextureRegion.class));
			Button imageButton = new Button(img,buttonStyle);
			imageButton.setName(String.valueOf(i));
			imageButton.addListener(listener);
			Label lab = new Label(OFFICE_BUSINESS[i],ResFactory.getRes().getSkin(),"black");
			lab.setFontScale(1.3f);
			// The label's top padding is 160 minus the icon height, which lines label bottoms up
			// across icons of different sizes; a 100-high icon gives a top pad of 60.
			imageButton.add(lab).pad(160-img.getHeight(),0,-45,0);
			
			office_lg.addActor(imageButton);
		}
		bgTable.add(office_lg).pad(10,-10,0, 0);
		// Progress is read once per create, so a change made while this scene is open takes effect
		// only the next time create runs.
		GUIDE_OVER_MARK = (Singleton.getIntance().getGuide_schedule()>=GUIDE_OVER_NUM)?true:false;
		if(!GUIDE_OVER_MARK){
			guide_schedule=Singleton.getIntance().getGuide_schedule();
			// Branches are tested in order. For example, progress 121 fails the first test (121 >
			// 111) but passes the second (121 <= 126), so button "2" becomes the intercepted
			// actor. Progress from 311 up to 399 matches none of them and leaves guide_w null.
			if(guide_schedule <= guide_schedule_a[0]){
				guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(),"",this,
					Director.getIntance().gameStage, null, null, null);
				// First guide listener: a tap just moves the guide on by one step.
				guide_w.add_guide_listener(new SingleClickListener(true) {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						guide_w.next_step();
						
					}
				});
				// Second guide listener: it registers button "2" and the exit actor as intercept
				// targets, adds a plain ClickListener, and only then advances the guide.
				guide_w.add_guide_listener(new SingleClickListener(true) {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						intercept_actor=office_lg.findActor("2");
						guide_w.add_intercept_actor(exit, null, intercept_actor);
						
						guide_w.add_guide_listener(new ClickListener());
						guide_w.next_step();
					}
				});
			}else if(guide_schedule <= guide_schedule_a[2]){//厨房
				intercept_actor=office_lg.findActor("2");
				guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(),"",this,
					null, exit, null, intercept_actor);
				
			}else if(guide_schedule < guide_schedule_a[3]){
				intercept_actor=office_lg.findActor("0");
				guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(),"",this,
					null, exit, null, intercept_actor);
				
			}
		}
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("76", Drawable.class);
	}
	
	@Override
	public void update_success(JSONObject object) {
		
	}

	@Override
	public void update_fail(JSONObject object) {
		
	}
}
