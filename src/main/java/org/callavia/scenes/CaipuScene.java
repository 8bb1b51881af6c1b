/*
 * Shows the player's recipe list split into six cookware tabs. create reads the recipe catalogue
 * and the user's owned recipes from the Singleton and merges them into rows marked with ownership
 * and proficiency. It then sorts those rows into one list per tab. loadData builds the tab bar and
 * list view, shows the first tab, and, while guide progress is early enough, opens a guide window
 * that saves a finished state on click. Switching tabs rebuilds the list from the matching
 * prebuilt list, and a server reply with serial number 107 moves to the home scene.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.CaipuAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.userdata.UserCaiPu;

public class CaipuScene extends BaseScenes implements TitleBar.TitleBarListener,INFGuideScene {
	public ListView lv;
	
	@Override
	public void loadData() {

		super.loadData();

		// bigPanel creates lv, so it must run before updateList, which clears lv.
		Group bigGroup = bigPanel();
		addActor(bigGroup);
		updateList(zList);
		
		// The guide is offered only while stored progress is under 400 and at most 321. For
		// example, 321 opens the window, 322 to 399 show nothing, and 400 counts as finished.
		GUIDE_OVER_MARK = Singleton.getIntance().getGuide_schedule() >= GUIDE_OVER_NUM;
		if(!GUIDE_OVER_MARK){
			guide_schedule = Singleton.getIntance().getGuide_schedule();
			if(guide_schedule <= guide_schedule_a[0]){
				guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(),
										  "", this,
										  Director.getIntance().gameStage, null, 
										  null, null);
				guide_w.add_guide_listener(new SingleClickListener(true) {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// Advances the window, then saves GuideWindow.GUIDE_OVER_SCHEDULE as the
						// new progress.
						guide_w.next_step();
						Singleton.getIntance().setGuide_schedule(GuideWindow.GUIDE_OVER_SCHEDULE);
					}
				});
			}
		}

	}

	
	public TitleBar titleBar;
	public CaipuAdapter cAdapter;
	List<CaipuItem> newlist = new ArrayList<CaipuItem>();
	List<UserCaiPu> myList = new ArrayList<UserCaiPu>();
	/**
	 * Tab labels in order; each label's index is the number changeTitleBarItem switches on.
	 */
	public static String[] boilder = { "蒸锅", "炖锅", "煎锅", "炒锅", "汤锅", "烤锅" };
	
	/**
	 * One list per tab in label order; kList takes every row whose cookware matches none of
	 * setList's five comparisons.
	 */
	List<CaipuItem> zList = new ArrayList<CaipuItem>();
	List<CaipuItem> dList = new ArrayList<CaipuItem>();
	List<CaipuItem> jList = new ArrayList<CaipuItem>();
	List<CaipuItem> cList = new ArrayList<CaipuItem>();
	List<CaipuItem> tList = new ArrayList<CaipuItem>();
	List<CaipuItem> kList = new ArrayList<CaipuItem>();

	private int guide_schedule;
	private GuideWindow guide_w;
	private Actor[] intercept_actors;
	private Actor unique_touchable_actor;
	private int GUIDE_OVER_NUM = 400;
	private boolean GUIDE_OVER_MARK = false;
	private Actor exit_actor = null;
	/**
	 * Highest progress at which the guide window opens.
	 */
	private int[] guide_schedule_a = new int[]{321};
	
	@Override
	public void update_success(JSONObject object) {
		try {
			JSONObject jsonObject = object.getJSONObject("data");
			int serial_number = jsonObject.getInt("serial_number");
			// Only 107 acts, replacing this scene with a new HomeScene that slides in from the
			// right. Other numbers are ignored, and a missing "data" object or field is printed
			// and dropped.
			switch (serial_number) {
			case 107:
				Director.getIntance().changeScene(TransitionType.SLIDEINR, new HomeScene(), 3, Director.LoadType.UNLOAD_LOAD);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update_fail(JSONObject object) {
		
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("56");
	}

	@Override
	public void create() {
		super.create();
		// Builds the tab lists here, before loadData displays them.
		setValue();
	}

	public TitleBar setTitleBar() {
		titleBar = new TitleBar(true);
		for (int i = 0; i < boilder.length; i++) {
			TitleBarItem item = new TitleBarItem(boilder[i], ResFactory.getRes().getSkin(), "mission");
			titleBar.addTitleBarItem(item, false, -3f);
		}

		titleBar.setTitleBarListener(this);
		titleBar.setPosition(70, 387);

		return titleBar;
	}

	public void setValue() {
		myList = Singleton.getIntance().getUserCaipulist();
		setList();
	}

	public Group bigPanel() {
		Group group = new Group();
		group.setSize(820, 400);
		// The title bar goes onto the scene itself, not the returned group, at its own fixed
		// position.
		addActor(setTitleBar());
		Image imgbg = new Image(ResFactory.getRes().getDrawable("19"));
		imgbg.setSize(870, 360);
		imgbg.setPosition(40, 30);
		group.addActor(imgbg);

		// An 820 × 330 list at (60, 50), inside the 870 × 360 background at (40, 30).
		lv = new ListView(820, 330);
		lv.setPosition(60, 50);
		group.addActor(lv);

		return group;
	}

	public void setList() {
		// Appends to newlist and the tab lists without clearing them, so it is meant to run once
		// per scene.
		List<CaiPu> caipuList = Singleton.getIntance().getCaipuList();
		for (int i = 0; i < caipuList.size(); i++) {
			String sId = caipuList.get(i).getId();
			String chuju = caipuList.get(i).getNeed_chuju();
			CaipuItem temp = new CaipuItem(sId, chuju, 0, false);
			newlist.add(temp);
		}
		// A catalogue row counts as owned when any user entry has the same id; with several
		// matches, the last one's proficiency wins. A null id throws inside the try, and that pair
		// is skipped after the trace prints.
		for (int i = 0; i < newlist.size(); i++) {
			for (int j = 0; j < myList.size(); j++) {
				try {
					if (newlist.get(i).getId().equals(myList.get(j).getCaipu_id())) {
						newlist.get(i).setIshave(true);
						newlist.get(i).setProficient(myList.get(j).getProficient());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// Routes each row by exact cookware string. A null cookware name throws here, since this
		// loop has no try.
		for (int i = 0; i < newlist.size(); i++) {
			String chuju = newlist.get(i).getChuju();
			if (chuju.equals("蒸笼")) {
				zList.add(newlist.get(i));
			} else if (chuju.equals("炖锅")) {
				dList.add(newlist.get(i));
			} else if (chuju.equals("煎锅")) {
				jList.add(newlist.get(i));
			} else if (chuju.equals("炒锅")) {
				cList.add(newlist.get(i));
			} else if (chuju.equals("汤锅")) {
				tList.add(newlist.get(i));
			} else {
				kList.add(newlist.get(i));
			}
		}
	}

	public void updateList(List<CaipuItem> list) {
		// Clears the list view and refills a new adapter in list order each time a tab is shown.
		lv.clear();
		cAdapter = new CaipuAdapter();
		for (int i = 0; i < list.size(); i++) {
			cAdapter.addItem(list.get(i));
		}
		lv.setAdapter(cAdapter, 1);
	}

	/**
	 * Row data: proficient is the proficiency and ishave is whether the user owns the recipe; both start
	 * at 0 and false.
	 */
	public class CaipuItem {
		String id;
		float proficient;
		boolean ishave;
		String chuju;

		public String getChuju() {
			return chuju;
		}

		public void setChuju(String chuju) {
			this.chuju = chuju;
		}

		public CaipuItem(String id, String chuju, float proficient, boolean ishave) {
			super();
			this.id = id;
			this.proficient = proficient;
			this.ishave = ishave;
			// Cookware goes through its setter and the other fields are assigned directly; both
			// just store the argument.
			this.setChuju(chuju);
		}

		public float getProficient() {
			return proficient;
		}

		public void setProficient(float proficient) {
			this.proficient = proficient;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public boolean isIshave() {
			return ishave;
		}

		public void setIshave(boolean ishave) {
			this.ishave = ishave;
		}

	}

	@Override
	public void changeTitleBarItem(Actor item) {
		// Item names must parse as integers. 0–5 pick the list in boilder order, other numbers do
		// nothing, and a non-numeric name throws NumberFormatException.
		switch (Integer.parseInt(item.getName())) {
		case 0:
			updateList(zList);
			break;
		case 1:
			updateList(dList);
			break;
		case 2:
			updateList(jList);
			break;
		case 3:
			updateList(cList);
			break;
		case 4:
			updateList(tList);
			break;
		case 5:
			updateList(kList);
			break;
		default:
			break;
		}

	}
	
}
