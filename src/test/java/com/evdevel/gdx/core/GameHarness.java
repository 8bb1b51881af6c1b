package com.evdevel.gdx.core;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.core.assets.Assets;
import com.evdevel.gdx.core.interfaces.DesktopBridgeListener;
import com.evdevel.gdx.core.interfaces.DesktopEditInterface;
import com.evdevel.gdx.core.interfaces.IUpdate;
import com.evdevel.gdx.core.stages.ScriptStage;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.Singleton;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.callavia.scenes.ChooseRoleScene;
import org.callavia.scenes.HomeScene;
import org.callavia.scenes.MenuScene;
import org.mockito.MockedConstruction;

import stubs.server.GameServer;

/**
 * Runs the game GL-free: Gdx's app, graphics, input, audio and gl are mocks, files are LwjglFiles,
 * textures are mocked Textures behind the real atlases, skins and fonts, and Director's stages are
 * mocked Stages whose roots are real Groups. Game.create() joins everything as the program does,
 * against the stand-in server started on a free port.
 */
public class GameHarness {

	/**
	 * Gdx.app.postRunnable queues here instead of running, possibly from network threads; frame()
	 * drains the queue on the test thread, so posted callbacks run in frame order as they would on
	 * the render thread.
	 */
	public static final ConcurrentLinkedQueue<Runnable> runnables = new ConcurrentLinkedQueue<Runnable>();
	/**
	 * Filled by the mocked stages' addActor with the label text of each actor named "toast", as it
	 * reads when added; the harness never clears it, tests do.
	 */
	public static final List<String> toasts = new ArrayList<String>();
	public static GameServer server;
	public static Game game;
	/**
	 * Read once at class load, so every test shares this one Director.
	 */
	public static Director director = Director.getIntance();

	/** Starts the stand-in server and the game, and runs frames until the menu scene shows, connected. */
	public static void start() throws Exception {
		// Port 0 lets the server bind any free port; getPort() below reports the one it took.
		server = new GameServer(0);
		server.start();
		// Set before the game is built or created, so anything reading them when it connects finds
		// the GameServer.
		System.setProperty("server.host", "127.0.0.1");
		System.setProperty("server.port", String.valueOf(server.getPort()));

		// A fresh temporary directory per start, so no preferences from an earlier run reach this
		// one.
		File prefs = Files.createTempDirectory("prefs").toFile();
		Gdx.files = new LwjglFiles();
		Application app = mock(Application.class);
		doAnswer(i -> runnables.add(i.getArgument(0))).when(app).postRunnable(any(Runnable.class));
		// Each preferences name becomes a real LwjglPreferences file under that directory, so
		// values written and flushed can be read back.
		when(app.getPreferences(anyString())).thenAnswer(i -> new LwjglPreferences(Gdx.files.absolute(new File(prefs,
				(String) i.getArgument(0)).getPath())));
		Gdx.app = app;
		Graphics graphics = mock(Graphics.class);
		// Every frame advances game time by a fixed 0.1 s; run(0.5f) is therefore 5 frames and an
		// act() call acts 0.1 s.
		when(graphics.getDeltaTime()).thenReturn(0.1f);
		when(graphics.getWidth()).thenReturn(Constant.SCREEN_WIDTH);
		when(graphics.getHeight()).thenReturn(Constant.SCREEN_HEIGHT);
		Gdx.graphics = graphics;
		Gdx.input = mock(Input.class);
		// gl and gl10 are one mock, so calls through either field reach the same object.
		Gdx.gl = Gdx.gl10 = mock(GL10.class);
		Gdx.gl20 = mock(GL20.class);
		Audio audio = mock(Audio.class);
		// A new mock per call, so each music or sound is checked on its own, as HomeSystemTest
		// does with the home music's volume.
		when(audio.newMusic(any(FileHandle.class))).thenAnswer(i -> mock(Music.class));
		when(audio.newSound(any(FileHandle.class))).thenAnswer(i -> mock(Sound.class));
		Gdx.audio = audio;

		game = new Game(new DesktopEditInterface(), new DesktopBridgeListener());
		// Only Stage, ScriptStage and Texture objects constructed inside this block are mocks; any
		// constructed after it closes are real and need GL, so create() has to run in here.
		try (MockedConstruction<Stage> stages = mockConstruction(Stage.class, (stage, context) -> stage(stage));
				MockedConstruction<ScriptStage> scriptStages = mockConstruction(ScriptStage.class, (stage, context) -> stage(stage));
				MockedConstruction<Texture> textures = mockConstruction(Texture.class, (texture, context) -> size(texture,
						(FileHandle) context.arguments().get(0)))) {
			// The manager is private; the Texture loader is swapped so atlas pages load as mocked
			// Textures without GL.
			Field manager = Assets.class.getDeclaredField("assetManager");
			manager.setAccessible(true);
			((AssetManager) manager.get(director.assets)).setLoader(Texture.class, new MockTextureLoader());
			game.create();
		}
		// An X of 0 means the menu's slide-in has ended; also waits for the connection to the
		// server.
		frames(() -> director.scene instanceof MenuScene && director.scene.getX() == 0
				&& director.controller.isConnect());
	}

