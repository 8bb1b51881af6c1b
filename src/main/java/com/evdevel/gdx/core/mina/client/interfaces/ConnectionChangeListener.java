/*
 * Callbacks notified when the network connection comes up or goes down.
 */
package com.evdevel.gdx.core.mina.client.interfaces;

public interface ConnectionChangeListener {
	void onNetConnected();     //显示连接
	void onNetClosed();       //显示关闭
}
