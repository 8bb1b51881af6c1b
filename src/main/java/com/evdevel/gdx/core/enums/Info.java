/*
 * Kinds of user-info change, each passed with a data object to InfoListener.update.
 */
package com.evdevel.gdx.core.enums;

public enum Info {
	UPDATE_MCOIN,
	UPDATE_HCOIN,
	UPDATE_CHUYI,
	UPDATE_LEV,
	UPDATE_VIP_LEV,
	UPDATE_TEACH_PROGRESS,
	UPDATE_EXP,
	UPDATE_REPUTATION,//声望
	UPDATE_TIAOZHAN_COUNT,
	UPDATE_CHANCE,
	UPDATE_NICKNAME,//角色昵称
	UPDATE_PASSWORD,
	UPDATE_SEAT,
	UPDATE_GUO,//国家
	UPDATE_JIU,//酒量
	UPDATE_DECORATE,//装饰物
	UPDATE_TILI;
}