	/**
	 * Quick start from the menu with a new account, a nickname and the boy role, up to the home
	 * scene with its data loaded; with guideDone the account has finished the new-player guide.
	 */
	public static HomeScene home(boolean guideDone) throws Exception {
		// "2" is the menu's quick-start button.
		click(find(scene(MenuScene.class), ImageButton.class, "2"));
		ChooseRoleScene choose = scene(ChooseRoleScene.class);
		if (guideDone) {
			// The guide is marked done locally and on the server before a role is chosen.
			Singleton.getIntance().getUserData().setTeach_progress(500);
			Singleton.getIntance().synthesize_update(new JSONObject("{\"serial_number\":107,\"user\":{\"teach_progress=d\":500}}"),
					mock(IUpdate.class));
		}
		// This nickname is what HomeSystemTest finds in the head UI.
		find(choose, EditView.class, null).setText("李大厨");
		click(find(choose, TextButton.class, "10"));
		HomeScene home = scene(HomeScene.class);
		// the home scene's worker thread sets the levels' costs, then the bag, the recipes and the rest
		frames(() -> Singleton.getIntance().getLevUpCostList() != null && Singleton.getIntance().getUserCaipulist() != null);
		// Half a second of game time (5 frames) lets the home scene settle once its data is in.
		run(0.5f);
		return home;
	}

	public static void stop() {
		server.stop();
	}

	/** A mocked stage whose root is a real group, so actors find their stage, parent and children. */
	static void stage(final Stage stage) {
		// The root is given the mocked stage, so actors added under it find that stage.
		final Group root = new Group() {
			{
				setStage(stage);
			}
		};
		when(stage.getRoot()).thenReturn(root);
		when(stage.getWidth()).thenReturn((float) Constant.BASE_WIDTH);
		when(stage.getHeight()).thenReturn((float) Constant.BASE_HEIGHT);
		// Answers with the live child list, so later additions are seen.
		when(stage.getActors()).thenAnswer(i -> root.getChildren());
		doAnswer(i -> {
			Actor actor = i.getArgument(0);
			root.addActor(actor);
			// The toast's text is captured when it is added; later changes to its labels are not
			// recorded.
			if ("toast".equals(actor.getName())) {
				toasts.add(text((Group) actor));
			}
			return null;
		}).when(stage).addActor(any(Actor.class));
		doAnswer(i -> {
			root.act(Gdx.graphics.getDeltaTime());
			return null;
		}).when(stage).act();
		doAnswer(i -> {
			root.act((Float) i.getArgument(0));
			return null;
		}).when(stage).act(anyFloat());
	}

