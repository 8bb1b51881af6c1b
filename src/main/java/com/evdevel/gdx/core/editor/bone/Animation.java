/*
 * One named animation read from JSON: its frame count and, for each bone, the key frames that
 * drive it.
 */
package com.evdevel.gdx.core.editor.bone;

/**
 * 动画组对象的对应类
 * 
 *
 */
public class Animation extends CloneableObject{

	private static final long serialVersionUID = 1L;

	/**
	 * 动画组的比例,默认为1.0
	 */
	public float scale=1.0f;
	/**
	 * 动画组名称
	 */
	public String name;

	/**
	 * 动画组的总帧数
	 */
	public int frameSize=0;
	/**
	 * 动画组所有骨骼的数据
	 */
	public MovBoneData[] movBoneDatas;
	
}
