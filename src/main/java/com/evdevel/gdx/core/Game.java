/*
 * Bridges libGDX's application lifecycle to the shared Director: the constructor hands over the
 * platform interfaces, create builds the stages, the network client and the first scene, and
 * render clears the screen before the Director draws and ticks.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.evdevel.gdx.core.interfaces.BridgeListener;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

import org.callavia.scenes.MenuScene;

public class Game implements ApplicationListener{
	/**
	 * Set in create rather than in the constructor, so getIntance returns null until create has
	 * run.
	 */
	protected static Game intance;
	protected Director director;
	public Game(KeyBoardInterface keyBoardInterface,BridgeListener bridgeListener){
		director = Director.getIntance();
		director.initInterface(keyBoardInterface, bridgeListener);
	}
	public static Game getIntance(){	
		return intance;
	}
	@Override
	public void create() {
		intance = this;
		director.initStage();
		// The network client connects to the game server at Constant's address; the system
		// properties server.host and server.port point it at another one.
		director.initNetwork(System.getProperty("server.host", Constant.SERVER_HOST),
				Integer.getInteger("server.port", Constant.TCP_PORT));
		director.runWithScene(new MenuScene());
	}
	
	@Override
	public void dispose() {
		director.dispose();

	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		director.render();

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

}
