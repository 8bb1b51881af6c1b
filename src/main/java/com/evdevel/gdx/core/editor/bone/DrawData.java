/*
 * Pose of one bone at any frame, built by MovBoneData.getFrameData by blending two key frames.
 */
package com.evdevel.gdx.core.editor.bone;

/**
 * 绘图数据
 * 
 *
 */
public class DrawData extends KeyFrameData {

	private static final long serialVersionUID = 1L;
	/**
	 * 所属控制点名称
	 */
	public String parent;
	/**
	 * 计算相对位置的标志
	 */
	public boolean flag = false;
	
}
