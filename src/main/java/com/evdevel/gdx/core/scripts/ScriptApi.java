/*
 * Script commands a scene must handle: each method takes the string arguments of one parsed line,
 * and invoke receives a whole Command and dispatches it.
 */
package com.evdevel.gdx.core.scripts;

public interface ScriptApi {
	public void walkTo(String... args);

	public void say(String... args);
	
	public void loadMap(String... args);

	public void lockScreen(String... args);

	public void unlockScreen(String... args);

	public void setMainTask(String... args);

	public void setSecondTask(String... args);

	public void addSecondTask(String... args);

	public void setPosition(String... args);

	public void hide(String... args);

	public void show(String... args);

	public void loadRole(String... args);

	public void removeRole(String... args);

	public void removeAllRole(String... args);

	public void flash(String... args);

	public void shake(String... args);

	public void setRoleDir(String... args);

	public void playMusic(String... args);

	public void pauseMusic(String... args);

	public void stopMusic(String... args);

	public void continuMusic(String... args);

	public void playAction(String... args);

	public void walkAuto(String... args);

	public void stopWalking(String... args);

	public void setToFight(String... args);

	public void fight(String... args);

	public void stopFight(String... args);

	public void disappear(String... args);

	public void disappearWithAnimation(String... args);

	public void appearWithAnimation(String... args);

	public void runawy(String... args);

	public void showOption(String... args);

	public void finishScript(String... args);

	public void pauseScript(String... args);

	public void resumeScript(String... args);

	public void startfight(String... args);

	/**
	 * ScriptRunner calls only this method; ScriptStage finds the target by reflection, so a script
	 * line's command name must match a method name here exactly, spelling and case included, as in
	 * continuMusic or runawy.
	 */
	public void invoke(Command command);
}
