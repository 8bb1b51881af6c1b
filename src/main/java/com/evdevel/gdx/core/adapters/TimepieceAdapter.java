/*
 * Registry of TimerListener objects keyed by string, with every access guarded by the map's lock.
 * tick forwards the frame delta to every registered listener.
 */
package com.evdevel.gdx.core.adapters;

import com.evdevel.gdx.core.interfaces.TimerListener;

import java.util.HashMap;
import java.util.Map;

public class TimepieceAdapter {
	private Map<String, TimerListener> maps = new HashMap<String, TimerListener>();
	public void put(String key,TimerListener item){
		synchronized (maps) {
			maps.put(key, item);
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T> T get(String key,Class<T> clazz){
		T t = null;
		synchronized (maps) {
			if(maps.containsKey(key)){
				t = (T) maps.get(key);
			}
		}
		return t;
	}
	/**
	 * 调用物品的计时器
	 * @param delta
	 */
	public void tick(float delta){
		// Listeners run while the lock is held, in HashMap order, so a listener must not call put
		// from inside tick.
		synchronized (maps) {
			for(TimerListener timerListener : maps.values()){
				timerListener.tick(delta);
			}
		}
	}
	
}
