/*
 * Shared settings: the server host and TCP port, base and screen sizes, result codes compared with
 * reply "code" values, and two currency ids with their display names.
 */
package com.evdevel.gdx.core;

public class Constant {
	public static final String SERVER_HOST = "203.0.113.10";

	public static final int TCP_PORT = 7718;
	public static int BASE_WIDTH = 960;
	public static int BASE_HEIGHT = 540;

	/**
	 * The screen sizes are not final, so other code can reassign them.
	 */
	public static int SCREEN_WIDTH = 960;
	public static int SCREEN_HEIGHT = 540;
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;

	public static final int MCOIN = 0;
	public static final int HCOIN = 1;

	public static final String MCOINNAME = "金币";
	public static final String HCOINNAME = "点券";
}
