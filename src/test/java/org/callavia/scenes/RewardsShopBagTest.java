/*
 * Drives the running game through its scenes to check chef-skill rewards, recharge, shop
 * purchases, bag use and discards, stamina pushes and the shop-list screens. JUnit runs the tests
 * in name order, and each one builds on what the one before left behind. The recharge in b funds
 * the gift bought in c, the gift is opened in d, and c begins on the shop scene that b leaves
 * open. The static home scene and user data are shared by every test. Most steps click an actor,
 * wait frames for a toast or a value, then check both the client state and the on-screen text.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.GameHarness;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.AbandonDialog;
import com.evdevel.gdx.core.dialogs.CulinaryDialog;
import com.evdevel.gdx.core.dialogs.ShopBuyDialog;
import com.evdevel.gdx.core.interfaces.IUpdate;
import com.evdevel.gdx.core.ui.PlayerHeadUI;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.List;

import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.Shop;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.billing.Billing;

/**
 * Part C, rewards and wallet: the chef-skill rewards, recharge, the shop and the bag, in that
 * order on one account (the recharge pays for the gift the bag then opens).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RewardsShopBagTest {

	static HomeScene home;
	static UserData user;

	/**
	 * Runs once for the class, so every test shares a single account and home scene.
	 */
	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		home = GameHarness.home(true);
		user = Singleton.getIntance().getUserData();
	}

	@AfterClass
	public static void stop() {
		// Billing's paid flag is static, so it is cleared here to keep payments unpaid for any
		// later test class in the same JVM.
		Billing.setPaid(false);
		GameHarness.stop();
	}

	/** The first actor of the type on either stage, waiting for it to show. */
	static <T extends Actor> T shown(final Class<T> type) throws Exception {
		// Waits until the type appears on the game stage or the script stage. It then searches
		// again because the wait gives back only true or false, and the game stage wins when both
		// stages hold one.
		frames(() -> find(director.gameStage.getRoot(), type, null) != null
				|| find(director.scriptStage.getRoot(), type, null) != null);
		T found = find(director.gameStage.getRoot(), type, null);
		return found != null ? found : find(director.scriptStage.getRoot(), type, null);
	}

	/** The first text button under the group with the text. */
	static TextButton button(Group group, String label) {
		// Searches depth first in child order and returns the first match, or null when no button
		// below the group has that exact text.
		for (Actor child : group.getChildren()) {
			if (child instanceof TextButton && label.equals(((TextButton) child).getText().toString())) {
				return (TextButton) child;
			}
			if (child instanceof Group) {
				TextButton found = button((Group) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Sets up the account on the server (synthesize_update 107) and waits for the answer. */
	static void account(String user, String bag) throws Exception {
		// A one-slot array, because the anonymous callback can only change state that it captures
		// through a final reference.
		final boolean[] done = new boolean[1];
		Singleton.getIntance().synthesize_update(new JSONObject("{\"serial_number\":107,\"user\":" + user + ",\"bag\":" + bag
				+ "}"), new IUpdate() {
					public void update_success(JSONObject rs) { done[0] = true; }
					// A failure never sets done, so the wait below keeps going until frames gives
					// up.
					public void update_fail(JSONObject rs) { }
				});
		frames(() -> done[0]);
	}

	static int count(String goods) {
		// Adds up the counts of every bag row with this goods id, so a good held in several rows
		// is counted once in total.
		int n = 0;
		for (UserBag bag : Singleton.getIntance().getListBag()) {
			if (goods.equals(bag.getGoods_id())) {
				n += bag.getCount();
			}
		}
		return n;
	}

	@Test
	public void a_culinaryRewardPaysOnceAndMarkerShowsWhileWaiting() throws Exception {
		// The server and the client are both given 150 chef skill, so the two sides agree on which
		// rewards can be claimed.
		account("{\"chuyi=d\":150}", "{}");
		user.setChuyi(150);
		final Actor marker = home.hGroup2.findActor("301");
		// The marker shows while a reward is waiting to be claimed, which is why the test waits
		// for it before clicking.
		frames(marker::isVisible);
		int coins = user.getMcoin();

		click(find(home, Image.class, "1"));
		CulinaryDialog dialog = shown(CulinaryDialog.class);
		// With 150 skill the first row is claimable ("可领取") and the next one is not yet reached
		// ("未达到").
		final TextButton first = button(dialog, "可领取");
		TextButton next = button(dialog, "未达到");
		assertEquals(Touchable.disabled, next.getTouchable());
		click(first);
		frames(() -> "已领取".equals(first.getText().toString()));
		// The first reward is worth 1000 coins, and the head UI must show the new total as well.
		assertEquals(coins + 1000, user.getMcoin());
		assertTrue(text(home.headUI).contains(String.valueOf(coins + 1000)));
		frames(() -> !marker.isVisible());
		// The client's claimed flag for reward 0 is now 1, so the marker hides.
		assertEquals(1, HomeScene.listCulinary[0]);

		click(find(dialog, ImageButton.class, null)); // the close cross
		click(find(home, Image.class, "1"));
		dialog = shown(CulinaryDialog.class);
		// When the dialog opens again it has no claimable row, and the claimed button cannot be
		// touched.
		assertNull(button(dialog, "可领取"));
		assertEquals(Touchable.disabled, button(dialog, "已领取").getTouchable());
		// Closed directly, so that test b starts from the home scene.
		dialog.hide();
	}

	@Test
	public void b_rechargeCreditsPointsOnlyWhenPaid() throws Exception {
		click(find(home, Image.class, "12"));
		ShopScene shop = scene(ShopScene.class);
		click(button(shop, "充值"));
		ChongZhiScene recharge = scene(ChongZhiScene.class);
		TextButton first = button(recharge, "购买"); // 10点券 for 1 yuan
		// Cleared so that toasted only sees toasts raised after this click.
		toasts.clear();
		click(first);
		// One second of play while Billing is unpaid: no points arrive and no purchase toast
		// appears.
		GameHarness.run(1);
		assertEquals(0, user.getHcoin());
		assertFalse(toasted("商品购买"));

		// Billing.pay calls back only while the flag is set, so only this second click credits the
		// 10 points.
		Billing.setPaid(true);
		click(first);
		frames(() -> toasted("商品购买成功"));
		// Turned off at once so that no later click pays by accident.
		Billing.setPaid(false);
		assertEquals(10, user.getHcoin());
		// The small head panel shows points with a trailing space.
		assertEquals("10 ", text(find(home.headUI, PlayerHeadUI.LittleBasic.class, null)));
		click(recharge.exit);
		// Leaves the shop scene open for test c.
		scene(ShopScene.class);
	}

	@Test
	public void c_shopBuysWithCoinsOrPointsWithinTheWallet() throws Exception {
		ShopScene shop = scene(ShopScene.class);
		int coins = user.getMcoin(), eggs = count("FD01");
		click(button(shop, "购买"));
		ShopBuyDialog bounds = shown(ShopBuyDialog.class);
		// Starting from 1, "-1" wraps the count to 99, and "+" keeps it at the 99 cap. At 5 coins
		// each, 99 items cost 495.
		click(find(bounds, ImageButton.class, "-1")); // below 1 it turns to 99
		click(find(bounds, ImageButton.class, "1")); // and no more than 99
		assertTrue(text(bounds), text(bounds).contains(" 99 总价格:  495 "));
		click(find(bounds, TextButton.class, "-2"));
		// Cancelling with "-2" takes the dialog off the stage, so its parent is null.
		assertNull(bounds.getParent());

		click(button(shop, "购买"));
		ShopBuyDialog dialog = shown(ShopBuyDialog.class);
		// Two "+" clicks raise the count from 1 to 3, which costs 3 × 5 = 15 coins and adds 3
		// FD01.
		click(find(dialog, ImageButton.class, "1"));
		click(find(dialog, ImageButton.class, "1"));
		toasts.clear();
		click(find(dialog, TextButton.class, "0"));
		frames(() -> toasted("购买成功!"));
		assertEquals(coins - 15, user.getMcoin());
		assertEquals(eggs + 3, count("FD01"));
		assertTrue(text(shop).contains(String.valueOf(coins - 15)));

		click(find(shop, TitleBarItem.class, "2")); // gifts, priced in points
		click(button(shop, "购买"));
		final ShopBuyDialog gift = shown(ShopBuyDialog.class);
		toasts.clear();
		click(find(gift, ImageButton.class, "1"));
		// Raising the gift count to 2 costs more than the 10 points held, so a "not enough" toast
		// appears. The purchase below still buys only 1.
		assertTrue(toasted(" 元宝不足!"));
		click(find(gift, TextButton.class, "0"));
		frames(() -> gift.getParent() == null);
		// That one gift spends all 10 points, so the next "购买" is refused before any dialog opens.
		assertEquals(0, user.getHcoin());
		assertEquals(1, count("gift01"));
		toasts.clear();
		click(button(shop, "购买"));
		assertTrue(toasted(" 元宝不足!"));
		assertNull(find(shop, ShopBuyDialog.class, null));
		click(shop.exit);
		// Goes back home, so that test d can open the bag from there.
		scene(HomeScene.class);
	}

	@Test
	public void d_bagUsesAGiftAndDiscardsACount() throws Exception {
		click(find(home, Image.class, "4"));
		final BagScene bag = scene(BagScene.class);
		click(find(bag, TitleBarItem.class, "3"));
		// The third tab selects the gift bought in c, and only that item shows the use button.
		assertEquals("gift01", BagScene.currentItem.getGoodsId());
		assertTrue(bag.tbUse.isVisible());
		int eggs = count("FD01");
		toasts.clear();
		click(bag.tbUse);
		frames(() -> toasted("使用成功！"));
		assertEquals(0, count("gift01"));
		// Opening the gift adds 5 FD01 and 5 FD05. Getting exactly 5 FD05 means the account had
		// none before.
		assertEquals(eggs + 5, count("FD01"));
		assertEquals(5, count("FD05"));

		click(find(bag, TitleBarItem.class, "1"));
		assertEquals("FD01", BagScene.currentItem.getGoodsId());
		assertFalse(bag.tbUse.isVisible());
		click(bag.tbAbandon);
		AbandonDialog none = shown(AbandonDialog.class);
		toasts.clear();
		// The discard dialog opens at a count of 0. Confirming it closes the dialog without
		// removing anything or showing the success toast.
		click(button(none, "确定")); // a count of 0 is refused
		GameHarness.run(0.5f);
		assertFalse(toasted("丢弃成功！"));
		assertEquals(eggs + 5, count("FD01"));
		assertNull(find(bag, AbandonDialog.class, null));

		click(bag.tbAbandon);
		AbandonDialog two = shown(AbandonDialog.class);
		for (Actor child : two.getChildren()) {
			// Each ImageButton found is clicked twice, taking the discard count from 0 to 2, so
			// FD01 falls from eggs+5 to eggs+3.
			if (child instanceof ImageButton) { // "+", beside the count
				click(child);
				click(child);
			}
		}
		toasts.clear();
		click(button(two, "确定"));
		frames(() -> toasted("丢弃成功！"));
		assertEquals(eggs + 3, count("FD01"));
		// The selected bag cell's label updates to the new count as well.
		assertEquals(String.valueOf(eggs + 3), text(BagScene.currentItem).trim());
		click(bag.exit);
	}

	@Test
	public void e_staminaPushRaisesTheHeadUpTo300() throws Exception {
		scene(HomeScene.class);
		// The server is set to 295 stamina and the client to 298. The push then has to bring the
		// head UI to the 300 cap rather than to 298+5.
		account("{\"tili=d\":295}", "{}");
		user.setTili(298);
		PlayerHeadUI.update();
		assertTrue(text(home.headUI).contains("298/300"));
		// Calls the server's stamina push straight away instead of waiting for its timer.
		GameHarness.server.tili();
		frames(() -> text(home.headUI).contains("300/300"));
		assertEquals(300, user.getTili());
	}

	@Test
	public void f_bagDiscardsAnItemBoughtThisVisit() throws Exception {
		// Puts 10 points back on both sides, since test c spent them all.
		account("{\"hcoin=d\":10}", "{}");
		user.setHcoin(10);
		click(find(scene(HomeScene.class), Image.class, "12"));
		ShopScene shop = scene(ShopScene.class);
		click(find(shop, TitleBarItem.class, "1")); // props, fireworks (item02) first
		click(button(shop, "购买"));
		ShopBuyDialog dialog = shown(ShopBuyDialog.class);
		click(find(dialog, ImageButton.class, "1"));
		toasts.clear();
		click(find(dialog, TextButton.class, "0"));
		frames(() -> toasted("购买成功!"));
		// One "+" makes the purchase 2 fireworks. A total of 2 shows the account held no item02
		// before.
		assertEquals(2, count("item02"));
		click(shop.exit);

		click(find(scene(HomeScene.class), Image.class, "4"));
		BagScene bag = scene(BagScene.class);
		click(find(bag, TitleBarItem.class, "2"));
		// An id of 0 marks the bag row the client added after the purchase. The discard has to
		// work on that row too.
		assertEquals(0, BagScene.currentItem.getId()); // the row the client added, not yet the server's
		assertEquals("item02", BagScene.currentItem.getGoodsId());
		click(bag.tbAbandon);
		AbandonDialog one = shown(AbandonDialog.class);
		for (Actor child : one.getChildren()) {
			if (child instanceof ImageButton) { // "+"
				click(child);
			}
		}
		toasts.clear();
		click(button(one, "确定"));
		frames(() -> toasted("丢弃成功！"));
		// A single "+" discards 1, leaving 1 of the 2 bought.
		assertEquals(1, count("item02"));
		click(bag.exit);
	}

	@Test
	public void g_storeFillsItsGridFromTheShopList() throws Exception {
		List<Shop> shops = Singleton.getIntance().getShopList();
		scene(HomeScene.class);
		director.pushScene(new StoreScene());
		StoreScene store = scene(StoreScene.class);
		assertSame(shops.get(0), StoreScene.currentItem.getShop());
		// 22 goods padded out to full rows of five give 5 × 5 = 25 cells.
		assertEquals(25, store.goodsItemList.size()); // the 22 goods, in rows of five
		click(find(store, TextButton.class, null)); // close
		scene(HomeScene.class);
	}

	@Test
	public void h_rechargeListsAShopListOfFewerThanTen() throws Exception {
		List<Shop> shops = Singleton.getIntance().getShopList();
		// Only the last five shop rows are shown while the scene is built. The finally block puts
		// the full list back even if the build throws.
		Singleton.getIntance().setShopList(shops.subList(shops.size() - 5, shops.size()));
		try {
			director.pushScene(new ChongZhiScene());
		} finally {
			Singleton.getIntance().setShopList(shops);
		}
		ChongZhiScene recharge = scene(ChongZhiScene.class);
		// The scene built its rows during pushScene, so it still lists the short list after the
		// full one is restored. The first of those five names must appear.
		assertTrue(text(recharge).contains(shops.get(shops.size() - 5).getName()));
		click(recharge.exit);
		scene(HomeScene.class);
	}
}
