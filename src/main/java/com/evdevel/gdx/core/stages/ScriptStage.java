/*
 * Stage that plays Script files: it owns a ScriptRunner whose API is the stage itself, so invoke
 * turns each parsed command into a reflective call of the method of the same name. Locking the
 * screen disables Director input and slides two bars in from the top and bottom edges, and
 * unlocking reverses both. Most command methods are empty; finishScript, pauseScript and
 * resumeScript control the runner.
 */
package com.evdevel.gdx.core.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.scripts.Command;
import com.evdevel.gdx.core.scripts.Script;
import com.evdevel.gdx.core.scripts.ScriptApi;
import com.evdevel.gdx.core.scripts.ScriptRunner;
import com.evdevel.gdx.core.ui.PrintLabel;

import java.io.IOException;
import java.lang.reflect.Method;

/**剧本Stage
 * @ClassName ScriptStage
 */
public class ScriptStage extends Stage implements PrintLabel.PrintCallback, ScriptApi {
	private ScriptRunner runner;
	private Image topImage;
	private Image bottomImage;
	/**
	 * Tracks the slide state so lockScreen and unlockScreen each run perform() only when it moves
	 * the bars the right way.
	 */
	private boolean lock;
	/**
	 * Direction multipliers for the bars, negated after every perform(): (-1, 1) slides them in,
	 * (1, -1) slides them out.
	 */
	private Vector2 vector2 = new Vector2(-1,1);

	public ScriptStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		runner = new ScriptRunner();
		runner.setApi(this);
	}

	/**
	 * Creates 60-unit-high bars on first use, the top one just above the stage and the bottom one
	 * just below, then moves both over 0.5 s. With height 480 the first call moves the top bar to
	 * 420 and the bottom bar from -60 to 0; the next moves the top bar to 540 and the bottom bar
	 * 60 below wherever it is then.
	 */
	public void perform() {
		if (topImage == null) {
			topImage = new Image(ResFactory.getRes().getDrawable("point"));
			topImage.size(getWidth(), 60);
			topImage.setPosition(0, getHeight());
			addActor(topImage);
		}
		if (bottomImage == null) {
			bottomImage = new Image(ResFactory.getRes().getDrawable("point"));
			bottomImage.size(getWidth(), 60);
			bottomImage.setPosition(0, -bottomImage.getHeight());
			addActor(bottomImage);
		}
		topImage.addAction(Actions.moveTo(0, getHeight()+topImage.getHeight()*vector2.x, 0.5f));
		bottomImage.addAction(Actions.moveTo(0, bottomImage.getY()+bottomImage.getHeight()*vector2.y, 0.5f));
		vector2.scl(-1, -1);
	}

	@Override
	public void callback(PrintLabel printLabel) {

	}

	/**
	 * The empty overrides below accept their script lines and do nothing.
	 */
	@Override
	public void walkTo(String... args) {

	}

	@Override
	public void say(String... args) {

	}

	@Override
	public void loadMap(String... args) {

	}

	@Override
	public void lockScreen(String... args) {

		// Needed because perform() flips direction on each call; a second lockScreen would
		// otherwise slide the bars back out.
		if (!lock) {
			Director.getIntance().setInputDisable();
			lock = true;
			perform();

		}

	}

	@Override
	public void unlockScreen(String... args) {
		if (lock) {
			Director.getIntance().setInputProcessor();
			lock = false;
			perform();
		}
	}

	@Override
	public void setMainTask(String... args) {

	}

	@Override
	public void setSecondTask(String... args) {

	}

	@Override
	public void addSecondTask(String... args) {

	}

	@Override
	public void setPosition(String... args) {

	}

	@Override
	public void hide(String... args) {

	}

	@Override
	public void show(String... args) {

	}

	@Override
	public void loadRole(String... args) {

	}

	@Override
	public void removeRole(String... args) {

	}

	@Override
	public void removeAllRole(String... args) {

	}

	@Override
	public void flash(String... args) {

	}

	@Override
	public void shake(String... args) {
	}

	@Override
	public void setRoleDir(String... args) {

	}

	@Override
	public void playMusic(String... args) {

	}

	@Override
	public void pauseMusic(String... args) {

	}

	@Override
	public void stopMusic(String... args) {

	}

	@Override
	public void continuMusic(String... args) {

	}

	@Override
	public void playAction(String... args) {

	}

	@Override
	public void walkAuto(String... args) {

	}

	@Override
	public void stopWalking(String... args) {

	}

	@Override
	public void setToFight(String... args) {

	}

	@Override
	public void fight(String... args) {

	}

	@Override
	public void stopFight(String... args) {

	}

	@Override
	public void disappear(String... args) {

	}

	@Override
	public void disappearWithAnimation(String... args) {

	}

	@Override
	public void appearWithAnimation(String... args) {

	}

	@Override
	public void runawy(String... args) {

	}

	@Override
	public void showOption(String... args) {

	}

	/**
	 * Stops the runner after this command; the runner loop then fires the finished listener once.
	 */
	@Override
	public void finishScript(String... args) {
		runner.stop();
	}

	@Override
	public void pauseScript(String... args) {
		// After this the runner reads no further lines, so a later resumeScript line cannot take
		// effect; resume must come from outside the script.
		runner.pause();
	}

	@Override
	public void resumeScript(String... args) {
		runner.resume();
	}

	@Override
	public void startfight(String... args) {

	}

	@Override
	public void invoke(Command command) {
		try {
			// getMethod finds only public methods with a single String[] parameter; an unknown
			// name or a failure inside the call is printed and the script goes on with its next
			// line.
			Method method = getClass().getMethod(command.cmd, String[].class);
			// Wrapping the array in Object[] passes it as the one varargs parameter instead of
			// spreading its strings as separate arguments.
			method.invoke(this, new Object[] { command.args });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 运行剧本，时间轴内容
	 * 
	 */
	public void runScript(String name) {
		try {
			Script script = new Script(Gdx.files.internal("script/" + name)
					.read());
			runner.runScript(script);
		} catch (IOException e) {
			e.printStackTrace();
			// A script that cannot be read still fires the finished listener, so whoever waits on
			// it is told.
			runner.finished();
		}
	}
	
	/**
	 * 运行剧本，时间轴内容
	 * @param isMission
	 * 			是否为任务剧本
	 */
	public void runScript(String name,boolean isMission) {
		try {
			Script script = new Script(Gdx.files.internal("script/" + name)
					.read());
			runner.runScript(script,isMission);
		} catch (IOException e) {
			e.printStackTrace();
			runner.finished();
		}
	}
}
