/*
 * Builds a store screen with a close button, an empty left group and a right group that holds a
 * scrollable grid of goods items. create() first splits the shared shop list by position into
 * material, prop and gift lists. rightGroup() then fills the grid with the material list through
 * updateCommodity(), which also marks the first item as selected and stores it in the static
 * currentItem. The constructor records the newest scene in the static instance field that
 * getInstance() returns.
 */
package org.callavia.scenes;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.GoodsItem;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.callavia.scenes.localdata.Shop;

public class StoreScene extends Scene {

	Table tbExhibition;

	ScrollPane commodityPane;

	TitleBar titleBar;

	public static StoreScene instance;

	// 本地数据集
	private List<Shop> shopList = null;
	private List<Shop> propList = new ArrayList<Shop>();
	private List<Shop> materialList = new ArrayList<Shop>();
	private List<Shop> giftList = new ArrayList<Shop>();

	List<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();

	public static GoodsItem currentItem;

	public StoreScene() {
		instance = this;
	}

	public static StoreScene getInstance() {
		return instance;
	}

	@Override
	public void create() {
		super.create();

		initValues();

		TextButton btnCloseButton = Tools.createTextButton("关闭", ResFactory.getRes()
				.getSkin());
		btnCloseButton.setPosition(900, 500);
		btnCloseButton.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				Director.getIntance().popScene();

			}

		});

		addActor(leftGroup());
		addActor(rightGroup());

		addActor(btnCloseButton);
	}

	public void initValues() {
		shopList = Singleton.getIntance().getShopList();
		for(int i = 0;i< shopList.size();i++)
		{
			// The list is split by index: entries 0 to 26 are materials, 27 to 32 are props, and
			// 33 onward are gifts. A shorter shop list leaves the later lists empty.
			if(i < 27)
			{
				materialList.add(shopList.get(i));
			}else if(i >= 27 && i < 33){
				propList.add(shopList.get(i));
			}else{
				giftList.add(shopList.get(i));
			}
		}
	}

	public TitleBar setTitleBar() {
		titleBar = new TitleBar(true);
		for (int i = 0; i < 3; i++) {
			TitleBarItem titlebaritem = new TitleBarItem(ResFactory.getRes()
					.getDrawable(""), ResFactory.getRes().getSkin() );
			titleBar.addTitleBarItem(titlebaritem, false, -30);
		}

		titleBar.setPosition(0, 440);
		return titleBar;
	}

	private Group leftGroup() {
		Group leftGroup = new Group();

		return leftGroup;

	}

	private Group rightGroup() {
		Group rightGroup = new Group();

		tbExhibition = new Table();

		commodityPane = new ScrollPane(tbExhibition, ResFactory.getRes()
				.getSkin());
		commodityPane.setSize(400, 300);
		updateCommodity(materialList);
		rightGroup.addActor(commodityPane);

		return rightGroup;
	}

	private void updateCommodity(List<Shop> list) {

		int length = list.size();
		goodsItemList.clear();
		tbExhibition.clear();
		// Sets the number of grid cells to build. A list of 12 or fewer always gets 12 cells.
		// Above 12, a length divisible by 5 is kept as is. Any other length becomes (length / 5) *
		// 5 + 5; for example, 14 gives 15.
		if(length > 12){
			if(length % 5 != 0){
				length = ((length / 5) * 5) + 5;
			}
		}else
			{
			length = 12;
		}

		// Cells are added five to a row; with 27 materials the count becomes 30, which gives six
		// rows of five.
		for (int i = 0; i < length; i++) {
			GoodsItem item = new GoodsItem();

			tbExhibition.add(item).pad(5);

			if ((i + 1) % 5 == 0) {
				tbExhibition.row();
			}

			goodsItemList.add(item);
		}
		tbExhibition.pack();

		// Only the first list.size() cells receive a Shop; the rest stay as blank padding, three
		// of them in the 27-item case. The first cell is shown as clicked and becomes currentItem.
		for (int i = 0; i < list.size(); i++) {
			goodsItemList.get(i).update(list.get(i));

			if (i == 0) {
				goodsItemList.get(i).setClick();
				currentItem = goodsItemList.get(i);
				updateInfo(currentItem.getShop());
			}
		}
	}

	public void updateInfo(Shop item) {

		item.getId();
		item.getHcoin();
		item.getMcoin();
		item.getDesc();

	}

}
