/*
 * Builds one 800×130 list row per recipe item. The item's id selects a CaiPu from the shared
 * recipe map, and that recipe's name and ingredient list fill the row. The left side stacks two
 * frame images, the dish image and the dish name. The right side holds ingredient icons in a
 * horizontal LinearGroup, plus a proficiency bar with a percentage label. Whether the item is
 * owned decides if the ingredients and the bar are revealed.
 */
package com.evdevel.gdx.core.adapters;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.List;

import org.callavia.scenes.CaipuScene;
import org.callavia.scenes.localdata.CaiPu;

public class CaipuAdapter extends Adapter<CaipuScene.CaipuItem>{
	/**
	 * Ingredient cell of 90×120. When isHas is true it shows the drawable named by id with the
	 * name under it. Otherwise it shows a fixed placeholder drawable and an empty label, so
	 * neither the picture nor the name is revealed.
	 */
	public class Icons extends Group{
		Image img;
		Label lName;
		public Icons(String id,String n,boolean isHas) {
			setSize(90, 120);
			if(isHas){
				img = new Image(ResFactory.getRes().getDrawable(id));
				lName = new Label(n, ResFactory.getRes().getSkin());
			}else{
				img = new Image(ResFactory.getRes().getDrawable("wenhao-1"));
				lName = new Label("", ResFactory.getRes().getSkin());
			}
			// The image is drawn at half scale and raised 25 units, so the label at y 0 sits below
			// it.
			img.setScale(.5f);
			img.setPosition(0, 25);
			lName.setFontScale(.7f);
			
			lName.setPosition(15, 0);
			lName.setColor(Color.valueOf("aa483c"));
			addActor(img);
			addActor(lName);
		}
	}
	
	@Override
	public Actor getView(int position) {
		CaipuScene.CaipuItem data = getItem(position);
		// A recipe id missing from the map gives null here, and the next line then throws
		// NullPointerException, so every item id needs an entry.
		CaiPu caiPu = Singleton.getIntance().getCaipuMap().get(data.getId());
		List<String>cailiao = caiPu.getShiCaiList();
		Group contentView = new Group();
		contentView.setSize(800, 130);
		
		Image imgBG = new Image(ResFactory.getRes().getDrawable("27"));
		imgBG.setSize(800, 130);
		contentView.addActor(imgBG);
		
		///框框
		Group porGroup = new Group();
		Image imgFra = new Image(ResFactory.getRes().getDrawable("47"));
		imgFra.setScale(.8f);
		imgFra.setPosition(0, 35);
		porGroup.addActor(imgFra);
		Image imgFra2 = new Image(ResFactory.getRes().getDrawable("48"));
		imgFra2.setScale(.8f);
		imgFra2.setPosition(15, 10);
		porGroup.addActor(imgFra2);
		///图片菜
		Image imgImage = new Image(ResFactory.getRes().getDrawable(data.getId()));
		imgImage.setPosition(30, 42);
		imgImage.setScale(.8f);
		porGroup.addActor(imgImage);
		//菜名
		Label lb = new Label(caiPu.getName(), ResFactory.getRes().getSkin());
		lb.setColor(Color.valueOf("954936"));
		lb.setFontScale(.75f);
		lb.setPosition(20, 15);
		// Centre alignment works within the 100-unit width set on the next line.
		lb.setAlignment(Align.center);  
		lb.setWidth(100);
		porGroup.addActor(lb);
		
		contentView.addActor(porGroup);
		
		///右边，熟练度所需的材料
		Group rightGroup = new Group();
		
		Label lbM = new Label("所需材料",ResFactory.getRes().getSkin(),"basic"); 
		Label lbF = new Label("熟练度",ResFactory.getRes().getSkin(),"basic");
		lbM.setFontScale(.9f);
		lbF.setFontScale(.9f);
		lbM.setPosition(140, 80);
		lbF.setPosition(140, 20);
		rightGroup.addActor(lbM);
		rightGroup.addActor(lbF);
		
		LinearGroup cailiaoGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		cailiaoGroup.setSize(450, 50);
		cailiaoGroup.setGravity(LinearGroup.CENTER | LinearGroup.LEFT);
		
		// Adds one Icons cell per ingredient id, in list order. Each id must exist in the
		// ingredient map or getName throws. The recipe item's ownership flag, not the
		// ingredient's, decides whether each cell is revealed.
		for (int i = 0; i < cailiao.size(); i++) {
			String name = Singleton.getIntance().getCailiaoMap().get(cailiao.get(i)).getName(); 
				Icons img = new Icons(cailiao.get(i),name,data.isIshave());
				cailiaoGroup.addActor(img);
		}
		
		// The LinearGroup lays out the cells horizontally inside 450×50, centred vertically and
		// packed to the left.
		cailiaoGroup.setPosition(240, 40);
		rightGroup.addActor(cailiaoGroup);
		
		
		Progress proPro = new Progress(ResFactory.getRes().getSkin(),"prof");
		proPro.setPosition(210, 20);
		// The bar fills only for owned items. An unowned item with proficiency 40 shows an empty
		// bar while the label below still reads "40%".
		if(data.isIshave()){
			proPro.processTo(data.getProficient());
		}else {
			proPro.processTo(0);
		} 
		
		rightGroup.addActor(proPro);
		
		Label lPro = new Label(data.getProficient()+"%",ResFactory.getRes().getSkin()); 
		lPro.setFontScale(.9f);
		lPro.setPosition(440, 15);
		lPro.setColor(Color.valueOf("aa483c"));
		rightGroup.addActor(lPro);
		
		contentView.addActor(rightGroup);

		return contentView;
	}

}
