/*
 * Holds one user shown as an opponent or in a ranking list, as private fields with accessors. Two
 * getters turn the first number found in profession into an image key by indexing a fixed array.
 * userRank_to_UserData copies a subset of the fields into a new UserData.
 */
package com.evdevel.gdx.core.datas;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:这个类用于记录对手，榜单列表中的用户。
 */
public class UserRank  {

	private int id;

	private String loginname;
	
	private String nickname;// 昵称

	private int mcoin;

	private int lev;// 等级

	private int reputation;// 主人的声望

	private int chuyi;// 厨艺排行值
	
	private int menu_amount;
	
	/**
	 * RankLists fills this from reputation when the user is added to the wealth list.
	 */
	private int customer_amount;

	private int win;//胜利次数

	private float win_rate;//胜率

	private long online;//在线时间
	
	private int tili;//体力

	private int leitai;//格斗擂台值
	
	private int ranknum;//名次

	private String profession;// 职业
	
	private int chance;//可用机会次数

	/**
	 * Each image getter overwrites this shared matcher.
	 */
	Matcher matcher = null;
	/**
	 * Matches the first run of digits that ends at a word boundary; for example, "p2" yields "2".
	 */
	private Pattern profession_p = Pattern.compile("(\\d+)\\b");
	/**
	 * Index 0 maps to an empty string, 1 to "boy" and 2 to "girl".
	 */
	private String[] headImage_a = { "","boy", "girl" };
	private String[] smallImage_sa = { "","nan", "nv" };

	/**
	 * A number above 2 throws ArrayIndexOutOfBoundsException. With no digits, find returns false
	 * and group throws IllegalStateException. A null profession fails when the matcher is created.
	 */
	public String get_headImage() {
		matcher = profession_p.matcher(profession);
		matcher.find();
		return headImage_a[Integer.parseInt(matcher.group())];
	}
	/**
	 * Uses the same digit lookup into smallImage_sa, with the same failure cases.
	 */
	public String get_smallImage_s() {
		matcher = profession_p.matcher(profession);
		matcher.find();
		return smallImage_sa[Integer.parseInt(matcher.group())];
	}
	
	/**
	 * 从userRank 中取出有用数据回填到UserData 对象中
	 * @return
	 */
	public UserData userRank_to_UserData() {
		UserData userData = new UserData();
		userData.setId(id);
		userData.setLoginname(loginname);
		userData.setNickname(nickname);
		userData.setMcoin(mcoin);
		userData.setLev(lev);
		userData.setReputation(reputation);
		userData.setChuyi(chuyi);
		userData.setWin(win);
		userData.setOnlineTime(online);
		userData.setTili(tili);
		userData.setLeitai(leitai);
		userData.setProfession(profession);
		userData.setChance(chance);
		
		return userData;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getMcoin() {
		return mcoin;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	public int getLev() {
		return lev;
	}

	public void setLev(int lev) {
		this.lev = lev;
	}

	public int getReputation() {
		return reputation;
	}

	public void setReputation(int reputation) {
		this.reputation = reputation;
	}

	public int getChuyi() {
		return chuyi;
	}

	public void setChuyi(int chuyi) {
		this.chuyi = chuyi;
	}

	
	public int getMenu_amount() {
		return menu_amount;
	}

	public void setMenu_amount(int menu_amount) {
		this.menu_amount = menu_amount;
	}

	public int getCustomer_amount() {
		return customer_amount;
	}

	public void setCustomer_amount(int customer_amount) {
		this.customer_amount = customer_amount;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public float getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(float win_rate) {
		this.win_rate = win_rate;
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

	public int getLeitai() {
		return leitai;
	}

	public void setLeitai(int leitai) {
		this.leitai = leitai;
	}
	
	

	public int getRanknum() {
		return ranknum;
	}
	public void setRanknum(int ranknum) {
		this.ranknum = ranknum;
	}
	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public int getChance() {
		return chance;
	}

	public void setChance(int chance) {
		this.chance = chance;
	}
	

}
