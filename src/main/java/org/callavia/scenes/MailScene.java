/*
 * Shows the player's mail as a scrollable list of rows, each built from one JSON object returned
 * by the "GetMyEmail" request, with buttons to read or delete the selected mail. Server results
 * are only appended to mList, and viewGroup and the delete handler build rows from whatever mList
 * holds at that moment. Exactly one row is highlighted as currentMailItem, and both buttons act on
 * it. Deleting rebuilds the whole list, so a row's order always matches its index in mList.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件系统
 */
public class MailScene extends BaseScenes{

	/**
	 * Raw mail objects in the order the server returned them; a row's order is its index here,
	 * which is what delete relies on.
	 */
	public List<JSONObject> mList = new ArrayList<JSONObject>();
	public Group mailGroup;
	public TextButton tbRead,tbDelete;
	/**
	 * The highlighted row; null only while a delete is rebuilding the list or when there are no
	 * rows, and both buttons do nothing while it is null.
	 */
	public MailItem currentMailItem;
	
	/**
	 * Replaced by a fresh pane on each delete rather than updated in place.
	 */
	ScrollPane sp;

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("34");
	}

	@Override
	public void create() {
		super.create();
		// Only fills mList; it does not build or refresh any rows itself.
		loadMails();
	}

	@Override
	public void loadData() {
		super.loadData();
		addActor(viewGroup());
	}

	public void loadMails() {
		// Sends an empty JSON body. Each returned element is appended, and if reading one fails,
		// the elements already added stay and the rest are skipped.
		Director.getIntance().post("GetMyEmail", new JSONObject(), new NetDataCallbackAdapter<JSONArray>() {
			@Override
			public void callbackSuccess(JSONArray data) {
				try {
					for(int i = 0;i<data.size();i++){
						mList.add(data.getJSONObject(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public Group viewGroup(){	
		Group viewGroup = new Group();
		viewGroup.setSize(900, 400);
		Image imgbg = new Image(ResFactory.getRes().getDrawable("19"));
		imgbg.setSize(870, 360);
		imgbg.setPosition(40, 30);
		viewGroup.addActor(imgbg);
		
		tbRead = Tools.createTextButton("查看",ResFactory.getRes().getSkin());
		tbRead.setPosition(650,390);
		tbRead.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (currentMailItem == null) {
					return;
				}
				// Opens the mail scene with the selected row's sender id, nickname and content.
				Director.getIntance().pushScene(new SendMailScene(currentMailItem.id,currentMailItem.nameString, currentMailItem.stuff));
			}
		});
		viewGroup.addActor(tbRead);
		
		tbDelete = Tools.createTextButton("删除",ResFactory.getRes().getSkin());
		tbDelete.setPosition(770,390);
		tbDelete.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (currentMailItem == null) {
					return;
				}
				// This is remove(int), so it removes by position; e.g. with three mails, deleting
				// the row with order 1 removes mList[1], and the rebuild numbers the remaining two
				// 0 and 1.
				mList.remove(currentMailItem.getOrder());
				// mailList selects the first remaining item, if any
				currentMailItem = null;
				// Drops the old rows and pane before a new pane is built from the shortened mList.
				mailGroup.clear();
				sp.clear();
				sp = new ScrollPane(mailList(mList));
				sp.setSize(850, 320);
				mailGroup.addActor(sp);
			}
		});
		viewGroup.addActor(tbDelete);
		
		mailGroup = new Group();
		sp = new ScrollPane(mailList(mList));
		sp.setSize(850, 320);
		mailGroup.setPosition(50, 45);
		mailGroup.addActor(sp);
		viewGroup.addActor(mailGroup);

		return viewGroup;
	}

	/**
	 * Builds one row per object, top-aligned in a vertical layout, and makes the first row the
	 * selection; with an empty list nothing is selected.
	 */
	public LinearGroup mailList(List<JSONObject> list){
		LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);// 竖直方向
		group.setGravity(LinearGroup.TOP);
		group.setSize(880,360);
		group.setMargin(0);

		MailItem mi = null;
		for(int i = 0;i<list.size();i++){
			mi = new MailItem(list.get(i),i);
			if(i == 0){
				mi.setClick();
				currentMailItem = mi;
			}
			mi.setOrder(i);
			group.addActor(mi);
		}

		return group;
	}
	/**
	 * One mail row: portrait, sender name and content over a background, plus a selection frame
	 * that is hidden until the row is chosen.
	 */
	public class MailItem extends Group{
		String pImg = null; 
		String nameString = null;
		public String status = null;
		int order = 0;
		public int lv;
		int id;
		public int zhanli;
		String stuff;
		Image imgSelect;
		
		public int getOrder() {
			return order;
		}
		
		
		public String getStuff() {
			return stuff;
		}


		public void setStuff(String stuff) {
			this.stuff = stuff;
		}


		public void setOrder(int order) {
			this.order = order;
		}

		/**
		 * Reads the sender id, profession, nickname and content; if a key is missing, the fields
		 * not yet read stay null or 0 and the row is still built. The order argument is not stored
		 * here; mailList sets it afterwards.
		 */
		public MailItem(JSONObject obj,int order){
			try {
				id = obj.getInt("send_from_id");
				pImg = obj.getString("profession");
				nameString = obj.getString("nickname");
				stuff = obj.getString("content");
			} catch (Exception e) {
				e.printStackTrace();
			}

			setSize(830, 110);

			LinearGroup AllBackGround = new LinearGroup(LinearGroup.HORIZONTAL);
			AllBackGround.setPosition(10, 5);
			// 头像组
			Group portraitGroup = new Group();
			Image imgPB = new Image(ResFactory.getRes().getDrawable("04"));
			portraitGroup.setSize(imgPB.getWidth(),imgPB.getHeight());
			// Uses the "nan" portrait only when profession is exactly "headimage1"; any other
			// value, including null, gets "nv".
			Image imgPortrait = new Image(ResFactory.getRes().getDrawable("headimage1".equals(pImg) ? "nan" : "nv"));
			portraitGroup.addActor(imgPB);
			portraitGroup.addActor(imgPortrait);

			// 文字信息
			Group infoGroup = new Group();
			Image imgbg = new Image(ResFactory.getRes().getDrawable("27"));
			infoGroup.setSize(imgbg.getWidth(), imgbg.getHeight());
			infoGroup.addActor(imgbg);
			Label lName = new Label(nameString,ResFactory.getRes().getSkin(),"default");
			lName.setColor(Color.BLACK);
			lName.setFontScale(1.2f);
			lName.setPosition(20, 40);
			infoGroup.addActor(lName);
			Image imgbg2 = new Image(ResFactory.getRes().getDrawable("28"));
			imgbg2.setSize(500, 70);
			imgbg2.setPosition(150, 15);
			infoGroup.addActor(imgbg2);
			
			Label lcontent = new Label(stuff,ResFactory.getRes().getSkin(),"default");
			lcontent.setWidth(400);
			lcontent.setPosition(160, 40);
			infoGroup.addActor(lcontent);
			
			AllBackGround.addActor(portraitGroup);
			AllBackGround.addActor(infoGroup);

			addActor(AllBackGround);
			
			//选择框
			imgSelect = new Image(ResFactory.getRes().getDrawable("29"));
			imgSelect.setSize(830, 107);
			imgSelect.setVisible(false);
			addActor(imgSelect);

			// Moves the highlight from the current row to this one. The current row is non-null
			// here because the row that built this list selected its first entry.
			addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					currentMailItem.setNoclick();
					currentMailItem = MailItem.this;
					currentMailItem.setClick();
				}

			});

		}
		
		public void setClick(){
			imgSelect.setVisible(true);
		}
		
		public void setNoclick(){
			imgSelect.setVisible(false);
		}
		
		
	}
}
