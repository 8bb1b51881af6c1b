/*
 * Ten female nicknames in a public String array, one per instance.
 */
package com.evdevel.gdx.core.utils;

/**
 * 女性角色的随机昵称
 */
public class WomanName {
	public String[] woman = { "林小糖", "苏甜甜", "何蜜桃", "宋樱桃", "唐汤圆", "许布丁", "沈奶茶", "韩糯米", "冯果冻", "曹豆花" };
}
