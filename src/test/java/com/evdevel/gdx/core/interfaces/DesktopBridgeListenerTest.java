package com.evdevel.gdx.core.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.utils.Tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.callavia.scenes.localdata.CaiLiao;
import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.localdata.Guan;
import org.callavia.scenes.localdata.GuideInfo;
import org.callavia.scenes.localdata.Guke;
import org.callavia.scenes.localdata.Shop;
import org.junit.After;
import org.junit.Test;

import stubs.billing.Billing;

public class DesktopBridgeListenerTest {
	private final DesktopBridgeListener bridge = new DesktopBridgeListener();

	@After
	public void unpaid() {
		Billing.setPaid(false);
	}

	/** The game's own queries return rows that map into their classes with every field filled. */
	@Test
	public void staticDataQueriesMapIntoTheirClasses() throws Exception {
		bridge.initDatabase();
		Map<String, Object> cailiao = map("select * from cailiao", CaiLiao.class);
		Map<String, Object> caipu = map("select * from caipu", CaiPu.class);
		map("select * from shop", Shop.class);
		map("select * from caipu where need_chuyi <= 0 and get_way= '厨房研发'", CaiPu.class);
		for (Object guke : map("select * from guke", Guke.class).values()) {
			for (String slot : ((Guke) guke).getCaipu()) {
				for (String id : slot.split(",")) {
					assertTrue(id, caipu.containsKey(id));
				}
			}
		}
		for (Object recipe : caipu.values()) {
			assertTrue(((CaiPu) recipe).getShiCaiList().stream().allMatch(cailiao::containsKey));
		}
		for (Object guan : map("select * from guan", Guan.class).values()) {
			assertTrue(((Guan) guan).getKaPaiList().stream().allMatch(cailiao::containsKey));
		}
		Map<String, Object> guide = map("select * from guide_step where 1<= id and id<= 500", GuideInfo.class);
		for (Object step : guide.values()) {
			int next = ((GuideInfo) step).getNext_id();
			assertTrue(next % 100 == 0 || guide.containsKey(String.valueOf(next)));
		}
		assertEquals(1, bridge.getJson("select * from guide_step where 1<= id and id<= 100 and scene_name= 'HomeScene'").length());
		assertEquals(38, bridge.getJson("select * from missions").length());
		JSONArray cost = bridge.getJson("select * from levupcost order by id");
		assertEquals(60, cost.length());
		assertEquals(500, cost.getJSONObject(35).getInt("cost"));
	}

	/** Maps every row and checks that each column reached its field and no field stayed null. */
	private Map<String, Object> map(String sql, Class<?> type) throws Exception {
		JSONArray rows = bridge.getJson(sql);
		assertTrue(sql, rows.length() > 0);
		Map<String, Object> byId = new HashMap<String, Object>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			Object mapped = Tools.getObjectByMap(row, type);
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(mapped);
				assertNotNull(type.getSimpleName() + "." + field.getName(), value);
				if (value instanceof Number) {
					assertEquals(field.getName(), row.getDouble(field.getName()), ((Number) value).doubleValue(), 1e-6);
				} else if (value instanceof String) {
					assertEquals(row.getString(field.getName()), value);
				} else if (value instanceof List) {
					assertTrue(field.getName(), !((List<?>) value).isEmpty() || "giftInfoList".equals(field.getName()));
				}
			}
			byId.put(row.getString("id"), mapped);
		}
		return byId;
	}

	@Test
	public void billingAnswersUnpaidUnlessSetPaid() {
		AtomicInteger payBacks = new AtomicInteger();
		bridge.pay("YOUR_PAY_APP_ID101", payBacks::incrementAndGet);
		assertEquals(0, payBacks.get());
		Billing.setPaid(true);
		bridge.pay("YOUR_PAY_APP_ID101", payBacks::incrementAndGet);
		assertEquals(1, payBacks.get());
	}
}
