/*
 * Skins for one bone: image base names and skin offsets share one index, and path is a folder
 * prefix.
 */
package com.evdevel.gdx.core.editor.bone;

/**
 * 
 * 存储组图片名字和所有图片帧数据的对象
 */
public class DisplayData extends CloneableObject{
	private static final long serialVersionUID = 1L;
	public String path;
	public String[] image_names;//该组所有的图片名称
	public SkinData[] skinDatas;
}
