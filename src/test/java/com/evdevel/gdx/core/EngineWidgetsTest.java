/*
 * Integration tests run inside a live game. GameHarness starts it once for the class and opens the
 * home scene, and the game is stopped after all tests. The tests cover ListView with its Adapter,
 * click scaling, button alpha, mission rows, goods counts, guide highlighting and the result
 * dialog's return home. Because every test shares the game's current scene, tests that change it
 * put things back: added actors are removed, and the guide schedule is reset to 500.
 */
package com.evdevel.gdx.core;

import static com.evdevel.gdx.core.GameHarness.click;
import static com.evdevel.gdx.core.GameHarness.director;
import static com.evdevel.gdx.core.GameHarness.frames;
import static com.evdevel.gdx.core.GameHarness.scene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.evdevel.gdx.core.adapters.MissionAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.dialogs.ResultDialog;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.EffectButton;
import com.evdevel.gdx.core.ui.FlashButton;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.utils.Singleton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.callavia.scenes.HomeScene;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine's widgets, lists and dialogs as the game's scenes use them, from the home scene.
 */
public class EngineWidgetsTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		GameHarness.home(true);
	}

	@AfterClass
	public static void stop() {
		GameHarness.stop();
	}

	/**
	 * Minimal adapter: each item becomes a blank 20x20 actor, so only item count and positions
	 * matter.
	 */
	static class Names extends Adapter<String> {
		Names(String... names) {
			setItems(new ArrayList<String>(Arrays.asList(names)));
		}

		@Override
		public Actor getView(int position) {
			Actor actor = new Actor();
			actor.setSize(20, 20);
			return actor;
		}
	}

	@Test
	public void listViewFollowsItsAdapter() {
		final int[] clicked = { -1 };
		ListView list = new ListView(200, 200);
		Names names = new Names("a", "b", "c");
		list.setAdapter(names);
		director.scene.addActor(list);
		list.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {
			public void click(int i) {
				clicked[0] = i;
			}
		});
		// The list follows the adapter: after adding d, a fourth grid item exists and clicking it
		// reports index 3.
		names.addItem("d");
		click(list.getGridLayout().getItems().get(3));
		assertEquals(3, clicked[0]);
		// After a is removed the grid holds three items and the last reports 2, so indices follow
		// the adapter's current positions.
		names.removeItem(0);
		click(list.getGridLayout().getItems().get(2));
		assertEquals(2, clicked[0]);
		names.clear();
		assertEquals(0, list.getGridLayout().getItems().size);
		list.setAdapter(new Names("e"));
		assertEquals(1, list.getChildren().size);
		list.remove();
	}

	@Test
	public void mirroredActorGrowsWithoutFlipping() {
		Actor actor = new Actor();
		actor.setSize(20, 20);
		// A negative scaleX mirrors the actor; on touch-down it must grow by 10 percent in size
		// while keeping its sign, giving -1.1 by 1.1.
		actor.setScale(-1, 1);
		director.scene.addActor(actor);
		actor.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
			}
		});
		// Fired by hand so that the pressed scale can be checked before any release.
		InputEvent down = new InputEvent();
		down.setType(InputEvent.Type.touchDown);
		down.setStageX(10);
		down.setStageY(10);
		down.setStage(actor.getStage());
		actor.fire(down);
		assertEquals(-1.1f, actor.getScaleX(), 0.001f);
		assertEquals(1.1f, actor.getScaleY(), 0.001f);
		// A full click releases it, and scaleY returns to 1.
		click(actor);
		assertEquals(1f, actor.getScaleY(), 0.001f);
		actor.remove();
	}

	@Test
	public void buttonsKeepTheirActionsAlphaAndLight() {
		Skin skin = new Skin();
		skin.add("default", new FlashButton.FlashButtonStyle(new BaseDrawable(), new BaseDrawable()));
		FlashButton flash = new FlashButton(new Actor(), skin);
		// act must apply the alpha action, giving alpha 0.5.
		flash.addAction(Actions.alpha(0.5f));
		flash.act(1);
		assertEquals(0.5f, flash.getColor().a, 0.001f);

		// The Texture is mocked, so the ray region needs no real texture.
		TextureRegion ray = new TextureRegion(mock(Texture.class));
		EffectButton.TextImageButtonStyle style = new EffectButton.TextImageButtonStyle(null, null, null, ray);
		// The copy constructor keeps the same ray region.
		assertSame(ray, new EffectButton.TextImageButtonStyle(style).ray);
		EffectButton button = new EffectButton(null, style);
		button.getColor().a = 0.5f;
		// draw on a mocked batch must leave the button's alpha at 0.5.
		button.draw(mock(SpriteBatch.class), 1);
		assertEquals(0.5f, button.getColor().a, 0.001f);
	}

	@Test
	public void missionRowsHaveViews() throws Exception {
		MissionAdapter missions = new MissionAdapter();
		// a cook level past the first mission's threshold
		Field chuyi = MissionAdapter.class.getDeclaredField("chuyi");
		chuyi.setAccessible(true);
		chuyi.setInt(missions, 20);
		missions.setItems(Arrays.asList(new JSONObject("{\"id\":1,\"name\":\"厨艺\",\"class\":1,\"type\":1,\"mcoin\":10}")));
		assertNotNull(missions.getView(0));
	}

	@Test
	public void spendingMoreGoodsThanOwnedEmptiesTheBag() {
		Singleton s = Singleton.getIntance();
		// With 2 owned and 5 spent, the count must end at 0 rather than -3.
		s.update_goods_amount("FD99", 2);
		s.update_goods_amount("FD99", -5);
		assertEquals(0, s.calculate_goods_amount("FD99"));
	}

	@Test
	public void guideSkipsWidgetPairsWholly() {
		GuideWindow guide = new GuideWindow("boy", ResFactory.getRes().getSkin(), null, mock(INFGuideScene.class), null, null, null);
		Group row = new Group();
		Actor pick = new Actor();
		Actor other = new Actor();
		row.addActor(pick);
		row.addActor(other);
		Group holder = new Group();
		Actor target = new Actor();
		holder.addActor(target);
		// pick sits in row beside other; indicating it must leave pick touchable and disable its
		// sibling.
		guide.indicate_actor(null, target, null, new Label("", ResFactory.getRes().getSkin()), pick, row);
		assertEquals(Touchable.enabled, pick.getTouchable());
		assertEquals(Touchable.disabled, other.getTouchable());
	}

	@Test
	public void resultDuringTheGuideGoesHome() throws Exception {
		final Object before = director.scene;
		// 100 puts the game mid-guide; the last line sets 500 again for later tests.
		Singleton.getIntance().setGuide_schedule(100);
		ResultDialog result = new ResultDialog(false, 0, "");
		result.setSize(100, 100);
		director.scene.addActor(result);
		click(result);
		// frames runs game frames until the scene differs from the one captured before the click.
		frames(() -> director.scene != before);
		assertTrue(director.scene instanceof HomeScene);
		scene(HomeScene.class);
		Singleton.getIntance().setGuide_schedule(500);
	}
}
