/*
 * Holds a bone's rest pose in the old_ fields and its working pose in the plain fields. The loader
 * fills the working pose and calls copy to store it as the rest pose. Animations calls reset
 * before each frame, adds the frame deltas and parent transforms, and then reads the result to
 * place the bone's image.
 */
package com.evdevel.gdx.core.editor.bone;

/**
 * 控制点对应的类
 * <p>
 * 和KeyFrameData对应...
 * 
 */
public class Bone extends CloneableObject {
	private static final long serialVersionUID = 1L;
	/**
	 * 初始x值
	 */
	public float old_x;
	/**
	 * 初始y值
	 */
	public float old_y;
	/**
	 * 初始图片的放大比例
	 */
	public float old_scalex = 1.0f;
	/**
	 * 初始图片的放大比例
	 */
	public float old_scaley = 1.0f;
	/**
	 * 初始透明度
	 */
	public float old_color_a = 1.0f;
	/**
	 * 初始红
	 */
	public float old_color_r = 1.0f;
	/**
	 * 初始绿
	 */
	public float old_color_g = 1.0f;
	/**
	 * 初始蓝
	 */
	public float old_color_b = 1.0f;
	/**
	 * 初始旋转
	 */
	public float old_rotate;
	/**
	 * 初始绘制深度
	 */
	public int old_z;
	/**
	 * 初始计算相对位置的标志
	 */
	public boolean old_flag = false;

	/**
	 * 控制点名字
	 */
	public String name;
	/**
	 * X坐标
	 */
	public float x;
	/**
	 * y坐标
	 */
	public float y;
	/**
	 * 旋转
	 */
	public float rotate;
	/**
	 * 图片的放大比例
	 */
	public float scalex = 1.0f;
	/**
	 * 图片的放大比例
	 */
	public float scaley = 1.0f;
	/**
	 * 透明度
	 */
	public float color_a = 1.0f;
	/**
	 * 红
	 */
	public float color_r = 1.0f;
	/**
	 * 绿
	 */
	public float color_g = 1.0f;
	/**
	 * 蓝
	 */
	public float color_b = 1.0f;
	
	/**
	 * Read from arrow_x in the JSON.
	 */
	public float len;//骨头长度
	
	public boolean effectbyskeleton=true;
	
	
	/**
	 * 绘制深度
	 */
	public int z;
	/**
	 * 该骨骼放着哪组上
	 */
	public DisplayData displayData;
	/**
	 * 该骨骼的父骨头对应的name值
	 */
	public String parent;
	/**
	 * 计算相对位置的标志
	 */
	public boolean flag = false;

	/**
	 * 绘制图片的名称
	 */
	public String drawImage = null;
	/**
	 * Placement of the skin image currently drawn, chosen by the frame's image index in
	 * Animations.act.
	 */
	public SkinData skinData;
	/**
	 * 复位
	 */
	public void reset(){
		// Restoring flag to its rest value, which is false after loading, lets mul resolve the
		// parent transform again each frame.
		this.x=this.old_x;
		this.y=this.old_y;
		this.z=this.old_z;
		this.rotate=this.old_rotate;
		this.scalex=this.old_scalex;
		this.scaley=this.old_scaley;
		this.color_a=this.old_color_a;
		this.color_r=this.old_color_r;
		this.color_g=this.old_color_g;
		this.color_b=this.old_color_b;
		this.flag=this.old_flag;
	}
	/**
	 * Called once after parsing; calling it after a frame is applied would make that pose the new
	 * rest pose.
	 */
	public void copy() {
		this.old_x =  this.x;
		this.old_y =  this.y;
		this.old_z =  this.z;
		this.old_rotate =  this.rotate;
		this.old_scalex =  this.scalex;
		this.old_scaley =  this.scaley;
		this.old_color_a =  this.color_a;
		this.old_color_r =  this.color_r;
		this.old_color_g =  this.color_g;
		this.old_color_b =  this.color_b;
		this.old_flag=this.flag;
	}
}
