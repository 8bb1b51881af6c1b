package com.evdevel.gdx.core;

import static com.evdevel.gdx.core.GameHarness.director;
import static com.evdevel.gdx.core.GameHarness.frames;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.mina.client.Client;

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
		// A one-element array lets the anonymous callback set a flag that the lambda passed to
		// frames can read.
		final boolean[] timedOut = new boolean[1];
		// A 300 ms timeout makes the unanswered post fail well within the 15 seconds frames
		// allows. The timeout is set to 30000 afterwards for later posts.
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

	@Test
	public void reconnectsAfterClose() throws Exception {
		final Client client = new Client(null, "127.0.0.1", GameHarness.server.getPort());
		assertTrue(client.connect(new JSONObject()));
		client.close();
		// Polls isConnect until it turns false, so the second connect starts only after the close
		// has taken effect.
		frames(() -> !client.isConnect());
		assertTrue(client.connect(new JSONObject()));
		client.close();
	}
}
