/*
 * Builds one row of the friend list inside a CheckedDivision. The row is a horizontal LinearGroup
 * holding two groups. The first is a portrait group: a frame with the portrait picked by the
 * friend's id drawn over it. The second is an info group: a background, a name label and a row of
 * three LittleShow cells that show level, capacity and status from the FriendData. Each LittleShow
 * places an icon, a caption chosen by its flag, a fixed image and a value label at set offsets.
 */
package com.evdevel.gdx.core.datas;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.CheckedDivision;

/**
 * ---------------好友栏的列表项
 */
public class FriendUiItem extends CheckedDivision{

	public FriendUiItem(FriendData fi) {
		super(ResFactory.getRes().getSkin());
		setIconZIndex(-1);
		LinearGroup AllBackGround = new LinearGroup(LinearGroup.HORIZONTAL);
		
		
		
		Group portraitGroup = new Group();
		Image imgPB = new Image(ResFactory.getRes().getDrawable(""));
		// The group takes the frame's size; both images sit at the group's origin, and the
		// portrait is drawn above the frame because it is added later.
		portraitGroup.setSize(imgPB.getWidth(), imgPB.getHeight());
		// The portrait's drawable key is the friend's id converted to a string.
		Image imgPortrait = new Image(ResFactory.getRes().getDrawable(fi.getId()+"" ));
		portraitGroup.addActor(imgPB);
		portraitGroup.addActor(imgPortrait);
		
		/*保存好友的额外信息*/
		Group infoGroup = new Group();
		Image imgbg = new Image(ResFactory.getRes().getDrawable(""));
		infoGroup.setSize(imgbg.getWidth(), imgbg.getHeight());
		infoGroup.addActor(imgbg);
		// The name label shows this fixed text; no value from fi is used for it.
		Label lName = new Label("XXXX",ResFactory.getRes().getSkin(),"default");
			infoGroup.addActor(lName);
		LinearGroup infoGroup2 = new LinearGroup(LinearGroup.HORIZONTAL);
		// Flags 1, 2 and 3 select the level, capacity and status captions; each number is turned
		// into text with Integer.toString.
		LittleShow ls1 = new LittleShow(1,Integer.toString(fi.getLevel()));
		LittleShow ls2 = new LittleShow(2,Integer.toString(fi.getCapacity() ));
		LittleShow ls3 = new LittleShow(3,Integer.toString(fi.getStatus()));
			infoGroup2.addActor(ls1);infoGroup2.addActor(ls2);infoGroup2.addActor(ls3);
			infoGroup.addActor(infoGroup2);
		AllBackGround.addActor(portraitGroup);
		AllBackGround.addActor(infoGroup);
		
		add(AllBackGround);
	}
	
	
	/**
	 * ----------额外信息的展示
	 */
	public static class LittleShow extends Group{


		
		Image img2;
		Label label;
		Image img1 ;
		Label lName ;
		/**
		 * Each cell is 170 by 30. A flag outside 1 to 3 leaves lName null, so the setPosition call
		 * below throws a NullPointerException.
		 */
		public LittleShow(int flag,String parameter) {
			setSize(170, 30);
			switch (flag) {
			case 1:
				img1 = new Image(ResFactory.getRes().getDrawable(""));
				lName = new Label("等级",ResFactory.getRes().getSkin(),"basic");
				break;
			case 2:
				img1 = new Image(ResFactory.getRes().getDrawable(""));
				lName = new Label("战力",ResFactory.getRes().getSkin(),"basic");
				break;
			case 3:
				img1 = new Image(ResFactory.getRes().getDrawable(""));
				lName = new Label("状态",ResFactory.getRes().getSkin(),"basic");
				break;
			}
			
			lName.setPosition(10, 10);
			img2 = new Image(ResFactory.getRes().getDrawable("18"));
			img2.setPosition(70, 10);
			label = new Label(parameter ,ResFactory.getRes().getSkin(),"default");
			label.setPosition(100, 10);
			// The status value is placed at x 90 instead of 100.
			if(flag == 3){
				label.setPosition(90, 10);
			}
			
			addActor(img1);
			addActor(lName);
			addActor(img2);
			addActor(label);
		}
		/**
		 * Only the value label is tinted; the caption and images keep their colour.
		 */
		public void setRed(){
			label.setColor(Color.RED);
		}
	}

}
