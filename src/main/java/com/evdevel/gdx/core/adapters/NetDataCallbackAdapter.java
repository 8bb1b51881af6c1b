/*
 * Default NetDataCallbackListener: the success and fail hooks do nothing and a timeout shows a
 * toast, so callers override only the hooks they need.
 */
package com.evdevel.gdx.core.adapters;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.interfaces.NetDataCallbackListener;

public class NetDataCallbackAdapter<T> implements NetDataCallbackListener<T>{

	@Override
	public void callbackSuccess(T data) {
		
	}

	@Override
	public void callbackFail() {
		
	}

	@Override
	public void timesout() {
		Director.getIntance().showToast("网络异常,请求超时!");
	}

}
