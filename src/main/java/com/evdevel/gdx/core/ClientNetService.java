/*
 * Reacts to JSON messages from the server and wraps outgoing sends with a progress indicator. Each
 * incoming message's "do" field selects the reaction: "offline" shows a warning whose button
 * returns to MenuScene, "notice_tili" adds 5 to the user's tili capped at 300, and
 * "chongzhi_sucess" updates hcoin and shows a toast. send records its url in waitUrl and starts a
 * 15-second progress with this object as the timer callback. A reply whose "do" equals waitUrl
 * hides that progress.
 */
package com.evdevel.gdx.core;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.ui.PlayerHeadUI;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.gdx.core.mina.client.interfaces.ClientListener;

import org.apache.mina.core.session.IoSession;
import org.callavia.scenes.MenuScene;

public class ClientNetService extends Client implements TimerInterface {

	public ClientNetService(ClientListener clientListener, String host, int port) {
		super(clientListener, host, port);
	}

	/**
	 * Holds only the latest url sent with progress; an earlier pending url is overwritten.
	 */
	private String waitUrl;

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		System.out.println("client rec:" + message.toString());
		super.messageReceived(session, message);

		// The message's text must parse as a JSON object with a "do" string.
		JSONObject data = new JSONObject(message.toString());
		String name = data.getString("do");
		if (name.equals(waitUrl)) {
			Director.getIntance().hiddenProgress();
		}

		if (name.equals("offline")) {
			WarningDialog warningDialog = new WarningDialog("您的账号在别处登录~!", "确定", null);
			warningDialog.setLeftClickListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {

					Director.getIntance().changeScene(TransitionType.SLIDEINR, new MenuScene(), 1, Director.LoadType.UNLOAD_LOAD);
				}
			});
			warningDialog.show(Director.getIntance().scriptStage);
		}
		if (name.equals("notice_tili")) {
			int tili = Singleton.getIntance().getUserData().getTili();
			// The cap keeps tili at most 300: 298 becomes 300, while 290 becomes 295.
			if ((tili + 5) > 300) {
				tili = 300;
			} else
				tili += 5;
			Singleton.getIntance().getUserData().update("tili", tili);

		}

		if (name.equals("chongzhi_sucess")) {

			// The reply is only handled when "param" is an object with a "code".
			if (data.get("param") instanceof JSONObject && data.getJSONObject("param").has("code")) {

				if (data.getJSONObject("param").getInt("code") == Constant.SUCCESS) {
					if (data.get("param") instanceof JSONObject && data.getJSONObject("param").has("user")) {
						int user_hcoin = data.getJSONObject("param").getJSONObject("user").getInt("hcoin");
						Singleton.getIntance().getUserData().setHcoin(user_hcoin);
						PlayerHeadUI.update();
					}
					Director.getIntance().showToast("商品购买成功");

				} else {
					Director.getIntance().showToast("商品购买失败,请联系客服");
				}
			}
		}
		// Progress is hidden after every message, matched or not.
		Director.getIntance().hiddenProgress();
	}

	@Override
	public boolean send(String url, Object obj) {
		return send(url, obj, true);
	}

	public boolean send(String url) {
		return send(url, new JSONObject());
	}

	public boolean send(String url, Object obj, boolean isShowProgress) {
		if (isShowProgress) {
			// The 15000 ms timeout calls onTimerout on expiry.
			Director.getIntance().showProgress(1000 * 15, this);
			waitUrl = url;
		}
		boolean r = super.send(url, obj);
		// The "offline" send hides its progress at once instead of waiting for a reply.
		if ("offline".equals(url)) {
			Director.getIntance().hiddenProgress();
		}
		return r;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onTimerout() {
		Toast.makeText(Director.getIntance().scriptStage, "请求超时,请重试").show();
	}

}
