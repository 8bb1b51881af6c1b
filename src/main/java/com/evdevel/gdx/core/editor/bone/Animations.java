/*
 * Plays skeletal animations loaded from one JSON asset by posing bones and updating the matching
 * scene2d images. play selects an animation and resets the frame counter. When a new frame is due,
 * act resets every bone the animation uses to its rest pose, applies the blended key frame and
 * resolves parent transforms through mul. It then shows, places and re-skins the image registered
 * under each bone's name, after which the timer advances the frame and notifies the listener.
 * bonesMap holds shared Bone objects whose fields are overwritten on every update.
 */
package com.evdevel.gdx.core.editor.bone;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.ResFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 动画管理者
 * 
 * 
 */
public class Animations extends CloneableObject {
	private static final long serialVersionUID = 1L;
	protected Map<String, Animation> animationMap;// 所有动画组
	protected Map<String, Bone> bonesMap;
	private int frameIndex = 0;// 当前帧
	private float duration = 0.07f;// 播放时间间隔
	private float time = 0.0f;
	/**
	 * update means the pose for frameIndex still has to be applied; end stops the timer of an
	 * animation that does not loop.
	 */
	private boolean update = true;
	protected Animation current;
	private boolean loop = true;// 是否循环播放
	private boolean end = false;

	public Animations(String file) {
		AniJson aniJson = new AniJson(AnimationLoader.readFile(file));
		animationMap = AnimationLoader.readAnimations(aniJson.getAnimationJson());
		bonesMap = AnimationLoader.readBones(aniJson.getBoneJson());
	}

	/**
	 * 播放指定动画组
	 * 
	 * @param name
	 *            动画组名称
	 */
	public boolean play(String name) {
		Animation animation = animationMap.get(name);
		if (animation != null) {
			current = animation;
			frameIndex = 0;
			time = 0.0f;
			update = true;
			end = false;
			return true;
		}
		return false;
	}

	public void act(float delta,Map<String, AnimationImage> imageMap) {
		if (current != null) {
			if (update) {
				ResFactory res=ResFactory.getRes();
				// Every image is hidden first, so bones that the current animation does not use
				// are not drawn.
				for(AnimationImage ai:imageMap.values())
					ai.draw=false;
				Map<String, Bone> board = new HashMap<String, Bone>();
				update = false;
				int z=0;
				for (MovBoneData movBoneData : current.movBoneDatas) {
					Bone bone = bonesMap.get(movBoneData.boneName);
					DrawData drawData = movBoneData.getFrameData(frameIndex);
						if (bone != null) {
							bone.reset();
							bone.rotate += drawData.rotate;
							bone.x += drawData.x;
							bone.y += drawData.y;
							bone.scalex = drawData.scalex;
							bone.scaley = drawData.scaley;
							bone.color_a = drawData.color_a;
							bone.color_r = drawData.color_r;
							bone.color_g = drawData.color_g;
							bone.color_b = drawData.color_b;
							// Depth follows the order of bones in the animation's data, not the
							// key frame's z.
							bone.z = z++;
							// A negative image index clears the bone's image; if the bone has no
							// display data, its previous image is kept.
							if (drawData.imageIndex < 0) {
								bone.drawImage = null;
							} else if (bone.displayData != null) {
								bone.drawImage = bone.displayData.image_names[drawData.imageIndex];
								bone.skinData=bone.displayData.skinDatas[drawData.imageIndex];
							}

							board.put(bone.name, bone);
						}
					}

				mulBones(board);
				for (Bone b : board.values()) {
					AnimationImage img=imageMap.get(b.name);
					if(img!=null)
					{
						img.draw=true;
						img.z=b.z;
						if(img.imageName==null)
						{
							if(b.drawImage!=null)
							{
								Drawable drawable = res.getDrawable(b.drawImage);
								img.setDrawable(drawable);
								img.imageName=b.drawImage;
								
								if(drawable!=null)
									img.setSize(drawable.getMinWidth(), drawable.getMinHeight());
								// The origin is put at the centre so that rotation and scale pivot
								// around the middle of the skin.
								img.setOrigin(img.getWidth() / 2f, img.getHeight() / 2f);
							}
						}
						else if(!img.imageName.equals(b.drawImage))
						{
							Drawable drawable = res.getDrawable(b.drawImage);
							img.setDrawable(drawable);
							img.imageName=b.drawImage;
							//设置size
							if(drawable!=null)
								img.setSize(drawable.getMinWidth(), drawable.getMinHeight());

							//设置原点
							img.setOrigin(img.getWidth() / 2f, img.getHeight() / 2f);
							
						}
						if(b.skinData!=null){
							//通过骨头的旋转角度来计算skindata的坐标
							Matrix3 m=new Matrix3();
							// The skin offset is turned by the bone's angle, negated for libGDX;
							// with a bone at 90 degrees, an offset of (5,0) becomes (0,-5).
							m.rotate(-b.rotate);
							Vector2 v=new Vector2(b.skinData.x,b.skinData.y);
							v.mul(m);
							// Half the size is subtracted because the image is placed by its
							// corner, while the bone point marks its centre.
							img.setPosition(b.x+v.x-img.getWidth() / 2f,b.y+v.y-img.getHeight()/ 2f);
							img.setRotation(-(b.rotate+b.skinData.rotate));
							img.setScale(b.scalex*b.skinData.scaleX, b.scaley*b.skinData.scaleY);
						}
					}
				}
			}
			// The frame drawn in a call is the one from before advancing, so a new frame shows on
			// the next call. At most one frame advances per call: with a duration of 0.07, a delta
			// of 0.2 advances one frame and keeps 0.13.
			if (!end) {
				time += delta;
				if (time >= duration) {
					time -= duration;
					frameIndex++;
					if (frameIndex >= current.frameSize) {
						if (loop) {
							frameIndex = 0;
							update = true;
							onEnd();
						} else {
							// Without loop, the index stays one past the last frame and no further
							// pose is applied, so the last pose stays on screen.
							end = true;
							onEnd();
						}
					} else {
						update = true;
						onUpdate();
					}

				}
			}

		}

	}

