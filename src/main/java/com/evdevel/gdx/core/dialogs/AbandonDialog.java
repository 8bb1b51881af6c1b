/*
 * Builds a dialog for discarding part of a bag item's stack. The chosen count is kept in the
 * public field num, which starts at zero. Only the minus and plus listeners change it, and each
 * one rewrites the edit field to match. The confirm button parses that field, passes a positive
 * count to the IAbandon callback, and closes the dialog whatever the count was.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.BagUiItem;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.Tools;

public class AbandonDialog extends BaseDialog2 {

	/**
	 * Current discard count, held between zero and the item's goods number by the two button
	 * listeners.
	 */
	public int num = 0;
	BagUiItem bItem ;
	EditView editView ;
	public IAbandon iAb;
	public AbandonDialog(final BagUiItem item, IAbandon iAbandon) {
		this.bItem = item ;
		this.iAb = iAbandon;
		// 标题
		Label lTitle = new Label("物品丢弃", ResFactory.getRes().getSkin(), "black");
		lTitle.setFontScale(1.5f);
		lTitle.setPosition(230, 260);
		addActor(lTitle);
		
		// 丢弃数量
		Label amount_tl = new Label("丢弃数量: ", ResFactory.getRes().getSkin(), "black");
		amount_tl.setPosition(120, 150);
		addActor(amount_tl);

		editView = new EditView(num+"", ResFactory.getRes().getSkin(),Director.getIntance().keyBoardInterface);
		editView.setPosition(280, 145);
		// Touch is disabled on the field, so its text follows num as the buttons set it.
		editView.setTouchable(Touchable.disabled);
		editView.setWidth(80);
		addActor(editView);
		
		LinearGroup minusGroup = new LinearGroup(LinearGroup.VERTICAL);
		minusGroup.setSize(27.2f, 26.4f);
		ImageButton amount_minus = new ImageButton(
				ResFactory.getRes().getDrawable("135"));
		amount_minus.setScale(0.8f);
		minusGroup.addActor(amount_minus);
		minusGroup.setPosition(240, 155);
		addActor(minusGroup);
		// The listener is on the wrapping group, so a click anywhere in the 27.2 by 26.4 area
		// decrements.
		minusGroup.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if(num>0){
					System.out.println(num);
					num--;
					editView.setText(num+"");
				}
			}
		});
		ImageButton amount_add = new ImageButton(
				ResFactory.getRes().getDrawable("134"));
		amount_add.setScale(0.8f);
		amount_add.setPosition(380, 150);
		amount_add.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The upper bound is read from the item on each click; a stack of 3 allows counts
				// 0 to 3.
				if(num<bItem.getGoodsNumber()){
					System.out.println(num);
					num++;
					editView.setText(num+"");
				}
			}
		});
		addActor(amount_add);
		TextButton tbOK = Tools.createTextButton("确定",
				ResFactory.getRes().getSkin());
		tbOK.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// A count of zero skips the callback but still reaches hide().
				int number = Integer.parseInt(editView.getText());
				if(number>0){
					iAb.abandonTo(number);
				}else{
					System.out.println("你没有选择丢弃数量");
				}
				hide();
			}
		});
		tbOK.setPosition(220,50);
		addActor(tbOK);
		
	}
	
	/**
	 * Receives the confirmed count; abandonTo is only given values of at least one.
	 */
	public interface IAbandon{
		public void abandonTo(int num);
		public void abandonFail();
	}



	@Override
	public Object setTitle() {
		return null;
	}
	

}
