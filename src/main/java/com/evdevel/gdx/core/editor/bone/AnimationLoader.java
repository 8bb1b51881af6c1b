/*
 * Reads the skeleton JSON and turns its armature and animation sections into Bone and Animation
 * objects keyed by name. readFile loads an internal asset as one string, AniJson picks out the
 * bone and movement arrays, and readAnimations and readBones read those arrays field by field.
 * Angles stored under kX are converted from radians to degrees, colour channels become fractions
 * of 255, and skin image paths are cut down to base names. A JSON error skips only the entry being
 * read, and the error is printed.
 */
package com.evdevel.gdx.core.editor.bone;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AnimationLoader {
	/**
	 * 读取文件获取动画
	 * 
	 * @param file
	 * @return
	 */
	public static Map<String, Animation> loadAnimations(String file) {
		AniJson aniJson=new AniJson(readFile(file));
		JSONArray datas=aniJson.getAnimationJson();
		return readAnimations(datas);
	}

	/**
	 * 读取JSON数组中所有Animation对象
	 * 
	 * @param array
	 */
	public static Map<String, Animation> readAnimations(JSONArray array) {

		Map<String, Animation> map = new HashMap<String, Animation>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				Animation animation = new Animation();
				animation.name = object.getString("name");
				JSONArray movBoneArray = object.getJSONArray("mov_bone_data");
				animation.movBoneDatas = new MovBoneData[movBoneArray.length()];
				Gdx.app.debug("animation.name", animation.name);
				// Holds the highest key frame number across all bones of this animation; frameSize
				// is that value plus one, so a last key frame at fi 24 gives 25 frames.
				int frameIndex=-1;
				for (int j = 0; j < movBoneArray.length(); j++) {
					JSONObject object_movBoneData = movBoneArray
							.getJSONObject(j);
					MovBoneData movBoneData = new MovBoneData();
					animation.movBoneDatas[j] = movBoneData;
					movBoneData.boneName = object_movBoneData.getString("name");
					JSONArray frameArray = object_movBoneData
							.getJSONArray("frame_data");
					movBoneData.keyFrameDatas = new KeyFrameData[frameArray.length()];
					Gdx.app.debug(movBoneData.boneName, movBoneData.boneName);
					for (int k = 0; k < frameArray.length(); k++) {
						JSONObject object_frameData = frameArray.getJSONObject(k);
						KeyFrameData k_f = new KeyFrameData();
						k_f.x = (float) object_frameData.getDouble("x");
						k_f.y = (float) object_frameData.getDouble("y");
						k_f.z = object_frameData.getInt("z");
						k_f.scalex = (float) object_frameData.getDouble("cX");
						k_f.scaley = (float) object_frameData.getDouble("cY");
						
						// kX is read as radians, so 1.5708 becomes about 90 degrees.
						k_f.rotate = (float) Math.toDegrees(object_frameData.getDouble("kX"));
						k_f.frameIndex = object_frameData.getInt("fi");
						k_f.imageIndex = object_frameData.getInt("dI");
						Gdx.app.debug("anin.frameIndex",""+k_f.frameIndex);
						Gdx.app.debug("anin.frameIndex",""+k_f.rotate);
						if(frameIndex<k_f.frameIndex)
							frameIndex=k_f.frameIndex;
						// color may be an object, or an array whose first object is used; an empty
						// array or any other type leaves the key frame's default channels of 1.0.
						if (object_frameData.has("color")) {
							JSONObject object_color = null;
							Object o=object_frameData.get("color");
							
							if(o instanceof JSONObject)
								object_color=(JSONObject)o;
							else if(o instanceof JSONArray){
								JSONArray a=(JSONArray)o;
								if(a.size()>0)
									object_color=a.getJSONObject(0);
							}
							
							if (object_color!=null) {
								// Channels are 0..255 in the JSON and are stored as fractions, so
								// 128 becomes about 0.502.
								k_f.color_a = object_color.getInt("a")/255f;
								k_f.color_r = object_color.getInt("r")/255f;
								k_f.color_g = object_color.getInt("g")/255f;
								k_f.color_b = object_color.getInt("b")/255f;
							}
						}
						movBoneData.keyFrameDatas[k] = k_f;
					}
					
					// This is recomputed after each bone, so once the loop ends it reflects the
					// largest fi over all bones.
					animation.frameSize=frameIndex+1;
					Gdx.app.debug("animation.frameSize",""+animation.frameSize);
				}
				// The animation is stored once all its bones are parsed, so a JSON error leaves no
				// partially filled entry in the map.
				map.put(animation.name, animation);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return map;
	}

	/**
	 * 读取JSON数组中所有Bone对象
	 * 
	 * @param array
	 */
	public static Map<String, Bone> readBones(JSONArray array) {
		Map<String, Bone> map = new HashMap<String, Bone>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				Bone bone = new Bone();
				bone.name = object.getString("name");
				bone.x = (float) object.getDouble("x");
				bone.y = (float) object.getDouble("y");
				bone.z = object.getInt("z");
				bone.scalex = (float) object.getDouble("cX");
				bone.scaley = (float) object.getDouble("cY");
				bone.rotate = (float) Math.toDegrees(object.getDouble("kX"));
				bone.len=(float) object.getDouble("arrow_x");
				bone.effectbyskeleton=object.getBoolean("effectbyskeleton");
				// An empty parent name leaves parent null, so the bone is treated as a root when
				// poses are resolved.
				String parentname = object.getString("parent");
				if (!parentname.equals("")) {
					bone.parent = parentname;
				}
				// Saves the parsed pose as the rest pose that Bone.reset restores before each
				// frame is applied.
				bone.copy();
				// The bone is stored before display_data is read, so a JSON error there keeps the
				// bone with whatever skins were filled so far.
				map.put(bone.name, bone);

				if (object.has("display_data")) {
					JSONArray skins = object.getJSONArray("display_data");
					bone.displayData=new DisplayData();
					// skinDatas and image_names share one index, which key frames refer to through
					// dI; a skin without a name keeps a default SkinData and a null name.
					bone.displayData.skinDatas=new SkinData[skins.length()];
					bone.displayData.image_names=new String[skins.length()];
					for (int j = 0; j < skins.length(); j++) {
						JSONObject sk = skins.getJSONObject(j);
						SkinData skinData=new SkinData();
						bone.displayData.skinDatas[j]=skinData;
						if(sk.has("name")){
							String imagePath =sk.getString("name");

							bone.displayData.image_names[j]=imagePath;
							int index=imagePath.lastIndexOf("/")+1;
							// Keeps only the file name without folder or extension, e.g.
							// "a/b/arm.png" becomes "arm"; a name with no dot is kept whole.
							bone.displayData.image_names[j] = imagePath.substring(index ,imagePath.indexOf(".") < 0 ? imagePath.length() : imagePath.indexOf("."));
							// path comes from the first named skin only; "a/b/arm.png" gives
							// "a/b/".
							if(bone.displayData.path==null)
								bone.displayData.path=imagePath.substring(0,index);
							JSONArray skdata=sk.getJSONArray("skin_data");
							// 只读取第一组皮肤数据
							for(int k=0;k<skdata.length();k++){
								JSONObject skd=skdata.getJSONObject(k);
								skinData.x=(float) skd.getDouble("x");
								skinData.y=(float) skd.getDouble("y");
								skinData.rotate=(float) Math.toDegrees(skd.getDouble("kX"));
								skinData.scaleX=(float) skd.getDouble("cX");
								skinData.scaleY=(float) skd.getDouble("cY");
								break;
							}
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return map;
	}


	/**
	 * Reads an internal asset line by line and joins the lines with no separators; on any
	 * exception it prints the error and returns an empty string.
	 */
	public static String readFile(String file) {
		try {
			Gdx.app.debug("file", file);
			InputStream inputStream = Gdx.files.internal(file).read();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuffer stringBuffer = new StringBuffer();

			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				} else {
					stringBuffer.append(line);
				}
			}

			reader.close();

			return stringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
