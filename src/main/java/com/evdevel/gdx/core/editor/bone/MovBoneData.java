/*
 * Holds one bone's key frames for an animation and blends them into a pose for any frame number.
 * getFrameData finds the key frames on either side of the frame and interpolates linearly between
 * them. Animations.act calls it for every bone each time a frame is applied.
 */
package com.evdevel.gdx.core.editor.bone;

/**
 * 和动画组中单个骨骼的帧数据对应的类
 * 
 *
 */
public class MovBoneData extends CloneableObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 绑定的控制点的名称
	 */
	public String boneName;
	/**
	 * 每一帧的动画信息
	 */
	public KeyFrameData[] keyFrameDatas;

	/**
	 * 根据指定帧数获得控制点在此帧应进行的动画信息
	 * 
	 * @param index
	 * @return
	 */
	public DrawData getFrameData(int index) {
		int i = 0;
		// Finds the first key frame at or after index; keyFrameDatas must be non-empty and is read
		// as sorted by frameIndex.
		for (i = 0; i < keyFrameDatas.length; i++) {
			KeyFrameData data = keyFrameDatas[i];
			if (data.frameIndex >= index) {
				break;
			}
		}
		KeyFrameData From = null, To = null;
		// Past the last key frame, the last pose is held; before or at the first, the first pose
		// is used.
		if (i == keyFrameDatas.length) {
			From = keyFrameDatas[i - 1];
			To = From;
		} else if (i == 0) {
			From = keyFrameDatas[0];
			To = From;
		} else {
			From = keyFrameDatas[i - 1];
			To = keyFrameDatas[i];
		}
		DrawData data = new DrawData();
		float duration = To.frameIndex - From.frameIndex;
		float da = index - From.frameIndex;
		// When both ends are the same key frame, lossval becomes 1 and that pose is returned
		// unchanged.
		if (duration == 0) {
			duration = 1.0f;
			da = 1.0f;
		}
		// With From at frame 0 and x 0, and To at frame 10 and x 20, index 5 gives lossval 0.5 and
		// x 10.
		float lossval = da / duration;
		data.x = From.x + (To.x - From.x) * lossval;
		data.y = From.y + (To.y - From.y) * lossval;

		
		float frotate;
		float trotate;
		//当角度跨度大于180,调整到360左右
		if(Math.abs(From.rotate-To.rotate)>180){
			frotate=(From.rotate+360)%360;
			trotate=(To.rotate+360)%360;
		}else{
			frotate=From.rotate;
			trotate=To.rotate;
			
		}
		data.rotate=frotate+(trotate-frotate)*lossval;

		
		data.scalex = From.scalex + (To.scalex - From.scalex) * lossval;
		data.scaley = From.scaley + (To.scaley - From.scaley) * lossval;

		data.color_a = From.color_a + (To.color_a - From.color_a) * lossval;
		data.color_r = From.color_r + (To.color_r - From.color_r) * lossval;
		data.color_g = From.color_g + (To.color_g - From.color_g) * lossval;
		data.color_b = From.color_b + (To.color_b - From.color_b) * lossval;

		// Depth and image switch at the key frame instead of blending.
		if (index == To.frameIndex) {
			data.z = To.z;
			data.imageIndex = To.imageIndex;
		} else {
			data.z = From.z;
			data.imageIndex = From.imageIndex;
		}

		return data;
	}

}