	static void size(Texture texture, FileHandle png) {
		byte[] header = new byte[24];
		try (InputStream in = png.read()) {
			in.read(header);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// A PNG's IHDR holds width and height as big-endian 32-bit ints at bytes 16-19 and 20-23;
		// bytes 00 00 02 00 give 512. Files that are not PNGs give a meaningless size.
		final int width = ((header[16] & 0xff) << 24) | ((header[17] & 0xff) << 16) | ((header[18] & 0xff) << 8) | (header[19] & 0xff);
		final int height = ((header[20] & 0xff) << 24) | ((header[21] & 0xff) << 16) | ((header[22] & 0xff) << 8) | (header[23] & 0xff);
		when(texture.getWidth()).thenReturn(width);
		when(texture.getHeight()).thenReturn(height);
	}

	/** Loads an atlas page as a mocked Texture of the PNG's size. */
	static class MockTextureLoader extends SynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
		MockTextureLoader() {
			super(new InternalFileHandleResolver());
		}

		@Override
		public Texture load(AssetManager assetManager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
			Texture texture = mock(Texture.class);
			size(texture, file);
			return texture;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
			// null: a texture page has no dependencies to load first.
			return null;
		}
	}

	/** One frame of the render loop: the runnables posted to the render thread, then Game.render. */
	public static void frame() {
		Runnable runnable;
		// Loops until the queue is empty, so a runnable posted by another runnable also runs in
		// this frame.
		while ((runnable = runnables.poll()) != null) {
			runnable.run();
		}
		game.render();
	}

	/** Runs frames until the condition holds; fails after 15 seconds. */
	public static void frames(Callable<Boolean> condition) throws Exception {
		// A wall-clock limit, not game time; the condition is checked before every frame, so one
		// already true runs no frame.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("condition not reached in " + director.scene, System.currentTimeMillis() < end);
			frame();
			// The short sleep gives server and client threads time to answer between frames.
			Thread.sleep(5);
		}
	}

	/** Runs frames for the given seconds of game time. */
	public static void run(float seconds) throws Exception {
		// The float sum of 0.1 steps decides the count: 0.5 gives 5 frames, 2 about 20.
		for (float t = 0; t < seconds; t += Gdx.graphics.getDeltaTime()) {
			frame();
			Thread.sleep(5);
		}
	}

	/** Waits for the scene to become the current one and its transition to end. */
	public static <T> T scene(final Class<T> type) throws Exception {
		// An X of 0 with no actions left means the scene's transition has ended.
		frames(() -> type.isInstance(director.scene) && director.scene.getX() == 0 && director.scene.getActions().size == 0);
		return type.cast(director.scene);
	}

	/** Clicks an actor at its centre: touch down and up through its listeners. */
	public static void click(Actor actor) {
		// Stage coordinates of the actor's centre.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStageX(p.x);
			event.setStageY(p.y);
			event.setPointer(0);
			event.setButton(0);
			// Fired straight at the actor with no hit test, so it reaches the actor's and its
			// ancestors' listeners even if something else covers that point.
			actor.fire(event);
		}
	}

	/** The first actor under the group, depth first, of the type and, when a name is given, of that name. */
	public static <T extends Actor> T find(Group group, Class<T> type, String name) {
		// Depth first, pre-order: a matching group is returned before anything inside it, and the
		// first match ends the search; null when none matches.
		SnapshotArray<Actor> children = group.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (type.isInstance(child) && (name == null || name.equals(child.getName()))) {
				return type.cast(child);
			}
			if (child instanceof Group) {
				T found = find((Group) child, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of every label under the group, joined. */
	public static String text(Group group) {
		StringBuilder sb = new StringBuilder();
		for (Actor child : group.getChildren()) {
			if (child instanceof Label) {
				// Each label's text is followed by a space; nested groups add theirs in child
				// order.
				sb.append(((Label) child).getText()).append(' ');
			} else if (child instanceof Group) {
				sb.append(text((Group) child));
			}
		}
		return sb.toString();
	}

	/** Whether a toast with the text has shown since the list was last cleared. */
	public static boolean toasted(String text) {
		for (String toast : toasts) {
			// A substring match, so part of a toast's text is enough.
			if (toast.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