	/**
	 * Resolves each bone once; flag marks bones already in world space, and reset clears it every
	 * frame.
	 */
	private void mulBones(Map<String, Bone> board) {
		Iterator<Bone> iterator = board.values().iterator();
		while (iterator.hasNext()) {
			Bone bone = iterator.next();
			if (!bone.flag) {
				mul(bone, board);
			}
		}

	}

	/**
	 * 设置动画组播放的时间间隔
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * 将骨骼的位置、旋转和缩放变换到父骨骼的坐标系中
	 */
	private void mul(Bone bone, Map<String, Bone> map) {
		// A parent missing from the board, or a null parent, makes this bone a root that keeps its
		// own coordinates.
		Bone pb = map.get(bone.parent);
		if (pb == null) {
			bone.flag = true;
			return;
		}
		if (!pb.flag) {
			// The parent is resolved first so that its world pose is final before the child uses
			// it; the recursion is as deep as the chain of parents.
			mul(pb, map);
		}
		if (!bone.flag) {
			// With a parent at (10,0) and angle 0, a child offset of (5,0) gives the child (15,0).
			bone.rotate += pb.rotate;
			Matrix3 m = new Matrix3();
			m.rotate(-pb.rotate);
			Vector2 v=new Vector2(bone.x, bone.y);
			v.mul(m);
			bone.x = pb.x + v.x;
			bone.y = pb.y + v.y;
			bone.scalex *= pb.scalex;
			bone.scaley *= pb.scaley;
			bone.flag = true;
		}
	}

	/**
	 * 获取当前播放的帧
	 * 
	 * @return
	 */
	public int getCurrentFrameIndex() {
		return current==null?-1:frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		// Out-of-range indexes, or having no current animation, are ignored; a valid index forces
		// a redraw and restarts a stopped animation.
		if(current!=null&&frameIndex>-1&&frameIndex<current.frameSize)
		{
			this.frameIndex = frameIndex;
			time = 0.0f;
			update = true;
			end = false;
		}
		
	}


	public interface AnimationListener {
		void onUpdate(String name, int frameIndex, int frameSize);

		boolean onEnd(String name);
	}

	private AnimationListener listener;

	private void onUpdate() {
		if (listener != null) {
			listener.onUpdate(current.name, frameIndex, current.frameSize);
		}

	}

	

	private boolean onEnd() {
		return listener != null ? listener.onEnd(current.name) : true;
	}
	
	/**
	 * 设置动画播放监听器
	 * @param listener
	 */
	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	//设置循环播放
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean isLoop() {
		return loop;
	}

}
