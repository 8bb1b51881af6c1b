/*
 * Builds a fixed 450 by 150 player header from the user data held by Singleton. It shows a
 * portrait chosen by profession, the nickname, two Progress bars with value labels, three
 * LittleBasic value boxes, a level label and a reputation label. The widgets that change later are
 * kept in static fields, so the static update() can re-read the user data without a reference to
 * the group. Each new PlayerHeadUI replaces those statics, so update() acts only on the most
 * recently built one and must not run before one exists.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.utils.Singleton;

/**
 * 玩家头像信息栏
 * 
 */
public class PlayerHeadUI extends Group {
	Image imgPortrait;
	Label lName;
	public static Label lHpShow;
	public static Label lChuyiShow;
	public static Label lLevel;
	public static Label lPraise;
	static Progress proHp;
	static Progress proExp;

	/**
	 * Box types 0, 1 and 2 pick the icon; the constructor pairs them with hcoin, mcoin and chuyi,
	 * and update() refreshes them through the same getters.
	 */
	static LittleBasic  lbHcoin ,lbMcoin ,lbCook ;

	public PlayerHeadUI() {
		setSize(450, 150);

		Image imgPraise = new Image(ResFactory.getRes().getDrawable("108"));
		imgPraise.setPosition(10, 10);
		addActor(imgPraise);

		Image imgBg = new Image(ResFactory.getRes().getDrawable("95"));
		imgBg.setPosition(5, 37);
		addActor(imgBg);
		// 头像图片
		if (Singleton.getIntance().getUserData().getProfession()
				.equals("headimage1")) {
			imgPortrait = new Image(ResFactory.getRes().getDrawable("nan"));
		} else {
			imgPortrait = new Image(ResFactory.getRes().getDrawable("nv"));
		}

		imgPortrait.setPosition(20, 55);
		imgPortrait.setScale(0.9f);
		addActor(imgPortrait);

		String name = Singleton.getIntance().getUserData().getNickname();

		lName = new Label(name, ResFactory.getRes().getSkin());
		lName.setPosition(160, 103);
		addActor(lName);
		// 血条
		proHp = new Progress(ResFactory.getRes().getSkin(), "hp");
		proHp.setPosition(160, 78);
		addActor(proHp);

		// Placeholder text; the update() call at the end of the constructor overwrites it, along
		// with the 300/300 text and the empty level label.
		lHpShow = new Label("100/100", ResFactory.getRes().getSkin());
		lHpShow.setFontScale(0.7f);
		lHpShow.setPosition(190, 72);
		addActor(lHpShow);

		// 艺修条
		proExp = new Progress(ResFactory.getRes().getSkin(), "exp");
		proExp.setPosition(140, 55);
		addActor(proExp);

		lChuyiShow = new Label("300/300", ResFactory.getRes().getSkin());
		lChuyiShow.setFontScale(0.7f);
		lChuyiShow.setPosition(175, 48);
		addActor(lChuyiShow);

		int hcoin = Singleton.getIntance().getUserData().getHcoin();
		int mcoin = Singleton.getIntance().getUserData().getMcoin();
		int chuyi = Singleton.getIntance().getUserData().getChuyi();
		
		// LittleBasic is an inner class, so each box is created against this instance.
		lbHcoin = new  LittleBasic(0,hcoin);
		
		lbHcoin.setPosition(320, 105);
		addActor(lbHcoin);
		
		lbMcoin = new LittleBasic(1,mcoin);
		lbMcoin.setPosition(300, 75);
		addActor(lbMcoin);
		
		lbCook = new LittleBasic( 2,chuyi);
		lbCook.setPosition(280, 45);
		addActor(lbCook);
		
		


		lLevel = new Label("", ResFactory.getRes().getSkin());
		lLevel.setPosition(280, 30);
		addActor(lLevel);

		int phraise = Singleton.getIntance().getUserData().getReputation();
		lPraise = new Label(phraise + "", ResFactory.getRes().getSkin(), "gold2");
		lPraise.setPosition(75, 15);
		addActor(lPraise);
		
		update();
	}


	

