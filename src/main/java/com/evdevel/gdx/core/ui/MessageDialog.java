/*
 * A zoom-in dialog with a content area and up to two buttons, built from either text or image
 * names. The constructor creates a label or an image for the content, and a button for each
 * non-empty button text. build then lays them out on a fixed-size background table. Each button
 * click calls the listener set for that side, if any, and then that side's hide method, which
 * subclasses can override. The style-name getters are called from the constructor, so any override
 * runs before the subclass's own fields are set.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Tools;

/**
 * 默认确定和取消文字style为"default",皮肤中必须定义
 */
public  class MessageDialog extends Dialog{
	private static final String STYLENAME = "default";
	protected Button leftButton;
	protected Button rightButton;
	protected Widget contentWidget;
	
	private SingleClickListener leftClickListener,rightClickListener;
	/**
	 * 
	 * @param contentWidget 主内容text或imagename
	 * @param leftButonText 左边按钮text或imagename
	 * @param rightButtonText 右边按钮text或imagename
	 * @param isChar 是否为文字
	 */
	public MessageDialog(String contentWidget ,String leftButonText,String rightButtonText,boolean isChar) {
		super("", ResFactory.getRes().getSkin(), TransitionType.ZOOM);
		if(isChar){
			// A null or empty text leaves that button null, and build then leaves it out of the
			// layout.
			if(leftButonText!=null&&!leftButonText.equals(""))
				leftButton = Tools.createTextButton(leftButonText, ResFactory.getRes().getSkin(), getButtonStyleName());
			if(rightButtonText!=null&&!rightButtonText.equals(""))
				rightButton = Tools.createTextButton(rightButtonText, ResFactory.getRes().getSkin(), getButtonStyleName());
			this.contentWidget = new Label(contentWidget, ResFactory.getRes().getSkin(), getContentStyleName());
			this.contentWidget.setColor(Color.valueOf("A52A2A"));
			((Label)this.contentWidget).setFontScale(1.5f);
		}else{
			if(leftButonText!=null&&!leftButonText.equals(""))
				leftButton = new EffectButton(ResFactory.getRes().getDrawable(leftButonText,TextureRegion.class), ResFactory.getRes().getSkin(), getButtonStyleName());
			if(rightButtonText!=null&&!rightButtonText.equals(""))
				rightButton = new EffectButton(ResFactory.getRes().getDrawable(rightButtonText,TextureRegion.class), ResFactory.getRes().getSkin(), getButtonStyleName());
			this.contentWidget = new Image(ResFactory.getRes().getDrawable(contentWidget,TextureRegion.class));
			this.contentWidget.setScale(1.5f);
		}
		// Both branches enlarge the widget by 1.5. For example, a widget 100 by 40 becomes 150 by
		// 60, and its cell grows with it.
		this.contentWidget.setSize(this.contentWidget.getWidth()*1.5f, this.contentWidget.getHeight()*1.5f);
		build();
	}
	/**
	 * 
	 * 
	 * @param contentWidget  主内容text
	 * @param leftButonText 左边按钮text
	 * @param rightButtonText 右边按钮text
	 */
	public MessageDialog(String contentWidget ,String leftButonText,String rightButtonText) {
		this(contentWidget,leftButonText,rightButtonText,true);
	}
	protected void build(){
		Table bg = new Table(ResFactory.getRes().getDrawable("899"));
		// The background is fixed at 500 by 300 with 50 padding on each side. That leaves 400 by
		// 200 for the content row and the button row under it.
		add(bg).size(500,300);
		bg.pad(50);
		bg.superAdd(contentWidget);
		bg.row().padTop(30);
		if(leftButton!=null){
			leftButton.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// The caller's listener runs before the dialog hides.
					if(leftClickListener!=null)
						leftClickListener.onClick(event, x, y);
					leftHide();
				}
			});
			bg.add(leftButton);
		}
		if(rightButton!=null){
			rightButton.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if(rightClickListener!=null)
						rightClickListener.onClick(event, x, y);
					rightHide();
				}
			});
			bg.add(rightButton);
		}
		// With two buttons, the content spans both columns and the buttons sit 40 apart, with 20
		// padding on each. A single button sits in one column under the content.
		if(leftButton !=null && rightButton != null)
		{
			bg.getCell(contentWidget).colspan(2);
			bg.getCell(leftButton).padRight(20);
			bg.getCell(rightButton).padLeft(20);
		}
	}
	public void leftHide(){
		hide();
	}
	public void rightHide(){
		hide();
	}
	public String getContentStyleName(){
		return STYLENAME;
	}
	public  String getButtonStyleName()
	{
		return STYLENAME;
	}
	public String getDialogBackgroud(){
		return STYLENAME;
	}
	
	/**
	 * 左按钮点击事件
	 * @param leftClickListener
	 */
	public void setLeftClickListener(SingleClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}
	/**
	 * 右按钮点击事件
	 * @param rightClickListener
	 */
	public void setRightClickListener(SingleClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

}
