/*
 * Builds one horizontal 800×90 row per shop entry: an icon, the name, the description, a formatted
 * price and a buy button. The buy button turns the entry id into a consume code for the platform
 * bridge's pay call. Once payment reports back, it sends an onBuySuccess message carrying the
 * goods id.
 */
package com.evdevel.gdx.core.adapters;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.BridgeListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.utils.Tools;

import org.callavia.scenes.localdata.Shop;

public class ChongZhiAdapter extends Adapter<Shop> {

	@Override
	public Actor getView(int position) {
		final Shop data = getItem(position);
		LinearGroup contentView = new LinearGroup(LinearGroup.HORIZONTAL);
		contentView.setBackground(ResFactory.getRes().getDrawable("27"));
		contentView.setSize(800, 90);
		Image chongzhi = new Image(ResFactory.getRes().getDrawable("chongzhi"));
		contentView.addActor(chongzhi);
		
		Label name = new Label(data.getName(), ResFactory.getRes().getSkin());
		name.setSize(80, 100);
		name.setColor(Color.valueOf("c12f2f"));
		contentView.addActor(name);
		
		Label desc = new Label(data.getDesc(), ResFactory.getRes().getSkin());
		desc.setSize(150, 100);
		desc.setColor(Color.valueOf("c12f2f"));
		contentView.addActor(desc);
		
		// The price is stored in hundredths. A value of 1 gives "0.01" and 10 gives "0.1". Any
		// other value uses integer division, so 600 gives "6" and a remainder below 100 is
		// dropped.
		String hcoin;
		if(data.getHcoin()==1){
			hcoin="0.01";
		}else if(data.getHcoin()==10){
			hcoin="0.1";	
		}else{
			hcoin=""+data.getHcoin()/100;
		}
		
		
		Label price = new Label("价格:"+hcoin+"元", ResFactory.getRes().getSkin());
		price.setSize(250, 100);
		price.setColor(Color.valueOf("c12f2f"));
		contentView.addActor(price);
		
		TextButton buy = Tools.createTextButton("购买",ResFactory.getRes().getSkin());
		contentView.addActor(buy);
		buy.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Drops the first two characters of the id. An id shorter than two characters
				// throws StringIndexOutOfBoundsException.
				String id = data.getId().substring(2,data.getId().length());
				final JSONObject obj=new JSONObject();
				System.err.println("id  "+id);
				System.err.println("idString.length()  "+id.length());
				String consumecode;
				// Single-character ids are padded to two digits, so "7" becomes "07", while "12"
				// is appended as is.
				if(id.length()>1){
					consumecode="YOUR_PAY_APP_ID"+id;
				}else{
					consumecode="YOUR_PAY_APP_ID0"+id;
				}
				System.err.println("consumecode  "+consumecode);
				try {
					// If put throws, pay is never called and the exception is only printed.
					obj.put("goodsid",id+"");
					Director.getIntance().bridgeListener.pay(consumecode, new BridgeListener.PayBack() {
						@Override
						public void payBack() {
							Director.getIntance().send("onBuySuccess", obj);	
						}
					});
				} catch (JSONException e) {		
					e.printStackTrace();
				}
			}
		});
		
		return contentView;
	}

}
