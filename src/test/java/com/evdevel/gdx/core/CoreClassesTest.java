/*
 * Unit tests that drive core helpers through their callers. They cover Client dispatch of pushes
 * to @Request handlers, Tools.getObjectByMap filling beans from JSON rows, and the deep clone of
 * bone animation data. They also check the top of the cook-level ranges, script parsing past a
 * blank line, and removal from a RevolveGroup.
 */
package com.evdevel.gdx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gdx.core.datas.FriendData;
import com.evdevel.gdx.core.editor.bone.Animation;
import com.evdevel.gdx.core.editor.bone.KeyFrameData;
import com.evdevel.gdx.core.editor.bone.MovBoneData;
import com.evdevel.gdx.core.layout.RevolveGroup;
import com.evdevel.gdx.core.mina.anotation.Param;
import com.evdevel.gdx.core.mina.anotation.Request;
import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.gdx.core.scripts.Command;
import com.evdevel.gdx.core.scripts.ScriptParse;
import com.evdevel.gdx.core.utils.Tools;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.CaiLiao;
import org.callavia.scenes.localdata.Guan;
import org.junit.Test;

/**
 * The classes the first commit was missing, through the code that uses them.
 */
public class CoreClassesTest {

	/**
	 * Handler for the chat push: content is stored and count is added to times, so the test can
	 * tell one delivery from several.
	 */
	public static class ChatTarget {
		String text;
		int times;

		@Request("chat")
		public void chat(@Param("content") String content, @Param("count") int count) {
			text = content;
			times += count;
		}
	}

	@Test
	public void pushReachesRegisteredHandlerUntilUnregistered() throws Exception {
		Client client = new Client(null, "127.0.0.1", 1);
		ChatTarget target = new ChatTarget();
		client.regist(target);
		// Arguments are matched by @Param name: content goes to the String and count 2 to the int.
		client.messageReceived(null, "{\"do\":\"chat\",\"param\":{\"content\":\"你好\",\"count\":2}}");
		assertEquals("你好", target.text);
		assertEquals(2, target.times);
		// a reply to a post carries an id and is not a push
		client.messageReceived(null, "{\"do\":\"chat\",\"param\":{\"content\":\"x\",\"count\":1},\"id\":5}");
		// times is still 2, so the message with an id reached no handler.
		assertEquals(2, target.times);
		client.unregist(target);
		client.messageReceived(null, "{\"do\":\"chat\",\"param\":{\"content\":\"again\",\"count\":1}}");
		// text keeps the first value, so after unregist the push is no longer delivered.
		assertEquals("你好", target.text);
	}

	@Test
	public void beansAreFilledFromRows() throws Exception {
		UserBag bag = Tools.getObjectByMap(new JSONObject("{\"id\":7,\"user_id\":3,\"goods_id\":\"FD01\",\"count\":12}"), UserBag.class);
		assertEquals(7, bag.getId());
		assertEquals(3, bag.getUser_id());
		assertEquals("FD01", bag.getGoods_id());
		assertEquals(12, bag.getCount());

		CaiLiao caiLiao = Tools.getObjectByMap(new JSONObject("{\"id\":\"FD02\",\"name\":\"青菜\",\"desc\":\"新鲜\",\"buy_price\":20}"), CaiLiao.class);
		assertEquals("FD02", caiLiao.getId());
		assertEquals("青菜", caiLiao.getName());
		assertEquals("新鲜", caiLiao.getDesc());
		assertEquals(20, caiLiao.getBuy_price());

		Guan guan = Tools.getObjectByMap(new JSONObject("{\"id\":2,\"gezi\":12,\"time\":60,\"kapai\":\"FD01,FD02,,FD03\"}"), Guan.class);
		assertEquals(2, guan.getId());
		assertEquals(12, guan.getGezi());
		assertEquals(60, guan.getTime());
		// The empty entry between two commas is dropped, so kapai yields three cards; setKapai
		// parses the list as the value is set.
		assertEquals(Arrays.asList("FD01", "FD02", "FD03"), guan.getKaPaiList());

		FriendData friend = Tools.getObjectByMap(new JSONObject("{\"id\":9,\"level\":4,\"capacity\":30,\"status\":1}"), FriendData.class);
		assertEquals(9, friend.getId());
		assertEquals(4, friend.getLevel());
		assertEquals(30, friend.getCapacity());
		assertEquals(1, friend.getStatus());
	}

	@Test
	public void cloneCopiesDeeply() {
		Animation animation = new Animation();
		animation.name = "walk";
		MovBoneData bone = new MovBoneData();
		bone.boneName = "arm";
		KeyFrameData frame = new KeyFrameData();
		frame.x = 3;
		bone.keyFrameDatas = new KeyFrameData[] { frame };
		animation.movBoneDatas = new MovBoneData[] { bone };

		// clone goes through serialization, so the copy shares no bones or frames: setting the
		// copy's x to 99 leaves the original's 3.
		Animation copy = (Animation) animation.clone();
		assertNotSame(animation.movBoneDatas[0], copy.movBoneDatas[0]);
		copy.movBoneDatas[0].keyFrameDatas[0].x = 99;
		assertEquals(3, animation.movBoneDatas[0].keyFrameDatas[0].x, 0);
		assertEquals("walk", copy.name);
		assertEquals("arm", copy.movBoneDatas[0].boneName);
	}

	@Test
	public void cookLevelsReachTheLastRange() {
		// A raw cook value of 97000 falls in the last range, level 99.
		assertEquals(99, Tools.getLv(97000));
	}

	@Test
	public void scriptKeepsItsCommandsPastABlankLine() {
		// The trailing blank line ends parsing without dropping commands: two are parsed, and the
		// second is wait.
		List<Command> commands = ScriptParse.parse(new ByteArrayInputStream("say(a,b)\nwait(1)\n\n".getBytes()));
		assertEquals(2, commands.size());
		assertEquals("wait", commands.get(1).cmd);
	}

	@Test
	public void removedActorLeavesTheRing() {
		RevolveGroup ring = new RevolveGroup(1);
		Actor first = new Actor();
		ring.addActor(first, false);
		ring.addActor(new Actor(), false);
		ring.addActor(new Actor(), true);
		// Three actors are added, one removed and one more added: three remain, and the removed
		// one has no parent.
		ring.removeOne(first);
		ring.addActor(new Actor(), true);
		assertEquals(3, ring.getChildren().size);
		assertEquals(null, first.getParent());
	}
}
