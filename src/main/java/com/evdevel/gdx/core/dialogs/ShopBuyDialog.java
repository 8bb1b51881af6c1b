/*
 * Lets the player choose how many of one shop item to buy, from 1 to 99. Category 0 pays in mcoin
 * and any other category pays in hcoin. The minus, plus, confirm and cancel buttons share one
 * listener, which tells them apart by their numeric actor names, keeps the quantity and total
 * labels in step, and refuses steps the coin balance cannot cover. Confirming posts a buyItem
 * request; on success the wallet is debited, the returned bag entries are stored in Singleton's
 * bag map, the item count is updated and the dialog closes. The constructor builds its rows into
 * foregroundTable, which setTitle creates.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import org.callavia.scenes.ShopScene;
import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.Shop;

public class ShopBuyDialog extends BaseDialog2 {
	/**
	 * Picks the currency and the index into ShopScene.COST_UNIT used in the shortage toasts.
	 */
	private int curr_category;
	private Label amount_l, total_l;
	private Shop curr_goods;
	/**
	 * price is the unit cost in the chosen currency. using_coin is the balance read once in the
	 * constructor, and every affordability check compares against it.
	 */
	private int price, using_coin;
	private Table foregroundTable;//前景表格
	/**
	 * Highest quantity the plus button allows, and the value the minus button wraps to from 1.
	 */
	private final int MAX_PILE_ = 99;//最大存量
	/**
	 * Shared by all four buttons. The instance initializer below assigns it, and that runs before
	 * this constructor's body, so it is already set when the buttons add it.
	 */
	private SingleClickListener shopBD_listener;
	public ShopBuyDialog(final Shop curr_goods,final int curr_category) {
		this.curr_goods = curr_goods;
		this.curr_category = curr_category;
		// Category 0 reads the mcoin balance and unit price; any other category reads hcoin.
		using_coin = curr_category == 0 ? Singleton.getIntance().getUserData().getMcoin() : 
										   Singleton.getIntance().getUserData().getHcoin();
		price = curr_category == 0 ? curr_goods.getMcoin() : curr_goods.getHcoin();
		// Accumulates the x position of each control from left to right within a row, and is reset
		// to 0 before the next row.
		float offsetX = 0;
		// 前景表格: 填写购买数量
		Group amount_g = new Group();
		Label amount_tl = new Label("购买数量: ", ResFactory.getRes().getSkin(), "black");
		// Quantity row layout: label, 40 px gap, minus button, 20 px gap, 120-wide value field, 20
		// px gap, plus button.
		offsetX += amount_tl.getWidth() + 40;
		ImageButton amount_minus = new ImageButton(ResFactory.getRes().getDrawable("135"));
		// Button names are the codes the listener switches on: -1 is minus, 1 is plus, 0 is
		// confirm and -2 is cancel.
		amount_minus.setName("-1");
		amount_minus.addListener(shopBD_listener);
		amount_minus.setX(offsetX);
		offsetX += amount_minus.getWidth() + 20;
		Group amount_f = new Group();
		Image amountImg = new Image(ResFactory.getRes().getDrawable("131"));
		amountImg.setWidth(120);
		amount_l = new Label("1", ResFactory.getRes().getSkin());
		amount_l.setPosition(5, amountImg.getHeight() / 2 - amount_l.getHeight() / 2);
		amount_f.addActor(amountImg);
		amount_f.addActor(amount_l);
		amount_f.setX(offsetX);
		offsetX += amountImg.getWidth() + 20;
		ImageButton amount_add = new ImageButton(ResFactory.getRes().getDrawable("134"));
		amount_add.setName("1");
		amount_add.addListener(shopBD_listener);
		amount_add.setX(offsetX);
		offsetX = 0;
		amount_g.addActor(amount_tl);
		amount_g.addActor(amount_minus);
		amount_g.addActor(amount_f);
		amount_g.addActor(amount_add);
		// The minus button takes the plus button's size so both match, and is then centred
		// vertically in the row.
		amount_minus.setBounds(amount_minus.getX(), 0,  amount_add.getWidth(), amount_add.getHeight());
		// foregroundTable must already exist here, and only setTitle assigns it.
		amount_g.setSize(foregroundTable.getWidth() - 20,  amountImg.getHeight() + 5);
		amount_minus.setY(amount_g.getHeight() / 2 - (amount_minus.getHeight() / 2));
		foregroundTable.superAdd(amount_g).pad(3,150,0,0).row();
		// 前景表格: 填写价格
		Group total_g = new Group();
		Label total_tf = new Label("总价格: ", ResFactory.getRes().getSkin(), "black");
		offsetX += total_tf.getWidth() + 40;
		Group total_f = new Group();
		Image totalImg = new Image(ResFactory.getRes().getDrawable("131"));
		totalImg.setWidth(120);
		// The total starts at the unit price because the quantity starts at 1.
		total_l = new Label(String.valueOf(curr_category == 0 ? curr_goods.getMcoin() : curr_goods.getHcoin()), ResFactory.getRes().getSkin());
		total_l.setPosition(5, totalImg.getHeight() / 2 - total_l.getHeight() / 2);
		total_f.addActor(totalImg);
		total_f.addActor(total_l);
		total_f.setX(offsetX);
		offsetX = 0;
		total_g.addActor(total_tf);
		total_g.addActor(total_f);
		total_g.setSize(foregroundTable.getWidth() - 20, totalImg.getHeight() + 5);
		foregroundTable.superAdd(total_g).pad(25,150,25,0).row();
		// 前景表格: 购买按钮
		Group button_g = new Group();
		TextButton ok = Tools.createTextButton("确定", ResFactory.getRes().getSkin());
		ok.setName("0");
		ok.addListener(shopBD_listener);
		TextButton cancle = Tools.createTextButton("取消", ResFactory.getRes().getSkin());
		cancle.setName("-2");
		cancle.addListener(shopBD_listener);
		button_g.addActor(ok);
		// Cancel sits 140 px to the right of the confirm button's right edge.
		offsetX += ok.getWidth() + 140;
		cancle.setX(offsetX);
		button_g.addActor(cancle);
		button_g.setSize(foregroundTable.getWidth() - 60, ok.getHeight() + 5);
		foregroundTable.superAdd(button_g).padLeft(150);
		bgTable.add(foregroundTable);

	}

	/**
	 * Creates foregroundTable at bgTable's size and returns null, so no title object is supplied.
	 */
	@Override
	public Object setTitle() {
		// 前景表格
		foregroundTable = new Table();
		foregroundTable.setSize(bgTable.getWidth(), bgTable.getHeight());
		return null;
	}


	/**
	 * 购买映射
	 */
	{
		shopBD_listener = new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				Button source_actor = (Button)event.getListenerActor();
				// The clicked button's name is parsed as its action code. The current quantity is
				// read back from amount_l, the only place it is kept.
				int source_actor_name = Integer.parseInt(source_actor.getName());
				int amount = Integer.valueOf(amount_l.getText().toString());
				switch(source_actor_name) {
				case -2 : hide();
						  break;
				// Minus at quantity 1 wraps to the maximum of 99 if that is affordable. Example:
				// price 10 with 500 coins needs 990 > 500, so a toast reports the shortage and the
				// quantity stays 1.
				case -1 : if(amount > 1) {
							amount_l.setText(String.valueOf(amount - 1));
							total_l.setText(String.valueOf((amount - 1) * price));
						  } else {
							  if(price * MAX_PILE_ > using_coin) {
								  Director.getIntance().showToast(ShopScene.COST_UNIT[curr_category] + "不足!");
							  } else {
								  amount_l.setText(String.valueOf(MAX_PILE_));
								  total_l.setText(String.valueOf(price * MAX_PILE_));								  
							  }
						  }
						  break;
				case 0 :  expense(amount,price * amount);
						  break;
				// Plus does nothing at 99 and otherwise checks the next total against the balance.
				// Example: price 10 with 25 coins, going from 2 to 3 needs 30 > 25, so the step is
				// refused.
				case 1 :  if(amount < MAX_PILE_) {
								if((amount + 1) * price > using_coin) {
									Director.getIntance().showToast(ShopScene.COST_UNIT[curr_category] + "不足!");
								} else {
									amount_l.setText(String.valueOf(amount + 1));
									total_l.setText(String.valueOf((amount + 1) * price));									
								}
						  }
						  break;
				}
			}
		
		};
	}
	@Override
	public void hide() {
		super.hide();
	}
	
	/**
	 * Checks the total against the balance again, then posts the order; the local wallet is only
	 * debited in the success callback.
	 */
	public void expense(int amount,int total) {// 结算费用
		if(using_coin < total) {
			Director.getIntance().showToast(ShopScene.COST_UNIT[curr_category] + "不足！");
		} else {
			try {
				String item_info = curr_goods.getItem_info();
				int mark_index = item_info.indexOf('_');
				
				
				// The count sent is the quantity times this multiplier, which is fixed at 1, and
				// contain_goods_str is sent empty.
				int amount_multiplier = 1;
				String contain_goods_str = new String();
				JSONObject obj = new JSONObject();
				obj.put("goods_code", curr_goods.getId());
				obj.put("goods_count", amount*amount_multiplier);	
				obj.put("money", total);
				obj.put("type", (curr_category == 0 ? Constant.MCOIN : Constant.HCOIN));
				obj.put("equipType", curr_goods.getType());
				obj.put("contain_goods_str", contain_goods_str);
				Director.getIntance().post("buyItem", obj, new NetDataCallbackAdapter<JSONObject>() {
					
					@Override
					public void callbackSuccess(JSONObject info) {
						try {
							// Success is judged by the reply's mess field, and the local balance
							// drops by the paid total in the currency chosen by curr_category.
							if(info.getInt("mess") == Constant.SUCCESS) {
								Director.getIntance().showToast("购买成功!");
								UserData userData = Singleton.getIntance().getUserData();
								// 更新钱包数据
								if(curr_category == 0) {
									userData.update("mcoin", userData.getMcoin()-total);
								} else {
									userData.update("hcoin", userData.getHcoin()-total);
								}
								buySuccess(info.getJSONArray("datas"));
							} else {
								Director.getIntance().showToast("购买失败,请重新购买!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	
	/**
	 * Stores each returned entry as a UserBag keyed by its goods id, replacing any entry with the
	 * same id; an entry that fails to parse is logged and skipped. It then passes the quantity
	 * shown in amount_l to update_goods_amount and closes the dialog.
	 */
	public void buySuccess(JSONArray array) {
		for(int i = 0; i < array.size();i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				UserBag userBag = Tools.getObjectByMap(obj, UserBag.class);
				Singleton.getIntance().getUserbagMap().put(userBag.getGoods_id(), userBag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int amount = Integer.valueOf(amount_l.getText().toString());
		Singleton.getIntance().update_goods_amount(curr_goods.getId(), amount);
		hide();
	}
	

}
