/*
 * Links a user to a caipu_id and stores a float proficient value. setCaipu_id also resolves the
 * matching CaiPu from the shared Singleton map.
 */
package org.callavia.scenes.userdata;

import com.evdevel.gdx.core.utils.Singleton;

import org.callavia.scenes.localdata.CaiPu;

public class UserCaiPu {
	private String id;
	private int user_id;//用户ID
	private String caipu_id;//菜谱ID
	private CaiPu caiPu;
	private float proficient;
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getCaipu_id() {
		return caipu_id;
	}

	public void setCaipu_id(String caipu_id) {
		this.caipu_id = caipu_id;
		// Overwrites any CaiPu set earlier, so setCaiPu only sticks if it is called after this.
		// The shared map must be available when this runs.
		this.caiPu = Singleton.getIntance().getCaipuMap().get(caipu_id);
	}

	public CaiPu getCaiPu() {
		return caiPu;
	}

	public float getProficient() {
		return proficient;
	}

	public void setProficient(float proficient) {
		this.proficient = proficient;
	}

	public void setCaiPu(CaiPu caiPu) {
		this.caiPu = caiPu;
	}
	
	
	
}