	public static void update() {
		int exp = Singleton.getIntance().getUserData().getChuyi();
		int lev = Singleton.getIntance().getUserData().getLev();
		
		int phraise = Singleton.getIntance().getUserData().getReputation();

		// lev must lie between 1 and EXPA.length - 1, because both EXPA[lev - 1] and EXPA[lev] are
		// read; deltaExp is the progress inside the current level.
		int deltaExp = exp - EXPA[lev - 1];

		// The division runs in int before the float store, so the percent is truncated: for lev 2
		// and chuyi 35, deltaExp is 35 - 20 = 15, the span is 50 - 20 = 30, and 1500 / 30 gives
		// 50, with the label reading 15/30.
		float expf = deltaExp * 100 / (EXPA[lev] - EXPA[lev - 1]);
		proExp.processTo(expf);
		lChuyiShow.setText(deltaExp + "/" + (EXPA[lev] - EXPA[lev - 1]));

		// 体力显示

		int hpi = Singleton.getIntance().getUserData().getTili();

		// Tili is shown against a fixed maximum of 300, again with int division: 150 gives 50 and
		// 299 gives 99.
		float hpf = hpi * 100 / 300;
		proHp.processTo(hpf);
		lHpShow.setText(hpi + "/" + 300);

		lLevel.setText("等级  " + lev);

		lPraise.setText(phraise + "");
		lbCook.changeValue(Singleton.getIntance().getUserData().getChuyi());
		lbHcoin.changeValue(Singleton.getIntance().getUserData().getHcoin());
		lbMcoin.changeValue(Singleton.getIntance().getUserData().getMcoin());
	}

	/**
	 * update() treats EXPA[lev - 1] as the start of level lev and EXPA[lev] as its end.
	 */
	public static final int[] EXPA = { 0, 20, 50, 100, 170, 260, 370, 500, 650, 820,
			1010, 1220, 1450, 1700, 1970, 2260, 2570, 2900, 3250, 3620, 4010,
			4420, 4850, 5300, 5770, 6260, 6770, 7300, 7850, 8420, 9010, 9620,
			10250, 10900, 11570, 12260, 12970, 13700, 14450, 15220, 16010,
			16820, 17650, 18500, 19370, 20260, 21170, 22100, 23050, 24020,
			25010, 26020, 27050, 28100, 29170, 30260, 31370, 32500, 33650,
			34820, 36010, 37220, 38450, 39700, 40970, 42260, 43570, 44900,
			46250, 47620, 49010, 50420, 51850, 53300, 54770, 56260, 57770, 59300,
			60850, 62420, 64010, 65620, 67250, 68900, 70570, 72260, 73970,
			75700, 77450, 79220, 81010, 82820, 84650, 86500, 88370, 90260,
			92170, 94100, 96050, 98020 };

	/**
	 * Returns the first index whose threshold is above exp. For 25, the loop passes 0 and 20 and
	 * stops at 50, returning 2. An exp at or above the last entry finds no index and returns 0,
	 * and so does a negative exp.
	 */
	public static int getLevel(int exp) {
		int result = 0;
		for (int i = 0; i < EXPA.length; i++) {
			if (exp < EXPA[i]) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * A small framed value box. type 0, 1 and 2 choose the icon. Any other type leaves img null,
	 * and setPosition then throws.
	 */
	public class LittleBasic extends Group {
		/**
		 * The only part that changeValue rewrites.
		 */
		Label lValue;
		Image img;
		public LittleBasic(int type,int value) {
			
			
			// The background is stretched to 105 by 25, and the icon and value sit on it at fixed
			// offsets.
			Image imgBG = new Image(ResFactory.getRes().getDrawable("109"));
			imgBG.setSize(105, 25);
			addActor(imgBG);
			
			switch (type) {
			case 0:
				img = new Image(ResFactory.getRes().getDrawable("110"));
				break;
			case 1:
				img = new Image(ResFactory.getRes().getDrawable("111"));
				break;
			case 2:
				img = new Image(ResFactory.getRes().getDrawable("112"));
				break;
			default:
				break;
			}
			img.setPosition(2, 0);
			addActor(img);
			
			lValue = new Label(value+"",ResFactory.getRes().getSkin());
			lValue.setPosition(35, -2);
			addActor(lValue);
		}
		
		public void changeValue(int v){
			lValue.setText(v+"");
		}
	}
	
	
	
	
}
