package com.evdevel.gdx.core;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.evdevel.gdx.core.interfaces.DesktopBridgeListener;
import com.evdevel.gdx.core.interfaces.DesktopEditInterface;

/**
 * Starts the game in a desktop window. Audio stays enabled: without a sound device libGDX keeps
 * Music and Sound as silent objects.
 */
public class DesktopLauncher {
	/**
	 * The window takes its size from the game's screen constants; the game gets the desktop
	 * keyboard and desktop platform bridge.
	 */
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = Constant.SCREEN_WIDTH;
		config.height = Constant.SCREEN_HEIGHT;
		new LwjglApplication(new Game(new DesktopEditInterface(), new DesktopBridgeListener()), config);
	}
}
