/*
 * Drives the running game from its menu through reconnecting, help, about, sound settings, exit,
 * quick start, role choice and the new-player guide, on the one account that quick start creates.
 * The tests run in name order, and each starts on the scene the previous one left: k2 makes the
 * account that k5 names and m44 guides. They share the harness's director, the Singleton user data
 * and the server. The helpers inject touch events, collect actors by type, hit-test before
 * clicking, and check the guide window's text against the saved teach progress.
 */
package org.callavia.scenes;

import static com.evdevel.gdx.core.GameHarness.click;
import static com.evdevel.gdx.core.GameHarness.director;
import static com.evdevel.gdx.core.GameHarness.find;
import static com.evdevel.gdx.core.GameHarness.frames;
import static com.evdevel.gdx.core.GameHarness.scene;
import static com.evdevel.gdx.core.GameHarness.text;
import static com.evdevel.gdx.core.GameHarness.toasted;
import static com.evdevel.gdx.core.GameHarness.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.evdevel.gdx.core.GameHarness;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.ConnectDialog;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.dialogs.ResultDialog;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.dialogs.MusicSetDialog;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.ManName;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.WomanName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.callavia.actor.HandIndicate;
import org.callavia.scenes.coregroup.CardGroup;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.server.GameServer;

/**
 * Part A from the menu of the started program: reconnecting, help, about, sound settings, exit,
 * quick start with a new account, the role choice and the new-player guide (one account, in
 * this order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuAccountTest {

	/**
	 * Only the harness is started, with no call to home, so the first tests run on the menu and k2
	 * can still find no account.
	 */
	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
	}

	@AfterClass
	public static void stop() {
		GameHarness.stop();
	}

	/** Touches the actor at local (x, y): touch down and up through its listeners. */
	static void touch(Actor actor, float x, float y) {
		// Touch down and then touch up are fired at the same point with pointer 0. The point is
		// converted to stage coordinates because an InputEvent carries stage coordinates, which
		// listeners convert back to local ones.
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
			event.setStageX(p.x);
			event.setStageY(p.y);
			event.setPointer(0);
			actor.fire(event);
		}
	}

	/** Every actor of the type under the group, depth first. */
	static <T extends Actor> List<T> all(Group group, Class<T> type) {
		// A child that matches the type is added but not searched further, so matches nested
		// inside a match are skipped. Results follow child order, so sliders.get(0) in j8 is the
		// first slider in the dialog's tree.
		List<T> found = new ArrayList<T>();
		for (Actor child : group.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Group) {
				found.addAll(all((Group) child, type));
			}
		}
		return found;
	}

	static ConnectDialog connectDialog() {
		return find(director.scene, ConnectDialog.class, null);
	}

	@Test
	public void a1_connectCountsDownAndReconnects() throws Exception {
		MenuScene menu = scene(MenuScene.class);
		assertTrue(director.controller.isConnect());
		// The port is kept so that the second server listens where the controller will try to
		// reconnect.
		int port = GameHarness.server.getPort();
		GameHarness.server.stop();
		frames(() -> connectDialog() != null);
		ConnectDialog first = connectDialog();
		assertTrue(text(first).contains("与服务器建立连接失败"));
		GameHarness.run(5);
		assertTrue(text(first).contains("确定(5)"));
		// A second dialog, distinct from the first, shows a later failed attempt, and the first
		// dialog must by then have left its parent.
		frames(() -> connectDialog() != null && connectDialog() != first);
		assertTrue(!director.controller.isConnect() && first.getParent() == null);

		// No click is needed here: the controller reconnects by itself once the new server runs,
		// and the menu stays the current scene.
		GameHarness.server = new GameServer(port);
		GameHarness.server.start();
		frames(() -> director.controller.isConnect());
		assertTrue(director.scene == menu && connectDialog() == null);
	}

	@Test
	public void j6_help() throws Exception {
		click(find(scene(MenuScene.class), ImageButton.class, "1"));
		HelpScene help = scene(HelpScene.class);
		assertTrue(text(help).contains("核心玩法"));
		click(help.exit);
		scene(MenuScene.class);
	}

	@Test
	public void j7_about() throws Exception {
		click(find(scene(MenuScene.class), Image.class, "10"));
		AboutScene about = scene(AboutScene.class);
		// The expected text comes from the bridge listener at run time, so the check follows
		// whatever app name the platform reports.
		assertTrue(text(about).contains(director.bridgeListener.getAppName()));
		click(about.exit);
		scene(MenuScene.class);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void j8_musicAndSound() throws Exception {
		MenuScene menu = scene(MenuScene.class);
		click(find(menu, ImageButton.class, "3"));
		MusicSetDialog dialog = find(menu, MusicSetDialog.class, null);
		List<Slider> sliders = all(dialog, Slider.class);
		Slider music = sliders.get(0), sound = sliders.get(1);
		// A touch at x 0, the slider's left edge, sets the music slider to its minimum, so the
		// volume becomes 0. The music object must be a Mockito mock for verify to work.
		touch(music, 0, music.getHeight() / 2);
		assertEquals(0f, director.getVolume(), 0);
		verify(ResFactory.getRes().getMusic(LoadPubAssets.zhandou5), atLeastOnce()).setVolume(0f);

		// A touch at the middle of the sound slider only has to give a value strictly between 0
		// and 1, so the check does not depend on the slider's range or step.
		touch(sound, sound.getWidth() / 2, sound.getHeight() / 2);
		float effect = director.getEffect();
		assertTrue(effect > 0 && effect < 1);
		click(dialog.exit);
		// soundMap is private, so reflection fetches the press sound, which the exit click must
		// have played at the effect volume just set.
		Field field = ResFactory.class.getDeclaredField("soundMap");
		field.setAccessible(true);
		Sound press = ((Map<String, Sound>) field.get(ResFactory.getRes())).get(LoadPubAssets.sound_press);
		verify(press, atLeastOnce()).play(effect);
		assertTrue(find(menu, MusicSetDialog.class, null) == null);
	}

	@Test
	public void j9_exit() throws Exception {
		// Gdx.app must be a Mockito mock, or verify fails.
		click(find(scene(MenuScene.class), Image.class, "11"));
		verify(Gdx.app).exit();
	}

	@Test
	public void k2_quickStartRegistersAndLogsIn() throws Exception {
		// a1 through j9 sort before k2, so no account exists yet when quick start is pressed.
		assertEquals(null, Singleton.getIntance().getAccount());
		click(find(scene(MenuScene.class), ImageButton.class, "2"));
		scene(ChooseRoleScene.class);
		String[] account = Singleton.getIntance().getAccount();
		assertNotNull(account);
		assertEquals(account[0], Singleton.getIntance().getUserData().getLoginname());
		assertEquals(account[1], Singleton.getIntance().getUserData().getPassword());
	}

	@Test
	public void k5_chooseRole() throws Exception {
		ChooseRoleScene choose = scene(ChooseRoleScene.class);
		EditView nickname = find(choose, EditView.class, null);
		TextButton ok = find(choose, TextButton.class, "10");
		toasts.clear();
		// The empty nickname and the one with a sensitive word are both refused, their toasts
		// gathered during the run(1), and the scene does not change.
		nickname.setText("");
		click(ok);
		nickname.setText("小他妈的");
		click(ok);
		GameHarness.run(1);
		assertTrue(toasted("昵称不能为空!"));
		assertTrue(toasted("名字含有敏感词，请重新输入"));
		assertTrue(director.scene == choose);

		// The drawn name may come from either list, so the check accepts an entry of either one.
		click(find(choose, Image.class, "10"));
		String drawn = nickname.getText();
		assertTrue(Arrays.asList(new ManName().man).contains(drawn) || Arrays.asList(new WomanName().woman).contains(drawn));
		click(find(choose, Image.class, "3"));
		click(ok);
		scene(HomeScene.class);
		assertTrue(toasted("角色创建成功"));
		assertEquals(drawn, Singleton.getIntance().getUserData().getNickname());
		assertEquals("headimage2", Singleton.getIntance().getUserData().getProfession());
	}

	static GuideWindow window() {
		return find(director.gameStage.getRoot(), GuideWindow.class, null);
	}

	static HandIndicate hand() {
		return find(director.gameStage.getRoot(), HandIndicate.class, null);
	}

	/** Lays the tables out as drawing does (the harness does not draw). */
	static void validate(Group group) {
		for (Actor child : group.getChildren()) {
			// Each layout is validated before its children are visited, so nested layouts use the
			// sizes their parent has just given them.
			if (child instanceof Layout) {
				((Layout) child).validate();
			}
			if (child instanceof Group) {
				validate((Group) child);
			}
		}
	}

	/** Clicks the actor after checking that a touch at its centre reaches it (modal windows, touchable). */
	static void tap(Actor actor) throws Exception {
		// Two seconds of game time let zoom actions and scene changes end before the hit test.
		GameHarness.run(2);
		validate(director.gameStage.getRoot());
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Passing true makes hit honour Touchable settings, so a modal window over the actor is
		// hit instead. Walking up the parents also accepts a hit on any descendant of the actor.
		Actor hit = director.gameStage.getRoot().hit(p.x, p.y, true);
		while (hit != null && hit != actor) {
			hit = hit.getParent();
		}
		assertTrue("a touch does not reach " + actor, hit == actor);
		click(actor);
		GameHarness.run(1);
	}

	static void guide(final String message, int progress) throws Exception {
		// With a null message the wait ends at once and the window must be absent; otherwise the
		// wait lasts until a window shows. In both cases teach_progress must equal the given
		// value.
		frames(() -> message == null || window() != null);
		assertTrue(window() == null ? "no window" : text(window()), message == null ? window() == null : text(window()).contains(message));
		assertEquals(progress, Singleton.getIntance().getUserData().getTeach_progress());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void m44_newPlayerGuide() throws Exception {
		HomeScene home = scene(HomeScene.class);
		frames(() -> window() != null);
		guide("欢迎来到你的酒楼", 0);
		tap(hand());
		guide(null, 0);
		// While the guide runs, actor "4" does not leave home; after the guide, the same actor
		// opens the bag.
		click(home.findActor("4"));
		GameHarness.run(1);
		assertTrue(director.scene == home);
		tap(home.findActor("19"));
		DaTangScene datang = scene(DaTangScene.class);
		tap(datang.daYangGroup.dayang);
		GameHarness.run(4);
		guide("客人来了", 0);
		tap(hand());
		tap(datang.zhuogroupList.get(0).getGuke_groups().get(0));
		ChuFangScene chufang = scene(ChuFangScene.class);
		// caiBoxGroupList is private, so reflection reads it to tap the first dish box.
		Field dishes = ChuFangScene.class.getDeclaredField("caiBoxGroupList");
		dishes.setAccessible(true);
		tap(((List<Actor>) dishes.get(chufang)).get(0));
		guide("食材不够时", 0);
		tap(hand());
		tap(chufang.bottomGroup.findActor("0"));
		ChapterScene chapter = scene(ChapterScene.class);
		Group first = (Group) chapter.chapterList.getGridLayout().getItems().get(0);
		tap(first);
		tap(find(first, TextButton.class, null));
		FuBenScene fuben = scene(FuBenScene.class);
		tap(find(fuben, TextButton.class, null));
		// Each pass removes one card, taps it, then removes and taps the first remaining card with
		// the same ingredient id. The break after remove keeps the for-each from iterating over a
		// changed list.
		List<CardGroup> cards = all(fuben, CardGroup.class);
		while (!cards.isEmpty()) {
			CardGroup card = cards.remove(0);
			tap(card.getParent());
			for (CardGroup pair : cards) {
				if (pair.getOwn_caiLiaoID().equals(card.getOwn_caiLiaoID())) {
					cards.remove(pair);
					tap(pair.getParent());
					break;
				}
			}
		}
		// Once every pair is matched a result dialog appears, and tapping it returns to the
		// kitchen.
		frames(() -> find(director.gameStage.getRoot(), ResultDialog.class, null) != null);
		tap(find(director.gameStage.getRoot(), ResultDialog.class, null));
		chufang = scene(ChuFangScene.class);
		guide("食材齐了", 0);
		tap(hand());
		tap(chufang.bottomGroup.findActor("3"));
		assertEquals(1, Singleton.getIntance().getUserbagMap().get("cb01").getCount());
		tap(chufang.bottomGroup.findActor("2"));
		datang = scene(DaTangScene.class);
		tap(datang.zhuogroupList.get(0).getGuke_groups().get(0));
		guide("客人吃得很满意", 0);
		tap(hand());
		home = scene(HomeScene.class);
		guide(null, 100);

		tap(home.findActor("18"));
		OfficeScenes office = scene(OfficeScenes.class);
		guide("这里是账房", 100);
		tap(hand());
		tap(hand());
		tap(office.findActor("2"));
		KitchenLevUpScene kitchen = scene(KitchenLevUpScene.class);
		// pot_LU_b is private, so it is read by reflection.
		Field pot = KitchenLevUpScene.class.getDeclaredField("pot_LU_b");
		pot.setAccessible(true);
		tap((Actor) pot.get(kitchen));
		tap(find(find(director.gameStage.getRoot(), WarningDialog.class, null), TextButton.class, null));
		home = scene(HomeScene.class);
		// Confirming the pot upgrade raises guo from 1 to 2 and moves the guide to 200.
		assertEquals(2, Singleton.getIntance().getUserData().getGuo());
		guide("好心的掌柜", 200);
		toasts.clear();
		tap(hand());
		frames(() -> toasted("操作成功"));
		assertEquals("cb02", Singleton.getIntance().getUserCaipulist().get(2).getCaipu_id());
		tap(home.findActor("18"));
		office = scene(OfficeScenes.class);
		tap(office.findActor("0"));
		scene(CaipuScene.class);
		guide("这里是你学会的所有菜谱", 200);
		tap(hand());
		home = scene(HomeScene.class);
		guide("新手引导到此结束", 400);
		tap(hand());
		guide(null, 500);
		// Logging in again reads the progress back from the server, so 500 must have been saved
		// there, not only in local data.
		JSONObject login = new JSONObject();
		login.put("loginname", Singleton.getIntance().getAccount()[0]);
		login.put("password", Singleton.getIntance().getAccount()[1]);
		JSONObject saved = (JSONObject) director.controller.post("login", login);
		assertEquals(500, saved.getJSONObject("data").getJSONObject("user").getInt("teach_progress"));
		tap(home.findActor("4"));
		scene(BagScene.class);
	}
}
