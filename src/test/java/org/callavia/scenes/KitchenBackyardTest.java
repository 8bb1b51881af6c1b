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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.GameHarness;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.Random;

import org.callavia.scenes.userdata.UserCaiPu;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs J23-J25 and J45 (cooking part): cooking and one-key buying in the kitchen and the backyard,
 * from the home scene, against the stand-in server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KitchenBackyardTest {
	/**
	 * Shared by all tests, which run in name order on one account; each test starts from the
	 * scene, bag and skill the one before it left.
	 */
	static Singleton s;

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.home(true);
		s = Singleton.getIntance();
	}

	@AfterClass
	public static void stop() {
		GameHarness.stop();
	}

	/** A Random whose nextInt always gives value (nextFloat gives f). */
	static Random fixed(final int value, final float f) {
		// Only nextInt(int) and nextFloat are fixed. The bound n is ignored, so value must lie
		// below whatever bound the scene passes.
		return new Random() {
			@Override
			public int nextInt(int n) {
				return value;
			}

			@Override
			public float nextFloat() {
				return f;
			}
		};
	}

	static int count(String goods) {
		Singleton s = Singleton.getIntance();
		// A goods id missing from the bag counts as 0, the same as one used up.
		return s.getUserbagMap().containsKey(goods) ? s.getUserbagMap().get(goods).getCount() : 0;
	}

	static float proficiency(String caipu) {
		for (UserCaiPu c : Singleton.getIntance().getUserCaipulist()) {
			if (c.getCaipu_id().equals(caipu)) {
				return c.getProficient();
			}
		}
		// -1 when the recipe is not in the list, a value no assertion here expects.
		return -1;
	}

	/** Clicks a bottom button of the kitchen or backyard and waits for the toast it leads to. */
	static void press(Actor button, String toast) throws Exception {
		// Cleared first so that a toast left from an earlier press cannot end the wait.
		toasts.clear();
		click(button);
		frames(() -> toasted(toast));
	}

	/** The open confirmation dialog of the game stage, once it has zoomed in. */
	static WarningDialog dialog() throws Exception {
		frames(() -> find(director.gameStage.getRoot(), WarningDialog.class, null) != null);
		WarningDialog dialog = find(director.gameStage.getRoot(), WarningDialog.class, null);
		// An empty action list means the zoom-in is over; buttons are clicked only then.
		frames(() -> dialog.getActions().size == 0);
		return dialog;
	}

	static void confirm() throws Exception {
		click(find(dialog(), TextButton.class, null));
	}

	/** J23, J45: cooking by proficiency in the kitchen, then the refusal once ingredients run out. */
	@Test
	public void a_cookInKitchen() throws Exception {
		click(find(scene(HomeScene.class), Actor.class, "17"));
		ChuFangScene kitchen = scene(ChuFangScene.class);
		assertNull("one pot tab per UserData.guo", find(kitchen, TitleBarItem.class, "1"));
		assertEquals("cb01", kitchen.curCaiGBoxGroup.caipu.getId());
		Image cook = find(kitchen.bottomGroup, Image.class, "3");
		kitchen.random = fixed(69, 0); // a draw below the proficiency (70) succeeds
		for (int i = 1; i <= 5; i++) {
			press(cook, "恭喜烹饪成功~~!");
			final int n = i;
			// The daily count is updated after the toast, so it is polled instead of asserted at
			// once.
			frames(() -> s.getCook5() == n);
			assertEquals(i, count("cb01"));
		}
		// Five cooks use up every ingredient of cb01.
		assertEquals(0, count("FD01"));
		assertEquals(0, count("FD02"));
		assertEquals(25, s.getUserData().getChuyi());
		assertEquals(2, s.getUserData().getLev());
		// One point per success: 70 before, 75 after five.
		assertEquals(75f, proficiency("cb01"), 0);
		assertEquals(5, s.getCookAll());
		assertTrue(text(kitchen).contains(" X 0"));

		// A sixth cook is refused; the half second lets any late change show before the dish count
		// is checked.
		press(cook, "你的材料不足,无法烹饪!");
		GameHarness.run(0.5f);
		assertEquals(5, count("cb01"));
	}

	/** J25 (kitchen), then a failed cook: the ingredients go, no dish, no skill, no daily count. */
	@Test
	public void b_oneKeyBuyInKitchen() throws Exception {
		ChuFangScene kitchen = scene(ChuFangScene.class);
		Image buy = find(kitchen.bottomGroup, Image.class, "1");
		click(buy);
		// 5 * 1.5 = 7.5 gives 7 and 3 * 1.5 = 4.5 gives 4, so 11; rounding the sum instead would
		// give 12.
		assertTrue(text(dialog()).contains("您确定花费11铜钱一键购买")); // (5 + 3) * 1.5, rounded down per item
		int mcoin = s.getUserData().getMcoin();
		// One coin short of the price, to reach the refusal; the real balance is put back right
		// after.
		s.getUserData().setMcoin(10);
		click(find(dialog(), TextButton.class, null));
		assertTrue(toasted("您的铜钱不足"));
		s.getUserData().setMcoin(mcoin);

		click(buy);
		confirm();
		frames(() -> count("FD01") == 1);
		assertEquals(1, count("FD02"));
		assertEquals(mcoin - 11, s.getUserData().getMcoin());
		// With every ingredient held, a buy gives this toast and no dialog.
		press(buy, "您的材料已经足够了!");

		// 99 is above the proficiency of 75, so this cook fails.
		kitchen.random = fixed(99, 0);
		GameHarness.run(0.5f);
		int cookAll = s.getCookAll();
		press(find(kitchen.bottomGroup, Image.class, "3"), "烹饪失败,请再接再厉！");
		// A failed cook still takes the ingredients.
		frames(() -> count("FD01") == 0);
		assertEquals(5, count("cb01"));
		assertEquals(25, s.getUserData().getChuyi());
		assertEquals(75f, proficiency("cb01"), 0);
		// Waits so that a late daily-count change would show before the check.
		GameHarness.run(0.5f);
		assertEquals(cookAll, s.getCookAll());
		// The next test starts from the home scene.
		click(kitchen.exit);
	}

	/** J24, J25 (backyard): the backyard's own listener, callback and one-key buy. */
	@Test
	public void c_backyard() throws Exception {
		click(find(scene(HomeScene.class), Actor.class, "16"));
		HouYuanScene yard = scene(HouYuanScene.class);
		assertNull("one tab per UserData.jiu", find(yard, TitleBarItem.class, "1"));
		assertEquals("DK01", yard.curCaiGBoxGroup.caipu.getId());
		Image cook = find(yard, Image.class, "3");
		yard.random = fixed(69, 0);
		int cookAll = s.getCookAll();
		press(cook, "恭喜烹饪成功~~!");
		frames(() -> count("DK01") == 1);
		// Each backyard cook takes one FD09: one success leaves 4, and four failures below bring
		// it to 0.
		assertEquals(4, count("FD09"));
		// The backyard success adds 4, since the kitchen tests left 25.
		assertEquals(29, s.getUserData().getChuyi());
		assertEquals(71f, proficiency("DK01"), 0);
		frames(() -> s.getCookAll() == cookAll + 1);

		yard.random = fixed(99, 0);
		// Each failed cook still uses one FD09: 3, 2, 1, 0, and no DK01 is added.
		for (int i = 3; i >= 0; i--) {
			press(cook, "烹饪失败,请再接再厉！");
			final int n = i;
			frames(() -> count("FD09") == n);
		}
		assertEquals(1, count("DK01"));
		press(cook, "你的材料不足,无法烹饪!");

		Image buy = find(yard, Image.class, "1");
		int mcoin = s.getUserData().getMcoin();
		click(buy);
		assertTrue(text(dialog()).contains("您确定花费6铜钱一键购买"));
		// One coin short of the price of 6.
		s.getUserData().setMcoin(5);
		confirm();
		assertTrue(toasted("您的铜钱不足"));
		s.getUserData().setMcoin(mcoin);
		click(buy);
		confirm();
		frames(() -> count("FD09") == 1);
		assertEquals(mcoin - 6, s.getUserData().getMcoin());
		assertFalse(text(yard).contains(" X 0"));
		press(buy, "您的材料已经足够了!");
		click(yard.exit);
		scene(HomeScene.class);
	}

	/** Recipe research is refused when the one kitchen recipe within the chef's skill is learned. */
	@Test
	public void d_researchRefusedWhenTheRecipesAreLearned() throws Exception {
		UserCaiPu learned = new UserCaiPu();
		learned.setCaipu_id("cb03"); // with chuyi 29, cb03 is the only kitchen research recipe
		// Marks cb03 learned, so no research recipe within the chef's skill is left.
		s.getUserCaipulist().add(learned);
		int mcoin = s.getUserData().getMcoin();
		// Enough coins that the refusal cannot come from the price.
		s.getUserData().setMcoin(10000);
		click(find(scene(HomeScene.class), Actor.class, "18"));
		click(find(scene(OfficeScenes.class), Button.class, "2"));
		KitchenLevUpScene up = scene(KitchenLevUpScene.class);
		GameHarness.run(0.5f);
		toasts.clear();
		click(find(up, TextButton.class, "1"));
		assertTrue(toasted("您暂时无法学习新配方"));
		// The refusal is a toast alone; no confirmation dialog opens.
		assertNull(find(director.gameStage.getRoot(), WarningDialog.class, null));
		s.getUserData().setMcoin(mcoin);
		click(up.exit);
		click(scene(OfficeScenes.class).exit);
		scene(HomeScene.class);
	}
}
