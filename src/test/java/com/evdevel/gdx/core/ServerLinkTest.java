package com.evdevel.gdx.core;

import static com.evdevel.gdx.core.GameHarness.director;
import static com.evdevel.gdx.core.GameHarness.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.dialogs.ConnectDialog;
import com.evdevel.gdx.core.interfaces.ILogin;
import com.evdevel.gdx.core.interfaces.IQuickRegist;
import com.evdevel.gdx.core.interfaces.ISubmitRole;
import com.evdevel.gdx.core.mina.anotation.Request;
import com.evdevel.gdx.core.utils.Singleton;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client as Director joins it (ClientNetService over loopback) against the stand-in server.
 */
public class ServerLinkTest {

	static JSONObject result;
	static String outcome;

	static class Account implements ILogin, IQuickRegist, ISubmitRole {
		public void Login_Success(JSONObject data) { outcome = "login"; result = data; }
		public void Login_Fail(JSONObject data) { outcome = "login failed"; result = data; }
		public void QuickRegist_Success(JSONObject data) { outcome = "registered"; result = data; }
		public void QuickRegist_Fail(JSONObject data) { outcome = "register failed"; result = data; }
		public void submit_success(JSONObject data) { outcome = "role"; result = data; }
		public void submit_fail(JSONObject data) { outcome = "role failed"; result = data; }
	}

	public static class TiliListener {
		int pushes;

		@Request("notice_tili")
		public void tili() {
			pushes++;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("server.tiliMs", "300");
		GameHarness.start();
	}

	@AfterClass
	public static void stop() {
		GameHarness.stop();
	}

	static void await(final String expected) throws Exception {
		frames(() -> expected.equals(outcome));
		outcome = null;
	}

	@Test
	public void quickRegistLoginAndRole() throws Exception {
		Account account = new Account();
		Singleton.getIntance().quickRegist(account);
		await("registered");
		String[] saved = Singleton.getIntance().getAccount();
		assertEquals(result.getString("loginname"), saved[0]);

		Singleton.getIntance().login(saved[0], saved[1] + "x", account);
		await("login failed");
		assertEquals("用户名或密码错误", result.getString("info"));

		Singleton.getIntance().login(saved[0], saved[1], account);
		await("login");
		assertEquals(saved[0], Singleton.getIntance().getUserData().getLoginname());
		assertEquals(-1, Singleton.getIntance().getDatangData().getStart_business());

		JSONObject role = new JSONObject();
		role.put("nickname", "王小勺");
		role.put("role_id", 2);
		Singleton.getIntance().submit_role(role, account);
		await("role");
		assertEquals("王小勺", Singleton.getIntance().getUserData().getNickname());
		assertEquals("headimage2", Singleton.getIntance().getUserData().getProfession());

		// two dungeon entries cost 10 stamina; the stamina pushes give it back, up to 300, through
		// ClientNetService and a registered @Request handler
		final int[] spent = new int[1];
		for (int i = 0; i < 2; i++) {
			director.post("ConsumeHp", new JSONObject(), new NetDataCallbackAdapter<JSONObject>() {
				@Override
				public void callbackSuccess(JSONObject data) {
					spent[0]++;
				}
			});
		}
		frames(() -> spent[0] == 2);
		TiliListener listener = new TiliListener();
		director.controller.regist(listener);
		Singleton.getIntance().getUserData().setTili(290);
		frames(() -> listener.pushes == 2);
		assertEquals(300, Singleton.getIntance().getUserData().getTili());
		GameHarness.run(1);
		director.controller.unregist(listener);
		assertEquals(2, listener.pushes);
	}

	@Test
	public void postWithoutReplyTimesOut() throws Exception {
		final boolean[] timedOut = new boolean[1];
		director.controller.setTimerout(300);
		director.post("noSuchMessage", new JSONObject(), new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void timesout() {
				timedOut[0] = true;
			}
		});
		frames(() -> timedOut[0]);
		director.controller.setTimerout(30000);
	}

	@Test
	public void refusedConnectionShowsConnectDialog() throws Exception {
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		new ClientNetService(director, "127.0.0.1", closed).connect("");
		frames(() -> GameHarness.find(director.scene, ConnectDialog.class, null) != null
				|| GameHarness.find(director.scriptStage.getRoot(), ConnectDialog.class, null) != null
				|| GameHarness.find(director.gameStage.getRoot(), ConnectDialog.class, null) != null);
		assertNotNull(director.gameStage);
	}
}
