package org.callavia.scenes;

import static com.evdevel.gdx.core.GameHarness.click;
import static com.evdevel.gdx.core.GameHarness.find;
import static com.evdevel.gdx.core.GameHarness.frames;
import static com.evdevel.gdx.core.GameHarness.scene;
import static com.evdevel.gdx.core.GameHarness.text;
import static com.evdevel.gdx.core.GameHarness.toasted;
import static org.callavia.scenes.KitchenBackyardTest.confirm;
import static org.callavia.scenes.KitchenBackyardTest.count;
import static org.callavia.scenes.KitchenBackyardTest.dialog;
import static org.callavia.scenes.KitchenBackyardTest.fixed;
import static org.callavia.scenes.KitchenBackyardTest.press;
import static org.callavia.scenes.KitchenBackyardTest.proficiency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.GameHarness;
import com.evdevel.gdx.core.dialogs.NewMenuWindow;
import com.evdevel.gdx.core.dialogs.ShopBuyDialog;
import com.evdevel.gdx.core.interfaces.IUpdate;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.callavia.scenes.coregroup.DaTangZhuoGroup;
import org.callavia.scenes.localdata.Guke;
import org.callavia.scenes.userdata.GuKeInfo;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.server.GameServer;

/**
 * Jobs J26-J33 and J45 (serving part): the hall and the office's recipe book and level-ups, from
 * the home scene, against the stand-in server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HallOfficeTest {
	/**
	 * Tests run in name order and each builds on the account the ones before left: a_ opens the
	 * hall, b_ buys the seat c_ uses, and so on.
	 */
	static Singleton s;

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		// An account that has finished the guide, so no guide steps get in the way.
		GameHarness.home(true);
		s = Singleton.getIntance();
	}

	@AfterClass
	public static void stop() {
		GameHarness.stop();
	}

	/** Gives the account delta of a user field, on the server and in UserData (test set-up). */
	static void grant(String field, int delta) throws Exception {
		final boolean[] done = new boolean[1];
		JSONObject user = new JSONObject();
		// The key is the field name with the "=da" suffix, sent with the delta in place of a
		// value.
		user.put(field + "=da", delta);
		JSONObject root = new JSONObject();
		root.put("user", user);
		root.put("serial_number", 0);
		s.synthesize_update(root, new IUpdate() {
			public void update_success(JSONObject rs) {
				done[0] = true;
			}

			public void update_fail(JSONObject rs) {
			}
		});
		frames(() -> done[0]);
		// The local copy is raised by the same delta, from the field's current value, once the
		// server has answered.
		s.getUserData().update(field, (Integer) Tools.getValueByObjectField(field, s.getUserData()) + delta);
	}

	static DaTangZhuoGroup.GuKeGroup seat(DaTangScene hall, int i) {
		// Four seats per table: seat 4 is table 1's first seat, seat 5 its second.
		return hall.zhuogroupList.get(i / 4).getGuke_groups().get(i % 4);
	}

	static GuKeInfo guest(int i) {
		return s.getDatangData().getGuke_info().get(i);
	}

	static DaTangScene hall() throws Exception {
		click(find(scene(HomeScene.class), Actor.class, "19"));
		return scene(DaTangScene.class);
	}

	static <T> T office(String button, Class<T> type) throws Exception {
		click(find(scene(HomeScene.class), Actor.class, "18"));
		click(find(scene(OfficeScenes.class), Button.class, button));
		return scene(type);
	}

	/** Back to the home scene through the exit buttons of the scenes shown, top first. */
	static void home(Class<?>... types) throws Exception {
		for (Class<?> type : types) {
			// Types are given topmost first; each exit has to show the next scene before its exit
			// is clicked.
			click(((BaseScenes) scene(type)).exit);
		}
		scene(HomeScene.class);
	}

	/** Serves the guest of a seat and waits for the server's answer to be applied. */
	static void serve(DaTangScene hall, int i) throws Exception {
		final long before = guest(i).getGoToDaTangTime();
		click(seat(hall, i));
		// A changed arrival time is the sign that the server's answer for that seat has been
		// applied.
		frames(() -> guest(i).getGoToDaTangTime() != before);
	}

	/** J26: the closed sign opens the restaurant; the tables seat the guests the server keeps. */
	@Test
	public void a_openRestaurant() throws Exception {
		DaTangScene hall = hall();
		// -1 before the restaurant opens, 0 once it is open.
		assertEquals(-1, s.getDatangData().getStart_business());
		click(hall.daYangGroup.dayang);
		frames(() -> !hall.zhuogroupList.isEmpty());
		assertNull(hall.daYangGroup.getParent());
		assertEquals(0, s.getDatangData().getStart_business());
		List<GuKeInfo> guests = s.getDatangData().getGuke_info();
		// One table, so at most four guests.
		assertTrue(guests.size() > 0 && guests.size() <= 4);
		for (GuKeInfo g : guests) {
			assertTrue(g.getGukeID() == null || "cb01".equals(g.getCaipuId())); // a level-0 chef's guests
		}
		assertEquals(1, hall.zhuogroupList.size());
		// Guests served against the day's limit.
		assertTrue(text(hall).contains("招待顾客:0/25"));
		home(DaTangScene.class);
	}

	/** J30: seats bought through synthesize_update 102; the decoration refused for coins. */
	@Test
	public void b_hallLevelUp() throws Exception {
		HallLevUpScene up = office("1", HallLevUpScene.class);
		// The seat and decoration costs, both shown.
		assertTrue(text(up).contains("1800"));
		assertTrue(text(up).contains("1000"));
		click(find(up, TextButton.class, "0"));
		confirm();
		frames(() -> s.getUserData().getSeat() == 5);
		// 2000 coins at the start less the seat's 1800.
		assertEquals(200, s.getUserData().getMcoin());
		assertTrue(toasted("操作成功!"));
		assertTrue(text(up).contains("X5"));
		assertTrue(text(up).contains("2500"));
		assertTrue(text(up).contains("金币不足，无法升级！"));

		// 200 coins are short of the decoration's cost, so it is refused and decorate stays 0.
		press(find(up, TextButton.class, "1"), "金币不足!");
		GameHarness.run(0.5f);
		assertEquals(0, s.getUserData().getDecorate());
		home(HallLevUpScene.class, OfficeScenes.class);
	}

	/** J27: the new seat's chopstick tube calls a guest; fireworks only from the bag, then 25 more guests. */
	@Test
	public void c_seatCustomerAndFireworks() throws Exception {
		DaTangScene hall = hall();
		// The seat bought in b_ brings a second table.
		assertEquals(2, hall.zhuogroupList.size());
		click(find(hall, Image.class, "4"));
		frames(() -> s.getDatangData().getGuke_info().size() == 5 && guest(4).getGukeID() != null);
		assertEquals("cb01", guest(4).getCaipuId());
		assertTrue(text(hall.zhuogroupList.get(1)).contains("蒸蛋羹"));

		TextButton lihua = hall.zhuogroupList.get(0).getCreateTextButton();
		press(lihua, "您没有礼花,可以去商店购买^_^");
		// Buys one item02 straight through the dialog for 200 coins, leaving 0 from b_'s 200.
		new ShopBuyDialog(s.getShopMap().get("item02"), 0).expense(1, 200);
		frames(() -> count("item02") == 1);
		click(lihua);
		assertTrue(text(dialog()).contains("您确定使用礼花!"));
		confirm();
		// Fireworks add 25 guests to the day's limit: 0/25 becomes 0/50.
		frames(() -> s.getDatangData().getGuke_count_temp() == 25);
		assertEquals(0, count("item02"));
		assertTrue(text(hall).contains("招待顾客:0/50"));
		home(DaTangScene.class);
	}

	/** J31: a pot refused for coins, then bought; the new pot tab has no recipe, so cooking is refused. */
	@Test
	public void d_kitchenLevelUp() throws Exception {
		KitchenLevUpScene up = office("2", KitchenLevUpScene.class);
		assertTrue(text(up).contains("金币不足，无法升级！"));
		assertTrue(text(up).contains("厨艺等级不足，暂无法研发！"));
		// No level-up button while the pot cannot be paid for.
		assertNull(find(up, TextButton.class, "0"));
		home(KitchenLevUpScene.class, OfficeScenes.class);

		// Exactly the pot's 1000, so 0 coins remain after it.
		grant("mcoin", 1000);
		up = office("2", KitchenLevUpScene.class);
		click(find(up, TextButton.class, "0"));
		confirm();
		frames(() -> s.getUserData().getGuo() == 2);
		assertEquals(0, s.getUserData().getMcoin());
		assertTrue(text(up).contains("X2"));
		assertTrue(text(up).contains("2000"));
		home(KitchenLevUpScene.class, OfficeScenes.class);

		click(find(scene(HomeScene.class), Actor.class, "17"));
		ChuFangScene kitchen = scene(ChuFangScene.class);
		// The new pot's tab has no recipe selected, so both cook buttons answer with a prompt;
		// their texts differ by the trailing "!".
		click(find(kitchen, TitleBarItem.class, "1"));
		assertNull(kitchen.curCaiGBoxGroup);
		press(find(kitchen.bottomGroup, Image.class, "3"), "请选中想要烹饪的菜谱");
		press(find(kitchen.bottomGroup, Image.class, "1"), "请选中想要烹饪的菜谱!");
		home(ChuFangScene.class);
	}

	/**
	 * J28, J24 from the hall, J45: an uncooked dish sends to the kitchen or backyard; the price,
	 * reputation and the next guest; the beggar's lost recipe, the emperor's and immortal's pay.
	 */
	@Test
	public void e_serveCustomers() throws Exception {
		DaTangScene hall = hall();
		// Seat 4's guest wants cb01, which is not cooked yet, so the click opens the kitchen.
		click(seat(hall, 4));
		ChuFangScene kitchen = scene(ChuFangScene.class);
		assertTrue(kitchen.isFromDaTang);
		// A fixed draw makes every cooking succeed.
		kitchen.random = fixed(0, 0);
		for (int i = 1; i <= 4; i++) {
			press(find(kitchen.bottomGroup, Image.class, "3"), "恭喜烹饪成功~~!");
			final int n = i;
			frames(() -> count("cb01") == n);
		}
		click(find(kitchen.bottomGroup, Image.class, "2"));
		assertTrue(hall == scene(DaTangScene.class));

		grant("chuyi", 100); // a level-1 chef (chuyi 120): beggars come
		Tools.random = fixed(0, 0.96f); // the next guest: the beggar
		Guke gk = s.getGukeList().stream().filter(g -> g.getId().equals(guest(4).getGukeID())).findFirst().get();
		int mcoin = s.getUserData().getMcoin(), reputation = s.getUserData().getReputation();
		serve(hall, 4);
		int paid = s.getUserData().getMcoin() - mcoin;
		// Pay lies between the guest's bottom and top price times 20, truncated; reputation rises
		// by 1 only when at least 20 coins are paid.
		assertTrue(paid >= (int) (gk.getPrice_bottom() * 20) && paid <= (int) (gk.getPrice_max() * 20));
		assertEquals(reputation + (paid >= 20 ? 1 : 0), s.getUserData().getReputation());
		assertEquals(1, s.getDatangData().getGuke_count());
		assertEquals("gk10", guest(4).getGukeID());
		frames(() -> toasted(gk.getName() + (paid >= 20 ? "满意你的厨艺,给了你" + paid + "金币,1点口碑" : "不满意")));
		frames(() -> seat(hall, 4).getActions().size == 0);

		Tools.random = fixed(2, 0); // the next guest: gk01 for a drink (DK01)
		mcoin = s.getUserData().getMcoin();
		serve(hall, 4);
		// The beggar pays no coins and gives cb24 at proficiency 70.
		assertTrue(proficiency("cb24") == 70);
		assertEquals(mcoin, s.getUserData().getMcoin());
		frames(() -> toasted("乞丐很满意你的厨艺,给了你一份失传的食谱'叫花鸡'"));
		frames(() -> seat(hall, 4).getActions().size == 0);

		// A drink order, so the seat opens the backyard, not the kitchen.
		assertEquals("DK01", guest(4).getCaipuId());
		click(seat(hall, 4));
		HouYuanScene yard = scene(HouYuanScene.class);
		yard.random = fixed(0, 0);
		press(find(yard, Image.class, "3"), "恭喜烹饪成功~~!");
		frames(() -> count("DK01") == 1);
		click(find(yard, Image.class, "2"));
		assertTrue(hall == scene(DaTangScene.class));
		Tools.random = fixed(0, 0); // the next guest: gk01 for cb01
		mcoin = s.getUserData().getMcoin();
		serve(hall, 4);
		assertTrue(s.getUserData().getMcoin() - mcoin >= 15);
		assertEquals(0, count("DK01"));
		frames(() -> s.getSold3() == 3);
		home(DaTangScene.class);

		// cb05 is not learned, so serving is refused.
		guest(4).setCaipuId("cb05");
		press(seat(hall(), 4), "您暂时没学会这道菜,请努力^_^");
		home(DaTangScene.class);
		guest(4).setCaipuId("cb01");
		// Set by hand because the chef is below level 5.
		guest(4).setGukeID("gk11"); // emperors and immortals come to level-5 and level-7 chefs only
		mcoin = s.getUserData().getMcoin();
		serve(hall(), 4);
		// The emperor pays double.
		assertEquals(mcoin + 40, s.getUserData().getMcoin());
		frames(() -> toasted("皇帝很满意你的厨艺,给了你2倍金钱"));
		home(DaTangScene.class);

		guest(4).setGukeID("gk12");
		reputation = s.getUserData().getReputation();
		serve(hall(), 4);
		assertEquals(reputation + 2, s.getUserData().getReputation());
		assertEquals(0, count("cb01"));
		frames(() -> toasted("仙人很满意你的厨艺,帮你做宣传,增加了2点口碑"));
		// The five guests served in this test.
		assertEquals(5, s.getDatangData().getGuke_count());
		home(DaTangScene.class);
	}

	/** J29: the recipe book lists every recipe by cookware, with the user's proficiency. */
	@Test
	public void f_recipeBook() throws Exception {
		CaipuScene book = office("0", CaipuScene.class);
		assertTrue(text(book).contains("蒸蛋羹"));
		// cb01's proficiency after e_'s four cookings; cb24 stays at 70, as the beggar gave it.
		assertTrue(text(book).contains("74.0%"));
		click(find(book, TitleBarItem.class, "5"));
		assertTrue(text(book).contains("叫花鸡"));
		assertTrue(text(book).contains("70.0%"));
		home(CaipuScene.class, OfficeScenes.class);
	}

	/** Waits until the research button has the scene's listener (added once its local query returns). */
	static TextButton armed(Group scene, String name) throws Exception {
		TextButton button = find(scene, TextButton.class, name);
		// The button's own listener plus the scene's, which comes only once its local query
		// returns; a click before that does nothing.
		frames(() -> button.getListeners().size == 2);
		return button;
	}

	/** J32: research learns the next kitchen recipe (synthesize_update 105) until none is left for the skill. */
	@Test
	public void g_research() throws Exception {
		grant("mcoin", 3500);
		int mcoin = s.getUserData().getMcoin();
		KitchenLevUpScene up = office("2", KitchenLevUpScene.class);
		for (String caipu : new String[] { "cb03", "cb04" }) {
			click(armed(up, "1"));
			confirm();
			frames(() -> proficiency(caipu) == 70);
			assertNotNull(find(GameHarness.director.gameStage.getRoot(), NewMenuWindow.class, null));
		}
		// Two researches of 1000 each; the next one would cost 1500.
		assertEquals(mcoin - 2000, s.getUserData().getMcoin());
		assertTrue(text(up).contains("1500"));
		press(armed(up, "1"), "您暂时无法学习新配方,请厨艺等级提升后再试!");
		home(KitchenLevUpScene.class, OfficeScenes.class);
	}

	/** J33: backyard tools up to their maximum and drink research, both through synthesize_update 106. */
	@Test
	public void h_cellarLevelUp() throws Exception {
		CellarLevUpScene up = office("3", CellarLevUpScene.class);
		// The tools cost 2000 against 0 coins.
		assertTrue(text(up).contains("金币不足，无法升级！")); // tools: 2000
		press(find(up, TextButton.class, "1"), "您暂时无法学习新配方,请厨艺等级提升后再试!"); // DK02 needs chuyi 300
		home(CellarLevUpScene.class, OfficeScenes.class);

		grant("mcoin", 6000);
		grant("chuyi", 200);
		int mcoin = s.getUserData().getMcoin();
		up = office("3", CellarLevUpScene.class);
		click(find(up, TextButton.class, "1"));
		confirm();
		frames(() -> proficiency("DK02") == 70);
		// DK02's research cost.
		assertEquals(mcoin - 1500, s.getUserData().getMcoin());
		assertTrue(text(up).contains("研发酒水 3000")); // DK03, need_lev 5
		for (int jiu = 2; jiu <= 3; jiu++) {
			click(find(up, TextButton.class, "0"));
			confirm();
			final int n = jiu;
			frames(() -> s.getUserData().getJiu() == n);
		}
		// 1500 for DK02 plus 6000 for the two tool levels.
		assertEquals(mcoin - 7500, s.getUserData().getMcoin());
		assertTrue(text(up).contains("X3"));
		assertTrue(text(up).contains("已达到最高等级！"));
		// Only one listener at the top level: the level-up one is gone.
		assertEquals(1, find(up, TextButton.class, "0").getListeners().size);
		home(CellarLevUpScene.class, OfficeScenes.class);

		click(find(scene(HomeScene.class), Actor.class, "16"));
		HouYuanScene yard = scene(HouYuanScene.class);
		assertTrue(text(yard).contains("米浆"));
		click(find(yard, TitleBarItem.class, "2"));
		// The new tool's tab has no recipe selected.
		assertNull(yard.curCaiGBoxGroup);
		press(find(yard, Image.class, "3"), "请选中想要烹饪的菜谱");
		home(HouYuanScene.class);
	}

	/** A chef on a level's threshold (chuyi 100, 300) draws the next guest and dish of that level. */
	@Test
	public void i_chefLevelStartsAtItsThreshold() throws Exception {
		Tools.random = fixed(0, 0.7f); // gk04, who comes to level-1 chefs
		// Exactly on the threshold: chuyi 100 is level 1 and 300 is level 2; the answer reads
		// guest id, underscore, dish id.
		s.getUserData().setChuyi(100);
		assertEquals("gk04_cb01", Tools.getNewGuke());
		Tools.random = fixed(0, 0.8f); // gk05, who comes to level-2 chefs
		s.getUserData().setChuyi(300);
		assertEquals("gk05_cb03", Tools.getNewGuke());
	}

	/** Gives the account dishes, on the server and in the bag (test set-up). */
	static void dishes(String id, int n) throws Exception {
		RewardsShopBagTest.account("{}", "{\"" + id + "\":" + n + "}");
		// The home scene reloads the bag so the local count follows the server.
		scene(HomeScene.class).loadUserData();
		frames(() -> count(id) == n);
	}

	/** Sets the guests served today, on the stand-in server and in DaTangData (test set-up). */
	static void served(int n) throws Exception {
		Field accts = GameServer.class.getDeclaredField("accts");
		accts.setAccessible(true);
		// The test server's accounts are private, keyed by user id; "d" holds that account's hall
		// data.
		Object acct = ((Map<?, ?>) accts.get(GameHarness.server)).get(s.getUserData().getId());
		Field datang = acct.getClass().getDeclaredField("d");
		datang.setAccessible(true);
		((JSONObject) datang.get(acct)).put("guke_count", n);
		// The local count is set too, so the client and server agree.
		s.getDatangData().setGuke_count(n);
	}

	/** The beggar's recipe, given while the hall is open, counts for the next beggar at that seat. */
	@Test
	public void j_seatSeesRecipesLearnedWhileOpen() throws Exception {
		// A level-0 chef again.
		s.getUserData().setChuyi(0);
		Tools.random = fixed(0, 0); // the next guests: gk01 for cb01
		dishes("cb01", 2);
		DaTangScene hall = hall();
		// Image "0" calls a guest when the seat is empty.
		click(find(hall.zhuogroupList.get(0), Image.class, "0")); // calls a guest if the seat is empty
		frames(() -> guest(0).getGukeID() != null);
		for (String say : new String[] { "给了你一份失传的食谱'" + s.getCaipuMap().get("cb25").getName() + "'",
				"等你厨艺更高的时候乞丐将会会给你新的食谱" }) {
			guest(0).setGukeID("gk10");
			serve(hall, 0);
			frames(() -> toasted(say));
			frames(() -> seat(hall, 0).getActions().size == 0);
		}
		home(DaTangScene.class);
	}

	/**
	 * At the guest limit: the other table knows the count, so the last seat is emptied and kept in
	 * the list; after fireworks it takes a guest, shown in its place.
	 */
	@Test
	public void k_guestLimitAcrossTables() throws Exception {
		dishes("cb01", 2);
		// Served is set two below the limit, the reputation-based count plus the fireworks' extra;
		// a limit of 50 gives 48, so the next two serves reach it.
		served(Tools.getGukeCount(s.getUserData().getReputation()) + s.getDatangData().getGuke_count_temp() - 2);
		DaTangScene hall = hall();
		float x = seat(hall, 4).getX();
		serve(hall, 0); // one short of the limit
		serve(hall, 4); // the limit
		assertEquals(5, s.getDatangData().getGuke_info().size());
		// At the limit the last seat is emptied but stays in the list, which still holds 5.
		assertNull(guest(4).getGukeID());
		frames(() -> seat(hall, 0).getActions().size == 0 && seat(hall, 4).getActions().size == 0);
		assertEquals(0, seat(hall, 4).getChildren().size);

		// The 200 coins the fireworks cost.
		grant("mcoin", 200);
		new ShopBuyDialog(s.getShopMap().get("item02"), 0).expense(1, 200);
		frames(() -> count("item02") == 1);
		int temp = s.getDatangData().getGuke_count_temp();
		click(hall.zhuogroupList.get(1).getCreateTextButton());
		confirm();
		frames(() -> s.getDatangData().getGuke_count_temp() == temp + 25);
		click(find(hall.zhuogroupList.get(1), Image.class, "4"));
		frames(() -> guest(4).getGukeID() != null);
		// The refilled seat comes back within 1 unit of its old X.
		assertEquals(x, seat(hall, 4).getX(), 1);
		assertTrue(seat(hall, 4).getChildren().size > 0);
		// A single listener: refilling does not add a second one.
		assertEquals(1, seat(hall, 4).getListeners().size);
		home(DaTangScene.class);
	}
}
