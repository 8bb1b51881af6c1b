/*
 * One key frame for a bone as read from JSON: its frame number, offsets, rotation in degrees,
 * scales, colour channels from 0 to 1, depth, and the index of the skin image it shows.
 */
package com.evdevel.gdx.core.editor.bone;

/**
 * 控制点每一帧所需的动画信息
 *
 */
public class KeyFrameData extends CloneableObject {

	private static final long serialVersionUID = 1L;
	/**
	 * 此帧图片的放大比例
	 */
	public float scalex = 1.0f;
	/**
	 * 此帧图片的放大比例
	 */
	public float scaley = 1.0f;
	/**
	 * 此帧图片的透明度
	 */
	public float color_a = 1.0f;
	/**
	 * 此帧图片的红色通道
	 */
	public float color_r = 1.0f;
	/**
	 * 此帧图片的绿色通道
	 */
	public float color_g = 1.0f;
	/**
	 * 此帧图片的蓝色通道
	 */
	public float color_b = 1.0f;
	/**
	 * 此帧的绘图深度
	 */
	public int z;
	/**
	 * 此帧的旋转
	 */
	public float rotate;
	/**
	 * 此帧的x坐标值
	 */
	public float x;
	/**
	 * 此帧的y坐标值
	 */
	public float y;
	/**
	 * 此帧要绘制的图
	 */
	public int imageIndex=-1;
	/**
	 * 此帧的编号
	 */
	public int frameIndex;
}
