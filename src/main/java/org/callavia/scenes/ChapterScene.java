/*
 * Shows the chapter list, a ListView fed from the Singleton's Guan list, inside a framed group
 * beside a button that pushes a new ChuFangScene. create builds the view and fills the list. Then,
 * while guide progress is below 100 and at most 36, it makes the list's first item the guide's
 * only clickable actor and passes tbGotoK as an intercepted actor. Both update callbacks are
 * empty, so server replies cause no local change here.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.ChapterAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.refect.AdjunctListenerAgent;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.List;

import org.callavia.scenes.localdata.Guan;

public class ChapterScene extends BaseScenes implements INFGuideScene{
	ListView chapterList;
	private TextButton tbGotoK;
	// 引导操作
	private Actor exit_actor;       // 本场景需交予引导判定的其余按钮
	private int GUIDE_OVER_NUM = 100;
	private boolean GUIDE_OVER_MARK = false;
	private Actor unique_touchable_actor;

	private int guide_schedule ;
	private Class[] adjunct_listener_classes = new Class[]{TextButton.class};                 // 本场景的需要的适配监听器的控件类名列表
	private int[] al_limit_times = new int[]{1};                // 本场景的适配监听器的最大启动次数列表
	private int[] guide_schedule_a = new int[]{36};
	private Actor[] intercept_actors;
	private GuideWindow guide_w;
	List<Guan> listguan;
	
	public ChapterScene() {
		exit_actor = null;
	}
	@Override
	public void create() {
		super.create();
		addActor(viewGroup());
		// updateList has to run after viewGroup creates chapterList and before the guide setup,
		// which reads the first grid item; an empty Guan list leaves no item 0 to read.
		updateList();
		GUIDE_OVER_MARK = Singleton.getIntance().getGuide_schedule()>=GUIDE_OVER_NUM;
		if (!GUIDE_OVER_MARK) {
				// 获取引导点数值
				guide_schedule = Singleton.getIntance().getGuide_schedule();
				// 若引导进行中
				if (guide_schedule <= guide_schedule_a[0]) {
					// 需要拦截的控件
					intercept_actors = new Actor[2];
					intercept_actors[0] = null;
					intercept_actors[1] = tbGotoK;
					// Index 0 of the intercept array stays null and tbGotoK fills index 1, handed
					// to GuideWindow with the first list item as the only clickable actor.
					unique_touchable_actor = chapterList
							.getGridLayout().getItems().get(0);
					// 处理唯一可点击
					new AdjunctListenerAgent(
							al_limit_times, adjunct_listener_classes,
							unique_touchable_actor, new SingleClickListener(
									true) {
								@Override
								public void onClick(InputEvent event, float x,
										float y) {
									// guide_w is assigned just after this listener is created, and
									// it is only read once a click occurs.
									guide_w.next_step();
								}
							});

					guide_w = new GuideWindow("boy", ResFactory.getRes()
							.getSkin(), "", this, null, exit,
							unique_touchable_actor, intercept_actors);
					// This guide is also given the game stage and an extra ClickListener after
					// construction.
					guide_w.setInitial_stage(Director.getIntance().gameStage);
					guide_w.add_guide_listener(new ClickListener());
				}
		}

	}
	@Override
	public void update_success(JSONObject object) {
		

	}
	@Override
	public void update_fail(JSONObject object) {

	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("guanka");
	}

	public Group viewGroup() {
		Group viewGroup = new Group();

		// Fixed 900 by 400 group; the background is inset at 870 by 360 from (40, 30) and the list
		// at 800 by 330 from (60, 50), so the list sits inside the frame.
		viewGroup.setSize(900, 400);

		Image imgbg = new Image(ResFactory.getRes().getDrawable("19"));
		imgbg.setSize(870, 360);
		imgbg.setPosition(40, 30);
		viewGroup.addActor(imgbg);

		tbGotoK = Tools.createTextButton("去厨房",
				ResFactory.getRes().getSkin());
		tbGotoK.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				Director.getIntance().pushScene(new ChuFangScene(false));
			}
		});
		// A y of 420 puts the button above the group's 400 height, outside the background, which
		// spans 30 to 390.
		tbGotoK.setPosition(770, 420);
		chapterList = new ListView(800, 330, "");
		chapterList.setPosition(60, 50);
		viewGroup.addActor(chapterList);
		viewGroup.addActor(tbGotoK);

		return viewGroup;
	}

	public void updateList() {
		ChapterAdapter sa = new ChapterAdapter();
		// A new adapter is built on every call, holding the Guan entries in the Singleton's order.
		for (int i = 0; i < Singleton.getIntance().getGuanList().size(); i++)
		{
			Guan g = Singleton.getIntance().getGuanList().get(i);
			sa.addItem(g);
		}

		 chapterList.setAdapter(sa, 6);
	}

	@Override
	public void loadData() {
		super.loadData();
	}
}
