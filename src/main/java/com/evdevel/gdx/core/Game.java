package com.evdevel.gdx.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.evdevel.gdx.core.interfaces.BridgeListener;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.refect.utils.ClassFind;

import java.util.Set;

import org.callavia.scenes.MenuScene;

public class Game implements ApplicationListener{
	protected static Game intance;
	protected Director director;
	/**
	 * The constructor only stores the platform bridges. Stages and network setup wait for
	 * create(), where a GL context exists.
	 */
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
		// initStage must precede runWithScene, which needs the stages and loadingScene. It also
		// calls bridgeListener.initDatabase.
		director.initStage();
		// The network client is given a local SQLite driver, a URL, and the service classes found
		// in com.evdevel.server.services.
		director.initNetwork(getSqliteDriver(), getSqliteUrl(), getClassSet());
		director.runWithScene(new MenuScene());
	}
	public String getSqliteDriver(){
		return "org.sqlite.JDBC";
	}
	public String getSqliteUrl(){
		return "jdbc:sqlite:wlkz_server.sqlite";
	}
	public Set<Class<?>> getClassSet(){
		return ClassFind.getClasses("com.evdevel.server.services");
	}
	
	@Override
	public void dispose() {
		director.dispose();

	}

	@Override
	public void render() {
		// The colour buffer is cleared every frame before the director draws both stages.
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
