/*
 * Drives the home scene of one account that has finished the guide, through GameHarness: the data
 * loaded by the menu and home scenes, the head panel, each home button's screen, the settings
 * sliders, the return to the menu, and the logout forced by a second login. The tests share one
 * account and the static home field, and run in name order. So d_ swaps home for the scene reached
 * after logging in again, and later tests run in the session that earlier ones leave behind.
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
import static org.callavia.scenes.MenuAccountTest.all;
import static org.callavia.scenes.MenuAccountTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.ClientNetService;
import com.evdevel.gdx.core.GameHarness;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.CulinaryDialog;
import com.evdevel.gdx.core.dialogs.SystemDialog;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.mina.client.interfaces.ClientListener;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Part A at home, one account that has finished the guide: the data and head of the home scene,
 * its buttons, the settings page, back to the menu and the forced logout.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeSystemTest {
	/**
	 * Set in start, and reassigned in d_ to the home scene reached after logging in again.
	 */
	static HomeScene home;

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		home = GameHarness.home(true);
	}

	@AfterClass
	public static void stop() {
		GameHarness.stop();
	}

	/**
	 * Dialogs can sit on either stage. The game stage's root is searched first, and the script
	 * stage's only when that finds nothing. The result is null when neither holds one.
	 */
	static <T extends Actor> T shown(Class<T> type) {
		T found = find(director.gameStage.getRoot(), type, null);
		return found != null ? found : find(director.scriptStage.getRoot(), type, null);
	}

	/**
	 * Counts the rows a query returns through the bridge listener's getJson. These counts are the
	 * expected sizes of the lists Singleton loaded.
	 */
	static int rows(String sql) throws Exception {
		return director.bridgeListener.getJson(sql).size();
	}

	@Test
	public void a_j10_homeLoadsDataAndHead() throws Exception {
		Singleton data = Singleton.getIntance();
		// the menu's tables, then the home scene's
		assertEquals(rows("select * from cailiao"), data.getCailiaoList().size());
		assertEquals("鸡蛋", data.getCailiaoMap().get("FD01").getName());
		assertEquals(rows("select * from caipu"), data.getCaipuList().size());
		assertEquals(Arrays.asList("FD01", "FD02"), data.getCaipuMap().get("cb01").getShiCaiList());
		assertEquals(rows("select * from shop"), data.getShopList().size());
		assertEquals("礼花", data.getShopMap().get("item02").getName());
		assertEquals(rows("select * from guan"), data.getGuanList().size());
		assertEquals(rows("select * from guke"), data.getGukeList().size());
		assertEquals(rows("select * from missions"), data.getMissionList().size());
		assertNotNull(data.getGoodsLists());
		assertNotNull(data.getLevUpCostList());
		assertEquals(5, data.getUserbagMap().get("FD01").getCount());
		assertEquals(2, data.getUserCaipulist().size());

		String head = text(home.headUI);
		// The head shows the nickname typed in GameHarness.home, 300/300, level 1 and 2000. The
		// head text is the assert message, so a failure prints it.
		assertTrue(head, head.contains("李大厨") && head.contains("300/300") && head.contains("等级  1") && head.contains("2000"));
		// imgPortrait is private, so reflection reads it. The boy role chosen at start must show
		// the region of the nan drawable.
		Field portrait = home.headUI.getClass().getDeclaredField("imgPortrait");
		portrait.setAccessible(true);
		assertEquals(((TextureRegionDrawable) ResFactory.getRes().getDrawable("nan")).getRegion(),
				((TextureRegionDrawable) ((Image) portrait.get(home.headUI)).getDrawable()).getRegion());
		// No frame runs between update and the check, so the head panel must show the new
		// reputation straight from the update call.
		data.getUserData().update("reputation", 37);
		assertTrue(text(home.headUI).contains("37"));
	}

	/** The friends, mail and rank screens, which no button opens, built as the director builds them. */
	@Test
	public void b1_friendMailAndRankScreensBuildOnTheirData() throws Exception {
		// Each screen is built directly, with no button. loadData leaves one entry in listGroup,
		// whose parent sits at x 30.
		FriendScene friends = new FriendScene();
		friends.loadData();
		assertEquals(1, friends.listGroup.getChildren().size);
		assertEquals(30, friends.listGroup.getParent().getX(), 0);

		MailScene mail = new MailScene();
		// A mail whose sender's profession is headimage1 must show the nan portrait. The portrait
		// is the second child of the first group inside the mail item's first child.
		mail.mList.add(new JSONObject("{\"send_from_id\":7,\"profession\":\"headimage1\",\"nickname\":\"王\",\"content\":\"你好\"}"));
		mail.loadData();
		Group portrait = (Group) ((Group) mail.currentMailItem.getChildren().get(0)).getChildren().get(0);
		assertEquals(((TextureRegionDrawable) ResFactory.getRes().getDrawable("nan")).getRegion(),
				((TextureRegionDrawable) ((Image) portrait.getChildren().get(1)).getDrawable()).getRegion());

		RankScene rank = new RankScene();
		rank.create();
		// Switching to tab 1 before the rank query answers must still show the 顾客数量 heading.
		rank.changeTitleBarItem(find(rank, TitleBarItem.class, "1")); // before getRank answers
		assertTrue(text(rank).contains("顾客数量"));
	}

	@Test
	public void b_j10_everyButtonOpensItsScreen() throws Exception {
		// Buttons 1 and 9 open dialogs rather than scenes: the culinary dialog on a stage, and the
		// system dialog inside the home scene itself.
		click(home.findActor("1"));
		assertNotNull(shown(CulinaryDialog.class));
		shown(CulinaryDialog.class).hide();
		click(home.findActor("9"));
		assertNotNull(find(home, SystemDialog.class, null));
		find(home, SystemDialog.class, null).hide();
		List<Class<?>> screens = Arrays.<Class<?>> asList(BagScene.class, MissionScene.class, ShopScene.class, ChapterScene.class,
				HouYuanScene.class, ChuFangScene.class, OfficeScenes.class, DaTangScene.class);
		// names[i] is the home actor that opens screens.get(i). Each screen's exit must bring back
		// the same HomeScene instance, not a new one.
		String[] names = { "4", "5", "12", "14", "16", "17", "18", "19" };
		for (int i = 0; i < names.length; i++) {
			click(home.findActor(names[i]));
			BaseScenes screen = (BaseScenes) scene(screens.get(i));
			click(screen.exit);
			assertTrue(scene(HomeScene.class) == home);
		}
	}

	@Test
	public void c_j8_settingsPage() throws Exception {
		click(home.findActor("9"));
		SystemDialog system = find(home, SystemDialog.class, null);
		// Image button 1 of the system dialog shows the page that holds the sliders, so their
		// grandparent must be visible.
		click(find(system, ImageButton.class, "1"));
		List<Slider> sliders = all(system, Slider.class);
		assertTrue(sliders.get(0).getParent().getParent().isVisible());
		// Touching the first slider at x 0 mutes the home music, checked on the mocked Music that
		// the mocked Audio handed to ResFactory.
		touch(sliders.get(0), 0, 1);
		verify(ResFactory.getRes().getMusic(LoadPubAssets.home_bm), atLeastOnce()).setVolume(0f);
		// Touching the second slider at its full width must set the director's effect volume to 1.
		touch(sliders.get(1), sliders.get(1).getWidth(), 1);
		assertEquals(1f, director.getEffect(), 0);
		system.hide();
	}

	@Test
	public void d_j11_backToMenuAndQuickStartAgain() throws Exception {
		String[] account = Singleton.getIntance().getAccount();
		click(home.findActor("9"));
		click(find(find(home, SystemDialog.class, null), ImageButton.class, "3"));
		WarningDialog confirm = find(home, WarningDialog.class, null);
		GameHarness.run(2);
		assertTrue(text(confirm).contains("您确定要回主菜单?"));
		click(find(confirm, TextButton.class, null));
		MenuScene menu = scene(MenuScene.class);

		// Clearing toasts makes toasted see only what the next login attempt shows.
		toasts.clear();
		// Appending 0 to the stored password makes the quick start send a wrong one. The menu must
		// stay current and a toast report a bad name or password.
		Singleton.getIntance().setAccount(account[0], account[1] + "0");
		click(find(menu, ImageButton.class, "2"));
		frames(() -> toasted("用户名或密码错误"));
		assertTrue(director.scene == menu);
		Singleton.getIntance().setAccount(account[0], account[1]);
		click(find(menu, ImageButton.class, "2"));
		home = scene(HomeScene.class);
		// After logging back in, the director's scene list must be empty.
		assertTrue(director.scenes.isEmpty());
		// Waits for the bag list to load, so the next test starts with the home data in place.
		frames(() -> Singleton.getIntance().getListBag() != null);
	}

	@Test
	public void e_j11_forcedLogoutWhenLoggedInElsewhere() throws Exception {
		String[] account = Singleton.getIntance().getAccount();
		// A second ClientNetService logs in with the same name and password. The server accepts it
		// with code 0, and the game's own session must then show a WarningDialog.
		ClientNetService other = new ClientNetService(mock(ClientListener.class), "127.0.0.1", GameHarness.server.getPort());
		other.connect("");
		JSONObject login = new JSONObject();
		login.put("loginname", account[0]);
		login.put("password", account[1]);
		assertEquals(0, ((JSONObject) other.post("login", login)).getInt("code"));
		frames(() -> shown(WarningDialog.class) != null);
		WarningDialog warning = shown(WarningDialog.class);
		GameHarness.run(2);
		assertTrue(text(warning).contains("您的账号在别处登录~!"));
		// Confirming the warning returns to the menu, and afterwards neither stage holds a
		// WarningDialog.
		click(find(warning, TextButton.class, null));
		scene(MenuScene.class);
		assertNull(shown(WarningDialog.class));
	}
}
