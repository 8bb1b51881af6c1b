/*
 * Builds one bag slot as a scene2d Group: a background image, a hidden nine-patch selection border
 * and, when the slot holds goods, an icon and a count label. Clicking the icon moves the selection
 * highlight from BagScene.currentItem to this slot and asks BagScene to show its details. The
 * constructor reads the goods name and description from the Singleton maps, chosen by the first
 * character of the goods id. substract and abandon later change the shown count or hide the slot's
 * content.
 */
package com.evdevel.gdx.core.datas;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.utils.Singleton;

import org.callavia.scenes.BagScene;
import org.callavia.scenes.localdata.CaiLiao;
import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.localdata.Shop;

public class BagUiItem extends Group implements TitleBar.TitleBarListener {
	private int id;
	private int order;
	
	/**
	 * 物品的ID
	 */
	private String goodsId;
	/**
	 * 物品数量
	 */
	private int goodsNumber;
	/**
	 * Only the value 3 affects construction: it loads the matching Shop entry into shop.
	 */
	private int flag;
	
	/**
	 * 店铺信息
	 */
	public Shop shop;
	
	private Image imgBackgroud;
	private Image imgSelect;
	
	private Image imgIcon;
	private Label lNumber;
	// 物品描述与物品名称
	public String  infomation; 
	public String goodsName;
	/**
	 * realId is stored through setId; id is the goods id and may be null for an empty slot; count
	 * becomes the number shown in the label.
	 */
	public BagUiItem(int realId, String id,int count,int flag,int order) {
		super();
		goodsId = id;
		this.goodsNumber = count;
		setId(realId);
		this.flag = flag;
		// For any other flag, shop stays null.
		if(flag == 3){
			shop = Singleton.getIntance().getShopMap().get(goodsId);
		}
		imgBackgroud = new Image(ResFactory.getRes().getDrawable("04"));
		addActor(imgBackgroud);
		

		TextureRegion tr = ResFactory.getRes().getDrawable("29", TextureRegion.class);
		// The 20-pixel margins on every side keep the border's corners unscaled when the patch is
		// stretched to 98 by 98.
		NinePatch border = new NinePatch(tr, 20, 20, 20, 20);
		imgSelect = new Image(border);
		imgSelect.setSize(98, 98);
		imgSelect.setVisible(false);
		addActor(imgSelect);
		
		// An empty slot gets no icon, listener or label, so imgIcon and lNumber stay null.
		if(id != null){//该背包位置上已有物品
			
			imgIcon = new Image(ResFactory.getRes().getDrawable(goodsId));
			imgIcon.setScale(0.8f);
			imgIcon.setPosition(10, 15);
			addActor(imgIcon);
			imgIcon.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// BagScene.currentItem must already be set before the first click, since its
					// highlight is cleared before this slot takes over as the selection.
					BagScene.currentItem.setNotClick();
					BagUiItem.this.setClick();
					BagScene.currentItem = BagUiItem.this;
					BagScene.getInstance().introduce(BagUiItem.this);
				}
			});
			lNumber = new Label(goodsNumber+"", ResFactory.getRes().getSkin());
			lNumber.setPosition(65, 5);
			addActor(lNumber);
		}

		// Every slot starts with its border hidden.
		setNotClick();
		
		// The group's bounds, used for layout and hit testing, follow the background image's size.
		setSize(imgBackgroud.getWidth() , imgBackgroud.getHeight());
		
		if(goodsId != null ){
			// 按物品ID首字母取描述和名称
			if(goodsId.subSequence(0, 1).equals("c")){//如果为菜谱
				infomation = Singleton.getIntance().getCaipuMap().get(goodsId).getDesc();
				goodsName = Singleton.getIntance().getCaipuMap().get(goodsId).getName();
			}else if(goodsId.subSequence(0, 1).equals("F")){//如果为菜料
				infomation = Singleton.getIntance().getCailiaoMap().get(goodsId).getDesc();
				goodsName = Singleton.getIntance().getCailiaoMap().get(goodsId).getName();
			}else if(goodsId.subSequence(0, 1).equals("g")){
				infomation = Singleton.getIntance().getShopMap().get(goodsId).getDesc();
				goodsName = Singleton.getIntance().getShopMap().get(goodsId).getName();
			}else if(goodsId.subSequence(0, 1).equals("i")){
				infomation = Singleton.getIntance().getShopMap().get(goodsId).getDesc();
				goodsName = Singleton.getIntance().getShopMap().get(goodsId).getName();
			}
			// These setters store the same values already assigned above.
			setInfomation(infomation);
			setGoodsName(goodsName);
		}else{
			setGoodsName(null);
			setInfomation(null);
		}
	}

	/**
	 * 设置为未点击
	 */
	public void setNotClick(){
		imgSelect.setVisible(false);
	}
	/**
	 * 设置为选中
	 */
	public void setClick(){
		imgSelect.setVisible(true);
	}
	
	/**
	 * 减少物品数量
	 * @param i 减少的数量
	 */
	public void substract(int i){
		// The label and the field both get goodsNumber - i, with no lower bound; for example, 5 -
		// 2 shows "3", and 2 - 3 stores -1.
		lNumber.setText((goodsNumber - i)+"");
		setGoodsNumber(goodsNumber - i);
	}
	
	/**
	 * 当前物品被扔掉
	 */
	public void abandon(){
		setNotClick();
		imgIcon.setVisible(false);
		// Disabling touch stops the slot from receiving clicks, so its icon listener can no longer
		// select it.
		this.setTouchable(Touchable.disabled);
		if(lNumber != null)
			lNumber.setVisible(false);
	}
	
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public int getGoodsNumber() {
		return goodsNumber;
	}
	public void setGoodsNumber(int goodsNumber) {
		this.goodsNumber = goodsNumber;
	}
	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	
	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * The TitleBarListener callback does nothing for bag slots.
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getInfomation() {
		return infomation;
	}
	public void setInfomation(String infomation) {
		this.infomation = infomation;
	}
	
	
	
}
