/*
 * Runs a Script in a loop that pulls commands one by one and hands each to a ScriptApi, while RUN,
 * WAIT or STOP is set from outside or by the commands themselves. setApi must be called before a
 * script starts, and the finished listener fires when the loop ends.
 */
package com.evdevel.gdx.core.scripts;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.interfaces.CallbackListener;

public class ScriptRunner implements Runnable {
	private Script script;
	public static final int WAIT = 0;
	public static final int RUN = 1;
	public static final int COMPELETE = 2;
	public static final int STOP = 3;
	/**
	 * Starts as WAIT; both runScript overloads switch it to RUN before handing this runner to the
	 * Director.
	 */
	private int state=WAIT;
	private ScriptApi scriptApi;
	private CallbackListener listener;
	private boolean isMission;
	public void setOnFinishedListener(CallbackListener listener){
		this.listener=listener;
	}
	
	public void finished(){
		if(listener!=null)
			listener.callback();
	}
	
	
	public void setApi(ScriptApi scriptApi){
		this.scriptApi = scriptApi;
	}
	
	public void runScript(Script script){
		isMission=false;
		this.script=script;
		state=RUN;
		Director.getIntance().runThread(this);
	}
	public void runScript(Script script,boolean isMissoin){
		isMission=isMissoin;
		this.script=script;
		state=RUN;
		Director.getIntance().postRunnable(this);
	}
	@Override
	public void run() {
		// While WAIT the loop keeps spinning without taking commands, so only a resume() or stop()
		// from another caller ends a pause.
		while(state != STOP ){
			if(script!=null){
				if(state==COMPELETE)
					continue;
				else if(state==RUN){
					Command next = script.next();
					if(next!=null)
						runCommand(next);
					else {
						state=COMPELETE;
						break;
					}
				}
			}
		}
		// The listener fires only once the loop exits: the script ran out of commands or stop()
		// was called.
		if(listener!=null)
			listener.callback();
	}
	
	public final void stop(){
		state=STOP;
	}
	public final void pause(){
		state=WAIT;
	}
	public final void resume(){
		state=RUN;
	}
	public boolean isPause(){
		return state==WAIT;
	}
	public void runCommand(Command command){
		scriptApi.invoke(command);
	}


	public boolean isMission() {
		return isMission;
	}
	
}
