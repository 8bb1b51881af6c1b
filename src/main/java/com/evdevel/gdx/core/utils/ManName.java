/*
 * Ten male nicknames in a public String array, one per instance.
 */
package com.evdevel.gdx.core.utils;

/**
 * 男性角色的随机昵称
 */
public class ManName {
	public String[] man = { "李大厨", "王小勺", "张铁锅", "赵炒饭", "刘面条", "陈包子", "杨火锅", "周烧饼", "吴小笼", "郑烤鸭" };
}
