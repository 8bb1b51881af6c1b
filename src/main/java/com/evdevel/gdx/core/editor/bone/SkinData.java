/*
 * Holds a cloneable offset, scale and rotation, with scale defaulting to 1.
 */
package com.evdevel.gdx.core.editor.bone;

public class SkinData extends CloneableObject {
	private static final long serialVersionUID = 1L;
	public float x, y; //相对于骨骼xy坐标       ->   根据绘制点
	public float scaleX = 1, scaleY = 1;
	public float rotate = 0;
}
