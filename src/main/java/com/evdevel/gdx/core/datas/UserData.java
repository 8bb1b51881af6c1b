/*
 * Holds the player's profile as public fields with getters and setters, and keeps a list of
 * InfoListener objects. update assigns a field chosen by its name through reflection. It then
 * tells each listener, passing the Info constant named "UPDATE_" plus the key in upper case, so
 * the field names and the Info constants must match.
 */
package com.evdevel.gdx.core.datas;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.InfoListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *         ------- 玩家数据
 */
public class UserData {
	public boolean status; // 在线或离开
	
	public int realId;//实际的id
	
	/**
	 * This field is separate from online; UserRank.userRank_to_UserData fills this one.
	 */
	public long onlineTime;
	
	public int seat;
	
	public int decorate;//装饰
	
	public Map<String,JSONObject> bagMap;
	
	public int id;
	
	public String loginname;
	
	public String password;
	
	public String nickname;// 昵称

	public String profession;// 职业

	public int mcoin;

	public int hcoin ;//金币数
	
	public int lev ;//等级
	
	public long online ;//在线时间
	
	public int tili ;//体力
	
	public int teach_progress;//教学的步骤状态
	
	public int exp;//当前的经验值
	
	public int reputation;//主人的声望
	
	public int progress;//任务的进程
	
	public int chuyi;//厨艺排行值
	
	public int leitai;//格斗擂台值
	
	public int win ;//胜利次数
	
	public int fail ;//失败次数
	
	public int chance;//可用机会次数
	
	public int guo;//锅的个数
	
	public int jiu;//酒的个数
	
	/**
	 * Listeners are notified by update in the order they were added.
	 */
	List<InfoListener> infoListeners = new ArrayList<InfoListener>();
	
	
	public boolean isStatus() {
		return status;
	}


	public 
void setStatus(boolean status) {
		this.status = status;
	}


	public int getRealId() {
		return realId;
	}


	public void setRealId(int realId) {
		this.realId = realId;
	}


	public long getOnlineTime() {
		return onlineTime;
	}


	public int getSeat() {
		return seat;
	}


	public void setSeat(int seat) {
		this.seat = seat;
	}


	


	public int getDecorate() {
		return decorate;
	}


	public void setDecorate(int decorate) {
		this.decorate = decorate;
	}


	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}


	public Map<String, JSONObject> getBagMap() {
		return bagMap;
	}


	public void setBagMap(Map<String, JSONObject> bagMap) {
		this.bagMap = bagMap;
	}


	public void addInfoListener(InfoListener infoListener) {
		synchronized (infoListener) {
			infoListeners.add(infoListener);
		}
	}

	/**
	 * ArrayList.remove takes out only the first equal entry, so a listener added twice stays
	 * registered once.
	 */
	public void removeInfoListener(InfoListener infoListener) {
		synchronized (infoListener) {
			infoListeners.remove(infoListener);
		}
	}

	/**
	 * 按字段名更新数据并通知监听者
	 */
	public void update(String key, Object val)
	{
		// Prints the key to standard output on every call.
		System.out.println(key);
		try {
			// getDeclaredField searches only the fields declared by the runtime class, and the key
			// must match a field name exactly, for example "hcoin". An unknown name throws
			// NoSuchFieldException, which is caught and printed, so no field changes and no
			// listener is notified.
			Field field = this.getClass().getDeclaredField(key);
			field.setAccessible(true);
			// Field.set unboxes the value and allows widening only: an Integer fits the long field
			// online, but a Long for an int field such as hcoin throws IllegalArgumentException.
			field.set(this, val);
			for (InfoListener listener : infoListeners) {
				// For the key "hcoin" the constant looked up is UPDATE_HCOIN. If no such constant
				// exists, valueOf throws IllegalArgumentException, which is caught below. By then
				// the field is already set, and the remaining listeners are skipped. With no
				// listeners, no lookup happens.
				listener.update(Info.valueOf("UPDATE_"+key.toUpperCase()),val);
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public int getMcoin() {
		return mcoin;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	public int getHcoin() {
		return hcoin;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}

	public int getLev() {
		return lev;
	}

	public void setLev(int lev) {
		this.lev = lev;
	}

	public long getOnline() {
		return online;
	}

	public void setOnline(long online) {
		this.online = online;
	}

	public int getTili() {
		return tili;
	}

	public void setTili(int tili) {
		this.tili = tili;
	}

	public int getTeach_progress() {
		return teach_progress;
	}

	public void setTeach_progress(int teach_progress) {
		this.teach_progress = teach_progress;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getReputation() {
		return reputation;
	}

	public void setReputation(int reputation) {
		this.reputation = reputation;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getChuyi() {
		return chuyi;
	}

	public void setChuyi(int chuyi) {
		this.chuyi = chuyi;
	}

	public int getLeitai() {
		return leitai;
	}

	public void setLeitai(int leitai) {
		this.leitai = leitai;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public int getFail() {
		return fail;
	}

	public void setFail(int fail) {
		this.fail = fail;
	}

	public int getChance() {
		return chance;
	}

	public void setChance(int chance) {
		this.chance = chance;
	}


	public int getGuo() {
		return guo;
	}


	public void setGuo(int guo) {
		this.guo = guo;
	}


	public int getJiu() {
		return jiu;
	}


	public void setJiu(int jiu) {
		this.jiu = jiu;
	}


	
	
}
