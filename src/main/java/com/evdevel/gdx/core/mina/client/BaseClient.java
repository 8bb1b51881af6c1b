/*
 * Runs a JSON client over a MINA socket, where each message is one UTF-8 line holding a "do" name,
 * a "param" value and, for awaited requests, an "id". connect opens the session and announces
 * itself, and send writes without waiting. post writes and then polls until messageReceived stores
 * the reply under the same id in the static postMap. Lines without an id go to the handlers from
 * findMethodInstance, with arguments built by getParams. Idle events drive heartbeats and an idle
 * timeout.
 */
package com.evdevel.gdx.core.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.exceptions.TimeroutException;
import com.evdevel.gdx.core.json.JsonCovert;
import com.evdevel.gdx.core.mina.anotation.Param;
import com.evdevel.gdx.core.mina.anotation.SrcParam;
import com.evdevel.gdx.core.mina.client.interfaces.ConnectionChangeListener;
import com.evdevel.gdx.core.refect.MethodInstance;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public abstract class BaseClient implements IoHandler, ConnectionChangeListener {

	private boolean connect = false;
	private long timerout = 30000;
	private String ip;
	private int port;
	/**
	 * Set by close so the following sessionClosed skips showClose; sessionClosed clears it again.
	 */
	private boolean close = false;
	private long idletime = 60000;
	private int trytimes = 0;
	private boolean netconnected = false;
	private IoSession session;
	private SocketConnector connector;
	private ConnectFuture future;
	private boolean showlog = true;

	public BaseClient(String ip, int port) {
		this.port = port;
		this.ip = ip;
	}

	/**
	 * It returns true without doing anything when already connected; the connector and codec are
	 * built once and reused on reconnect until close disposes them.
	 */
	public boolean connect(Object args) {
		if (!connect) {
			this.trytimes = 0;
			connect = false;
			if (connector == null) {
				connector = new NioSocketConnector();
				connector.setConnectTimeoutMillis(30000);
				connector.setHandler(this);
				DefaultIoFilterChainBuilder filterChain = connector.getFilterChain();
				TextLineCodecFactory lineCodec = new TextLineCodecFactory(Charset.forName("UTF-8"));

				// Both limits are raised so long JSON lines stay within the codec's bounds.
				lineCodec.setDecoderMaxLineLength(Integer.MAX_VALUE);
				lineCodec.setEncoderMaxLineLength(Integer.MAX_VALUE);
				filterChain.addLast("codec", new ProtocolCodecFilter(lineCodec));
			}
			try {
				future = connector.connect(new InetSocketAddress(ip, port));
				// Blocks until the attempt ends; if it failed, getSession throws, and the catch
				// turns that into onConnectFail and false.
				future.awaitUninterruptibly();
				session = future.getSession();
				JSONObject data = new JSONObject();
				data.put("do", "connect");
				data.put("param", args);
				WriteFuture writefuture = session.write(data.toString());
				writefuture.awaitUninterruptibly();
				// Idle events every 5 seconds in both directions feed the heartbeat and timeout
				// checks in sessionIdle.
				session.getConfig().setBothIdleTime(5);
				if (session.isClosing()) {
					onConnectFail();
					return false;
				} else {
					connect = true;
				}
			} catch (Exception e) {
				onConnectFail();
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置请求响应超时时间, 单位毫秒
	 * 
	 * @param timerout
	 */
	public void setTimerout(long timerout) {
		this.timerout = timerout;
	}

	/**
	 * 发送数据并等待返回
	 * 
	 * @param url
	 * @param obj
	 * @return
	 * @throws TimeroutException
	 *             响应超时
	 * @throws JSONException
	 *             数据错误
	 */
	public Object post(String url, Object obj) throws TimeroutException, JSONException {
		Object result = null;
		if (connect) {
			boolean post = false;
			long last = System.currentTimeMillis();
			long id;
			// Request ids are shared across all clients through the static counter and are taken
			// under the class lock.
			synchronized (BaseClient.class) {
				postid = postid + 1;
				id = postid;
			}
			// Writes only on the first pass, then busy-waits without sleeping, polling postMap
			// until a reply appears or timerout ms pass.
			do {
				if (!post) {
					post = true;
					JSONObject data = new JSONObject();
					data.put("do", url);
					data.put("param", obj);
					data.put("id", id);
					// A null placeholder marks the id as pending; messageReceived only stores
					// replies for ids already present.
					postMap.put(id, null);
					session.write(data.toString());
				}

				if (postMap.get(id) != null) {
					return postMap.remove(id);
				}

			} while (System.currentTimeMillis() - last <= timerout);
			// Reached only after timerout ms with no reply; when not connected, showConnect is
			// called and null is returned instead.
			throw new TimeroutException();
		} else {
			showConnect();
		}
		return result;
	}

	/**
	 * 发送数据
	 * 
	 * @param url
	 * @param obj
	 * @return
	 */
	public boolean send(String url, Object obj) {
		// True once the line is handed to the session; false when not connected or when the JSON
		// can't be built.
		boolean sent = false;
		if (!connect) {
			showConnect();
		} else {
			JSONObject data = new JSONObject();
			try {
				data.put("do", url);
				data.put("param", obj);
				session.write(data.toString());
				sent = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sent;
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		cause.printStackTrace();
	}

	public void tick() {
		// Heartbeat line with id -1; post ids start at 1 and -1 is never placed in postMap, so a
		// reply carrying -1 is dropped.
		JSONObject data = new JSONObject();
		try {
			data.put("do", "idle");
			data.put("param", "");
			data.put("id", -1);
			session.write(data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		try {
			trytimes = 0;
			JSONObject data = new JSONObject(message.toString());
			String name = data.getString("do");
			Object param = data.get("param");
			if (data.has("id")) {
				Long id = data.getLong("id");
				if (postMap.containsKey(id)) {
					postMap.put(id, param);
				}
			} else {
				List<MethodInstance> list = findMethodInstance(name);
				if (list != null) {
					// Handlers run from last to first in the list; one whose arguments can't be
					// built is skipped.
					for (int i = list.size() - 1; i > -1; i--) {
						MethodInstance instance = list.get(i);
						Object[] args = getParams(param, instance.getMethod());
						if (args != null)
							instance.invoke(args);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Object[] getParams(Object params, Method method) {
		// Only each parameter's first annotation is checked. @Param passes the parameter's class,
		// params and the name to JsonCovert.covert, @SrcParam passes params whole, and other
		// parameters stay null. Any failure returns null, so the handler is not called.
		Annotation[][] paramAnnotations = method.getParameterAnnotations();
		Object[] args = new Object[method.getParameterTypes().length];
		Class<?>[] paramTypes = method.getParameterTypes();
		try {
			for (int j = 0; j < paramTypes.length; j++) {

				Annotation[] annotations = paramAnnotations[j];
				if (annotations.length > 0) {
					Annotation annotation = annotations[0];
					if (annotation instanceof Param) {
						Param ann = (Param) annotation;
						String name = ann.value();

						Type type = paramTypes[j];
						args[j] = JsonCovert.covert(type, params, name);
					} else if (annotation instanceof SrcParam) {
						args[j] = params;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return args;
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		if (showlog) {
			System.out.println("client send:" + message.toString());
		}
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		connect = false;
		if (!close) {
			showClose();
		}
		close = false;
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {

	}

	public boolean isConnect() {
		return connect;
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		long d = System.currentTimeMillis() - session.getLastReadTime(); // 5s定时器
		// With trytimes 0, a heartbeat goes out once 30 s pass without a read, then at 35 s, 40 s
		// and so on, until a read resets trytimes.
		long t = trytimes * 5000 + 30000;
		if (d >= t) {
			trytimes++;
			tick();// 发送心跳
		}
		// showClose is called directly because close marks the close as requested, which keeps
		// sessionClosed from calling it.
		if (d > idletime && netconnected) {// 空闲超时
			close();
			showClose();
		}
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {

	}

	public void close() {
		if (!close) {
			close = true;
			try {
				CloseFuture future = session.getCloseFuture();
				future.setClosed();
				// The connector is disposed and set back to null, so the next connect builds a new
				// one.
				connector.dispose();
				connector = null;
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onNetConnected() {
		netconnected = true;
		if (!connect) {// 不在线并检测网络那么尝试连接
			showConnect();
		}
	}

	@Override
	public void onNetClosed() {
		netconnected = false;
		if (connect) {// 在线，无网络那么只是关闭网络
			close();
			connect = false;
			showClose();
		}
	}

	public void setIdletime(long idletime) {
		this.idletime = idletime;
	}

	public void setShowlog(boolean showlog) {
		this.showlog = showlog;
	}

	/**
	 * 使用此方法查找句柄
	 * 
	 * @param url
	 * @return
	 */
	public abstract List<MethodInstance> findMethodInstance(String url);

	/**
	 * 连接失败
	 */
	public abstract void onConnectFail();

	/**
	 * 连接
	 */
	public abstract void showConnect();

	/**
	 * 断开连接
	 */
	public abstract void showClose();

	/**
	 * Shared by every BaseClient instance and only advanced under the class lock in post.
	 */
	private static Long postid = 0l;
	/**
	 * Written by messageReceived on the I/O thread while post polls it from the caller's thread,
	 * hence the synchronized wrapper.
	 */
	private static Map<Long, Object> postMap = Collections.synchronizedMap(new HashMap<Long, Object>());
}
