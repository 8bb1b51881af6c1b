package com.evdevel.gdx.core;

import static com.evdevel.gdx.core.GameHarness.director;
import static com.evdevel.gdx.core.GameHarness.frames;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client as Director joins it (ClientNetService over loopback) against the stand-in server.
 */
public class ServerLinkTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
	}

	@AfterClass
	public static void stop() {
		GameHarness.stop();
	}

	@Test
	public void postWithoutReplyTimesOut() throws Exception {
		final boolean[] timedOut = new boolean[1];
		director.controller.setTimerout(300);
		// connect is the one message the server never answers
		director.post("connect", new JSONObject(), new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void timesout() {
				timedOut[0] = true;
			}
		});
		frames(() -> timedOut[0]);
		director.controller.setTimerout(30000);
	}
}
