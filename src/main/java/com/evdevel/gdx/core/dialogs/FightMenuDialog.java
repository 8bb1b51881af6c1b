/*
 * Builds a pause menu for a fight: show() sets the global pause flag and hide() clears it. The
 * constructor lays out a panel with a title from setTitle(), two toggle buttons for music and
 * sound effects, and buttons for resuming and exiting. Each button's name is a case number, which
 * the shared listener parses to choose the action. Exiting opens a WarningDialog whose confirm
 * button changes scene to a new HomeScene, calls tuichuzhandou and hides the menu. While the
 * stored guide progress is below GUIDE_OVER_NUM, the menu also creates a GuideWindow that holds
 * the exit button among its intercept actors.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import org.callavia.scenes.HomeScene;

public class FightMenuDialog extends Dialog implements INFGuideScene{
	 TextButton yinyue,yinxiao;
	 Table layout;
	 float width, height;
	 /**
	  * Only entries from index 2 on become button text; the buttons for indexes 0 and 1 are the
	  * toggles, whose labels show the current state instead.
	  */
	 String[] strs = {"游戏帮助","游戏设置", "返回战斗","退出战斗"};
	 private int guide_schedule;
	 private Actor[] intercept_actors;
	 private GuideWindow guide_w;
	 // 引导结束编号
	 private int GUIDE_OVER_NUM = 300;
	 // 引导结束标记，true表示已经完成引导，false表示未完成引导
	 private boolean GUIDE_OVER_MARK = false;
	 private Actor exit_actor = null;
	 
	 public FightMenuDialog(){
		super("", ResFactory.getRes().getSkin(),"dialog",TransitionType.SLIDEINT);
		this.setClip(false);
		
		layout = new Table(ResFactory.getRes().getDrawable("19"));
		layout.setSize(200f, 310f);
		this.add(layout).size(layout.getWidth(), layout.getHeight());
		
		// A Drawable title becomes an image placed across the panel's top edge, and a Label is
		// placed just inside it; null or any other type adds no title.
		Object title = setTitle();
		if (title != null) {
			if (title instanceof Drawable) {
				Image image = new Image((Drawable) title);
				image.setPosition((layout.getWidth() - image.getWidth()) / 2,layout.getHeight() - image.getHeight() / 2 - 10);
				layout.addActor(image);
			} else if (title instanceof Label) {
				Label t = (Label) title;
				t.setPosition((layout.getWidth() - t.getWidth()) / 2,layout.getHeight() - t.getHeight() - 5);
				layout.addActor(t);
			}
		}
		
		LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
		group.setMargin(15);
		
		// The starting text follows the current state: a volume of exactly 0.0 shows the off
		// label.
		yinyue = Tools.createTextButton(Director.getIntance().getVolume() == 0.0f ? "音乐关" : "音乐开", ResFactory.getRes().getSkin());
		// The name is the switch key that listener parses, so it must stay a numeric string that
		// matches a case below.
		yinyue.setName("0");
		yinyue.addListener(listener);
		group.addActor(yinyue);
		
		yinxiao = Tools.createTextButton(Director.getIntance().getEffect() == 0.0f ? "音效关" : "音效开", ResFactory.getRes().getSkin());
		yinxiao.setName("1");
		yinxiao.addListener(listener);
		group.addActor(yinxiao);
		
		for(int i=2;i<strs.length;i++){
			TextButton button = Tools.createTextButton(strs[i], ResFactory.getRes().getSkin());
			// Names 2 and 3 map to the resume case and the exit case.
			button.setName(""+i);
			button.addListener(listener);
			group.addActor(button);
		}
		layout.add(group);
		
		layout.pack();
		
		// Guide setup runs only while progress is below 300; at 300 or more, guide_schedule,
		// intercept_actors and guide_w stay unset.
		GUIDE_OVER_MARK = Singleton.getIntance().getGuide_schedule() >= GUIDE_OVER_NUM;
		if(!GUIDE_OVER_MARK){
			guide_schedule = Singleton.getIntance().getGuide_schedule();
			intercept_actors = new Actor[2];
			intercept_actors[0] = null;
			// Found by its name, 3, which is the exit button; slot 0 is left null.
			intercept_actors[1] = group.findActor("3");
			guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(),"",
					this,null,null,new Actor(),intercept_actors);
			guide_w.addListener(new ClickListener());
		}
		
	}
	/**
	 * One listener serves every button and dispatches on the clicked actor's name; a name that is
	 * not an integer makes Integer.valueOf throw.
	 */
	SingleClickListener listener=new SingleClickListener() {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			int name = Integer.valueOf(event.getListenerActor().getName());
			switch (name) {
			case 0:
				if(Director.getIntance().getVolume() == 0.0f){
					// Music is restored to the level kept in Director's volume field, while
					// effects below are restored to the fixed value 1.
					Director.getIntance().setVolume(Director.getIntance().volume);
					yinyue.setText("音乐开");
				}else{
					Director.getIntance().setVolume(0f);
					yinyue.setText("音乐关");
				}
				break;
			case 1:
				if(Director.getIntance().getEffect() == 0.0f){
					Director.getIntance().setEffect(1f);
					yinxiao.setText("音效开");
				}else{
					Director.getIntance().setEffect(0f);
					yinxiao.setText("音效关");
				}
				break;
			case 2:
				hide();
				break;
			case 3: 
				WarningDialog warningDialog = new WarningDialog("您确定要退出战斗?", "确定", "取消");
                warningDialog.setLeftClickListener(new SingleClickListener() {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// Runs only from the warning dialog's confirm button, followed by
						// tuichuzhandou and then hide(), which clears the pause flag.
						Director.getIntance().changeScene(TransitionType.SLIDEINR,
								new HomeScene(), 3, Director.LoadType.UNLOAD_NOLOAD);
						tuichuzhandou();
						hide();
					}
				});
				warningDialog.show();
				
				break;
			}
		}
	};
	
	
	@Override
	public void update_success(JSONObject obj) {
		
	}

	@Override
	public void update_fail(JSONObject obj) {
		
	}


	/**设置标题
	 * 默认标题为暂停
	 * @return 返回 Object*/
	public Object setTitle(){
		Label label = new Label("暂停", ResFactory.getRes().getSkin());
		// Packing sizes the label to its text, so the constructor can centre it by its real width.
		label.pack();
		return label;
	}
	
	/**
	 * Does nothing in this class; because it is public and non-final, a subclass can override it
	 * to act when the fight is left.
	 */
	public void tuichuzhandou(){
		
	}

	@Override
	public Dialog show() {
		// The pause flag is set before the dialog appears; only hide() clears it, so any way of
		// closing the menu must go through hide() to resume.
		Singleton.getIntance().setPause(true);
		return super.show();
	}

	@Override
	public void hide() {
		Singleton.getIntance().setPause(false);
		super.hide();
	}
}
