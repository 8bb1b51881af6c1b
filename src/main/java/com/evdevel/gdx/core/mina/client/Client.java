/*
 * Concrete client that routes pushed messages to annotated handler methods and forwards connection
 * events to an optional ClientListener. regist wraps each @Request method of a target in a
 * MethodInstance and appends it to that name's list in urlMap, which findMethodInstance hands to
 * BaseClient. mapMap keeps each target's own name-to-instance map so that unregist can remove
 * exactly those instances.
 */
package com.evdevel.gdx.core.mina.client;

import com.evdevel.gdx.core.mina.anotation.Request;
import com.evdevel.gdx.core.mina.client.interfaces.ClientListener;
import com.evdevel.gdx.core.refect.MethodInstance;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class Client extends BaseClient {

	/**
	 * Keyed by the target object itself; registering the same target again replaces its entry.
	 */
	private final Map<Object, Map<String, MethodInstance>> mapMap = new HashMap<Object, Map<String, MethodInstance>>();
	private final Map<String, List<MethodInstance>> urlMap = new HashMap<String, List<MethodInstance>>();
	private ClientListener listener;

	public Client(ClientListener clientListener, String ip, int port) {
		super(ip, port);
		this.listener = clientListener;
	}

	@Override
	public void showConnect() {
		if (listener != null)
			listener.showConnect();
	}

	@Override
	public void onConnectFail() {
		if (listener != null) {
			listener.onConnectFail();
		}
	}

	@Override
	public void showClose() {
		if (listener != null) {
			listener.showClose();
		}
	}

	@Override
	public List<MethodInstance> findMethodInstance(String url) {
		return urlMap.get(url);
	}

	/**
	 * 把封装好的持有方法的对象取消注册
	 * 
	 * @param target
	 */
	public void unregist(Object target) {
		// Only instances recorded for this target are removed; emptied lists remain in urlMap.
		Map<String, MethodInstance> map = mapMap.remove(target);
		if (map != null) {
			Set<Entry<String, MethodInstance>> entrys = map.entrySet();
			for (Entry<String, MethodInstance> entry : entrys) {
				String name = entry.getKey();
				MethodInstance instance = entry.getValue();
				List<MethodInstance> list = urlMap.get(name);
				if (list != null) {
					list.remove(instance);
				}
			}
		}
	}

	/**
	 * 把封装好的持有方法的对象注册
	 * 
	 * @param target
	 */
	public void regist(Object target) {
		Class<?> clazz = target.getClass();
		Map<String, MethodInstance> map = new HashMap<String, MethodInstance>();
		// Only methods declared by the target's own class are scanned, not inherited ones.
		for (Method method : clazz.getDeclaredMethods()) {
			Request request = method.getAnnotation(Request.class);
			if (request != null) {
				String name = request.value();
				MethodInstance instance = map.get(name);
				// Two methods with the same name in one target stop the scan here; entries already
				// added to urlMap stay, and the target is not put in mapMap.
				if (instance != null) {
					System.err.println("request '" + name + "' define at " + instance.getTarget().getClass() + " has defined");
					return;
				} else {
					instance = new MethodInstance(method, target);
					map.put(name, instance);
				}
				List<MethodInstance> list = urlMap.get(name);
				if (list == null) {
					list = new ArrayList<MethodInstance>();
					urlMap.put(name, list);
				}
				list.add(instance);
			}
		}
		mapMap.put(target, map);
	}

}
