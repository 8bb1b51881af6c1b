/*
 * Holds one shared color value, a six-digit hex string, in a public static field.
 */
package com.evdevel.gdx.core.utils;

public class Datas {
	public static String colorBlue ="5af6dd";
}
