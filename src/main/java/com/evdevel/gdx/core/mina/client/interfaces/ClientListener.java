/*
 * Callbacks a network client invokes to show that a connection opened, closed or could not be
 * made.
 */
package com.evdevel.gdx.core.mina.client.interfaces;

public interface ClientListener {
	void showConnect();     //显示连接
	void showClose();       //显示关闭
	void onConnectFail();   // 连接失败服务器关闭
}
