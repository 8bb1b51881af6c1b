/*
 * Counts down ten seconds on its button label after a failed connection. When the count ends it
 * calls the reconnect listener and closes. Pressing the button calls the listener early.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

public class ConnectDialog extends WarningDialog {
	private ConnectAgainListener connectAgainListener;
	public ConnectDialog() {
		super("与服务器建立连接失败\n 10秒钟后将自动重连","确定(10)",null);
	}

	public void setConnectAgainListener(
			ConnectAgainListener connectAgainListener) {
		this.connectAgainListener = connectAgainListener;
		setLeftClickListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (ConnectDialog.this.connectAgainListener != null)
					ConnectDialog.this.connectAgainListener.again();
			}
		});
	}

	private long time = 10000;
	private boolean timeout;

	@Override
	public void act(float delta) {
		if (!timeout) {
			// Subtracting at most the time left keeps it from going below zero, so the exact-zero
			// check below is reached. For the label, a time of 9500 gives (9500+1000)/1000 = 10,
			// and the label reads 1 just before zero.
			time -= Math.min(time, delta * 1000);
			((TextButton) leftButton).setText("确定("
					+ String.format("%d", (time + 1000) / 1000 % 60) + ")");
			if (time == 0) {
				timeout = true;
				// Without a listener the dialog stays open after the countdown.
				if (connectAgainListener != null) {
					connectAgainListener.again();
					hide();
				}
			}

		}
		super.act(delta);
	}

	public interface ConnectAgainListener {
		public void again();
	}

}
