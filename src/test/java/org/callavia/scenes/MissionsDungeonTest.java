/*
 * Exercises missions, chapters, the card-matching dungeon and a challenge round on one logged-in
 * account, with the tests run in name order. a leaves the chapter scene open for b, b leaves the
 * dungeon for c, and c, d and e each end on the home scene. Setup raises chef skill to 10 and puts
 * one of each dungeon item in the bag. The helpers find mission rows by text, list the cards still
 * in play, click matching pairs and walk from home into the first dungeon. g checks only the
 * effect actor's draw, with a mocked batch.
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
import static org.callavia.scenes.RewardsShopBagTest.button;
import static org.callavia.scenes.RewardsShopBagTest.count;
import static org.callavia.scenes.RewardsShopBagTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;


import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.GameHarness;
import com.evdevel.gdx.core.dialogs.FightMenuDialog;
import com.evdevel.gdx.core.dialogs.ResultDialog;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.callavia.actor.EffectRegister;
import org.callavia.scenes.coregroup.CardGroup;
import org.callavia.scenes.coregroup.FuBenBoxGroup;
import org.callavia.scenes.coregroup.TiaoZhanBottomBox;
import org.callavia.scenes.localdata.CaiPu;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.mockito.ArgumentCaptor;

/**
 * Part C, missions and dungeons on one account: a finished mission pays and "去完成" leads to the
 * chapters, a chapter opens the dungeon, which is won, lost on time and quit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionsDungeonTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		HomeScene home = GameHarness.home(true);
		// chef skill 10 finishes the first main mission; one of each dungeon item in the bag
		RewardsShopBagTest.account("{\"chuyi=d\":10}", "{\"item04\":1,\"item05\":1,\"item06\":1}");
		// The local user data is set as well before the home scene reloads its user data.
		Singleton.getIntance().getUserData().setChuyi(10);
		home.loadUserData();
	}

	@AfterClass
	public static void stop() {
		GameHarness.stop();
	}

	/** The mission row whose name is given. */
	static MissionScene.MissionItem mission(Group group, String name) {
		// The search is depth first and returns the first match. A MissionItem whose text lacks
		// the name is still searched, since it is a Group. It returns null when no row matches.
		for (Actor child : group.getChildren()) {
			if (child instanceof MissionScene.MissionItem && text((Group) child).contains(name)) {
				return (MissionScene.MissionItem) child;
			}
			if (child instanceof Group) {
				MissionScene.MissionItem found = mission((Group) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The cards still in play, by slot. */
	static List<CardGroup> cards(FuBenScene fuben) {
		List<CardGroup> cards = new ArrayList<CardGroup>();
		// Every sibling of the first FuBenBoxGroup is cast to FuBenBoxGroup. Empty slots and cards
		// whose isFix is true are left out, so the list shrinks by two for each matched pair (8 to
		// 6 after item06).
		for (Actor child : find(fuben, FuBenBoxGroup.class, null).getParent().getChildren()) {
			CardGroup card = ((FuBenBoxGroup) child).getCardGroup();
			if (card != null && !card.isFix()) {
				cards.add(card);
			}
		}
		return cards;
	}

	/** Turns a card still in play of the id (any, when null) and then its pair. */
	static void pair(FuBenScene fuben, String id) throws Exception {
		// The first card is the earliest one that fits, so its pair can only come later in the
		// list. If no pair is found, nothing is clicked.
		CardGroup first = null;
		for (CardGroup card : cards(fuben)) {
			if (first == null && (id == null || id.equals(card.getOwn_caiLiaoID()))) {
				first = card;
			} else if (first != null && card.getOwn_caiLiaoID().equals(first.getOwn_caiLiaoID())) {
				click(first.getParent());
				GameHarness.run(0.5f);
				click(card.getParent());
				GameHarness.run(1);
				return;
			}
		}
	}

	@Test
	public void a_finishedMissionPaysOnceAndGoToOpensItsScreen() throws Exception {
		HomeScene home = scene(HomeScene.class);
		int coins = Singleton.getIntance().getUserData().getMcoin();
		click(find(home, Image.class, "5"));
		final MissionScene missions = scene(MissionScene.class);
		frames(() -> mission(missions, "厨艺达到10") != null);
		MissionScene.MissionItem done = mission(missions, "厨艺达到10");
		click(button(done, "可领取"));
		frames(() -> mission(missions, "厨艺达到50") != null);
		// Claiming pays 100 coins, and the row is replaced by the next main mission, which offers
		// "去完成".
		assertEquals(coins + 100, Singleton.getIntance().getUserData().getMcoin());
		assertEquals("去完成", button(mission(missions, "厨艺达到50"), "去完成").getText().toString());
		assertNull(mission(missions, "厨艺达到10"));

		click(find(missions, TitleBarItem.class, "1")); // daily
		click(button(mission(missions, "每日通关5次"), "去完成"));
		scene(ChapterScene.class);
	}

	@Test
	public void b_chapterRefusesLockedAndTiredThenOpensTheDungeon() throws Exception {
		ChapterScene chapters = scene(ChapterScene.class);
		// The locked chapter's button cannot be touched. Entry is refused at 4 stamina and
		// accepted at 5, leaving 0, so one entry costs 5.
		assertEquals(Touchable.disabled, button(chapters, "未解锁").getTouchable());
		Singleton.getIntance().getUserData().setTili(4);
		toasts.clear();
		click(button(chapters, "挑战"));
		GameHarness.run(1);
		assertTrue(toasted("体力不足"));
		assertTrue(director.scene instanceof ChapterScene);

		Singleton.getIntance().getUserData().setTili(5);
		click(button(chapters, "挑战"));
		scene(FuBenScene.class);
		assertTrue(toasted("副本创建成功"));
		assertEquals(0, Singleton.getIntance().getUserData().getTili());
	}

	@Test
	public void c_dungeonWonWithItemsShowsTheResult() throws Exception {
		FuBenScene fuben = scene(FuBenScene.class);
		// 8 cards in play means four pairs.
		assertEquals(8, cards(fuben).size());
		click(button(fuben, "开始"));
		GameHarness.run(0.5f);
		Label time = find(fuben, Label.class, null);
		assertTrue(time.getText().toString(), time.getText().toString().startsWith("00 : 5"));
		click(find(fuben, Image.class, "2")); // item04: 10 s more
		GameHarness.run(0.2f);
		// With item04 the timer goes from under a minute to a minute or more: for example 00 : 55
		// plus 10 s gives 01 : 05.
		assertTrue(time.getText().toString(), time.getText().toString().startsWith("01 : 0"));
		click(find(fuben, Image.class, "0")); // item06: one pair matched
		assertEquals(6, cards(fuben).size());
		click(find(fuben, Image.class, "1")); // item05: one pair shown
		int shown = 0;
		for (CardGroup card : cards(fuben)) {
			shown += card.isTiShi() ? 1 : 0;
		}
		// Item05 marks exactly the two cards of one pair.
		assertEquals(2, shown);
		int progress = Singleton.getIntance().getUserData().getProgress(), eggs = count("FD01");
		while (!cards(fuben).isEmpty()) {
			pair(fuben, null);
		}
		ResultDialog result = shown(ResultDialog.class);
		assertNotNull(find(result, EffectRegister.class, null));
		// A win adds one to progress and two FD01, uses up all three items, and gives a result
		// with an EffectRegister.
		assertEquals(progress + 1, Singleton.getIntance().getUserData().getProgress());
		assertEquals(eggs + 2, count("FD01"));
		assertEquals(0, count("item04") + count("item05") + count("item06"));
		frames(() -> Singleton.getIntance().getCollect5() == 1);
		click(result);
		scene(HomeScene.class);
	}

	/** From the home scene through the first chapter into its dungeon. */
	static FuBenScene enter() throws Exception {
		click(find(scene(HomeScene.class), Image.class, "14"));
		click(button(scene(ChapterScene.class), "挑战"));
		return scene(FuBenScene.class);
	}

	@Test
	public void d_dungeonPausedKeepsItsTimeThenLosesWithOneCard() throws Exception {
		// The chapter's time is set to 2 s so the dungeon runs out of time. Item04 was used up in
		// c, so the sandglass is refused.
		Singleton.getIntance().getGuanList().get(0).setTime(2); // a 2 s chapter, to run out of time
		FuBenScene fuben = enter();
		toasts.clear();
		click(find(fuben, Image.class, "2")); // the sandglass was used up
		assertTrue(toasted("你没有该道具,请去商城购买 加时沙漏"));
		int progress = Singleton.getIntance().getUserData().getProgress(), eggs = count("FD01");
		click(button(fuben, "开始"));
		pair(fuben, "FD01");
		click(button(fuben, "暂停"));
		FightMenuDialog menu = shown(FightMenuDialog.class);
		assertTrue(Singleton.getIntance().isPause());
		// The sleep outlasts the 2 s limit on the wall clock, but no result appears while paused.
		// Time is only counted again after the game resumes.
		Thread.sleep(2500);
		GameHarness.run(0.5f);
		assertNull(find(director.gameStage.getRoot(), ResultDialog.class, null));
		click(find(menu, TextButton.class, "2")); // 返回战斗
		assertFalse(Singleton.getIntance().isPause());
		assertNull(menu.getParent());
		ResultDialog result = shown(ResultDialog.class);
		// A loss shows no effect and leaves progress unchanged, but keeps the one FD01 from the
		// matched pair.
		assertNull(find(result, EffectRegister.class, null));
		assertTrue(text(result).contains("获得道具"));
		assertEquals(progress, Singleton.getIntance().getUserData().getProgress());
		assertEquals(eggs + 1, count("FD01"));
		click(result);
		scene(HomeScene.class);
	}

	@Test
	public void e_dungeonQuitFromThePauseMenu() throws Exception {
		// Time is restored to 60 s so this dungeon is not lost on time before the quit.
		Singleton.getIntance().getGuanList().get(0).setTime(60);
		FuBenScene fuben = enter();
		click(button(fuben, "开始"));
		click(button(fuben, "暂停"));
		click(find(shown(FightMenuDialog.class), TextButton.class, "3")); // 退出战斗
		final WarningDialog sure = shown(WarningDialog.class);
		frames(() -> sure.getActions().size == 0); // zoomed in
		click(button(sure, "确定"));
		scene(HomeScene.class);
		assertFalse(Singleton.getIntance().isPause());
	}

	/** A challenge round where both pick every right item: the faster player wins it, the rival's picks keep their order. */
	@Test
	public void f_challengeRoundGoesToTheFasterPlayer() throws Exception {
		Singleton s = Singleton.getIntance();
		List<CaiPu> recipes = s.getCaipuList();
		// Only recipes with more than one ingredient are kept while the scene is built and the
		// round starts; the full list is restored once isStart is set.
		s.setCaipuList(recipes.stream().filter(c -> c.getShiCaiList().size() > 1).collect(Collectors.toList()));
		final TiaoZhanScene tz = new TiaoZhanScene(s.getUserData(), false);
		tz.aiPaiMing = 1; // the top rank: every pick right, in 3 to 5 s
		director.changeScene(tz);
		frames(() -> tz.isStart);
		s.setCaipuList(recipes);
		for (int i = 0; i < 9; i++) {
			TiaoZhanBottomBox box = find(tz, TiaoZhanBottomBox.class, String.valueOf(i));
			if (tz.caiLiaoList_right.contains(box.getCailiao())) {
				click(box);
			}
		}
		frames(() -> !tz.isStart); // the 10 s round is over
		assertEquals(100, find(tz.playerUI, Progress.class, null).getPercent(), 0.1);
		// The rival ends at 200/3, about 66.7 percent, while the player who clicked every right
		// box reaches 100.
		assertEquals(200 / 3f, find(tz.aiUI, Progress.class, null).getPercent(), 0.1);
		List<TiaoZhanBottomBox> rival = new ArrayList<TiaoZhanBottomBox>();
		for (Actor group : tz.getChildren()) {
			// The rival's boxes are those in LinearGroups on the right half of the scene. They
			// must match caiLiaoList_right in count and in order.
			if (group instanceof LinearGroup && group.getX() > tz.getWidth() / 2) {
				for (Actor box : ((Group) group).getChildren()) {
					if (box instanceof TiaoZhanBottomBox) {
						rival.add((TiaoZhanBottomBox) box);
					}
				}
			}
		}
		assertEquals(tz.caiLiaoList_right.size(), rival.size());
		for (int i = 0; i < rival.size(); i++) {
			assertSame(tz.caiLiaoList_right.get(i), rival.get(i).getCailiao());
		}
	}

	/** The menu's effect (flag 1) draws its own frames, the result's (flag 0) the others. */
	@Test
	public void g_effectFlagChoosesItsFrames() {
		// verify with no count needs exactly one three-argument draw per flag, and the region
		// drawn must be an AtlasRegion for its name to be checked.
		for (int flag = 0; flag < 2; flag++) {
			SpriteBatch batch = mock(SpriteBatch.class);
			new EffectRegister(flag).draw(batch, 1);
			ArgumentCaptor<TextureRegion> frame = ArgumentCaptor.forClass(TextureRegion.class);
			verify(batch).draw(frame.capture(), anyFloat(), anyFloat());
			assertTrue(((AtlasRegion) frame.getValue()).name.startsWith(flag == 0 ? "texiao40" : "texiao50"));
		}
	}
}
