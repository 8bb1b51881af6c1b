/*
 * isMinGan lower-cases the text and reports whether any listed word occurs anywhere in it; null
 * text throws.
 */
package com.evdevel.gdx.core.utils;

/**
 * 敏感词
 */
public class MinGanCi {
	private static final String[] words = { "毒品", "冰毒", "赌博", "色情", "傻逼", "操你", "他妈的", "fuck", "shit" };

	public static boolean isMinGan(String text) {
		String lower = text.toLowerCase();
		for (String word : words) {
			if (lower.contains(word)) {
				return true;
			}
		}
		return false;
	}
}
