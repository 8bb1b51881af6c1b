// Stand-in for the game's online server, for local play and tests; it is NOT the real server.
// MINA, one JSON object a line, all state in memory. Amounts come from the requests; only the
// recharge price is read from data/static.sql (classpath) into an in-memory SQLite.
package stubs.server;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.utils.Tools;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class GameServer extends IoHandlerAdapter {
	/** Stamina push period (ms); notice_tili adds 5 while under 300. */
	public static final long TILI_MS = Long.getLong("server.tiliMs", 5 * 60 * 1000L);
	/** Chef-skill reward thresholds, as in CulinaryDialog; reward = (order+1)*1000. */
	static final int[] CULINARY = { 100, 250, 500, 1000, 2000, 4000, 6000, 8500, 10000, 12000 };
	static final String[] WEEK = { "sunday", "monday", "tuesday", "wednesday", "thirsday", "friday", "saturday" },
			TEN = { "first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "nineth", "tenth" },
			DAILY = { "cook5", "collect5", "friend3", "arena3", "sold3" };

	static class Acct {
		JSONObject u, d, prog = new JSONObject();
		Map<String, JSONObject> bag = new LinkedHashMap<>(), menu = new LinkedHashMap<>();
		int[] cls = new int[9], days = new int[7], cy = new int[10], onl = new int[5];
		String day = "";
		int zaixian;
		long dur, since;
	}

	private final int port;
	private NioSocketAcceptor acceptor;
	private ScheduledExecutorService timer;
	private final Map<Integer, Acct> accts = new HashMap<>();
	private final Map<Integer, IoSession> online = new HashMap<>();
	private int seq = 1;
	private Connection db;

	public GameServer(int port) { this.port = port; }

	public static void main(String[] args) throws Exception {
		GameServer s = new GameServer(Integer.getInteger("server.port", Constant.TCP_PORT));
		s.start();
		System.out.println("stand-in game server on 127.0.0.1:" + s.getPort());
	}

	public void start() throws Exception {
		acceptor = new NioSocketAcceptor();
		acceptor.setReuseAddress(true);
		TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8);
		codec.setDecoderMaxLineLength(Integer.MAX_VALUE);
		codec.setEncoderMaxLineLength(Integer.MAX_VALUE);
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setHandler(this);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		timer = Executors.newSingleThreadScheduledExecutor();
		timer.scheduleAtFixedRate(this::tili, TILI_MS, TILI_MS, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		timer.shutdownNow();
		acceptor.unbind();
		acceptor.dispose(true);
	}

	/** The bound port (useful when started on port 0). */
	public int getPort() { return acceptor.getLocalAddress().getPort(); }

	/** The timer's stamina push, to every user online under 300; a test calls it to push at a known moment. */
	public synchronized void tili() {
		try {
			for (Map.Entry<Integer, IoSession> e : online.entrySet()) {
				JSONObject u = accts.get(e.getKey()).u;
				int t = u.optInt("tili");
				if (t < 300) {
					u.put("tili", Math.min(300, t + 5));
					write(e.getValue(), o("do", "notice_tili", "param", new JSONObject()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static JSONObject o(Object... kv) throws Exception {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static JSONObject fail(String info) throws Exception { return o("code", 1, "data", o("info", info)); }

	void write(IoSession s, JSONObject j) {
		System.out.println("S" + s.getId() + " -> " + j);
		s.write(j.toString());
	}

	@Override
	public void exceptionCaught(IoSession s, Throwable t) { System.out.println("S" + s.getId() + " error " + t); }

	@Override
	public synchronized void sessionClosed(IoSession s) throws Exception { detach(s); }

	@Override
	public synchronized void messageReceived(IoSession s, Object msg) throws Exception {
		System.out.println("S" + s.getId() + " <- " + msg);
		JSONObject m = new JSONObject(msg.toString());
		String name = m.optString("do");
		Object p = m.opt("param"), r;
		if (name.equals("idle")) {
			write(s, m);
			return;
		}
		Integer uid = (Integer) s.getAttribute("uid");
		Acct a = uid == null ? null : accts.get(uid);
		try {
			r = a != null ? play(s, a, name, p) : Boolean.FALSE;
			if (r == Boolean.FALSE) r = account(s, name, p);
			if (r == Boolean.FALSE) r = a == null ? fail("请先登录") : null;
		} catch (Exception e) {
			r = fail("请求无效: " + e);
		}
		if (r != null && m.has("id")) write(s, o("do", name, "param", r, "id", m.get("id")));
		else if (r == null) System.out.println("S" + s.getId() + " (no reply)");
	}

	/** Messages that do not need a logged-in user; FALSE = not handled here. */
	Object account(IoSession s, String name, Object p) throws Exception {
		JSONObject q = p instanceof JSONObject ? (JSONObject) p : new JSONObject();
		switch (name) {
		case "connect":
			if (accts.containsKey(q.optInt("id", -1))) attach(s, accts.get(q.getInt("id")));
			return null;
		case "offline":
			detach(s);
			return null;
		case "quickRegist": {
			Acct a = newAcct();
			return o("code", 0, "data", o("loginname", a.u.get("loginname"), "password", a.u.get("password")));
		}
		case "login":
			for (Acct a : accts.values())
				if (a.u.getString("loginname").equals(q.optString("loginname"))
						&& a.u.getString("password").equals(q.optString("password"))) {
					IoSession old = online.get(a.u.getInt("id"));
					if (old != null && old != s) {
						detach(old);
						write(old, o("do", "offline", "param", 0));
					}
					detach(s);
					attach(s, a);
					return o("code", 0, "data", o("user", a.u, "datang", a.d));
				}
			return fail("用户名或密码错误");
		}
		return Boolean.FALSE;
	}

	Acct newAcct() throws Exception {
		Acct a = new Acct();
		int id = seq++;
		a.u = o("id", id, "loginname", "guest" + id, "password", String.valueOf(100000 + new Random().nextInt(900000)),
				"nickname", "", "profession", "", "mcoin", 2000, "hcoin", 0, "lev", 1, "online", 0L, "tili", 300,
				"teach_progress", 0, "exp", 0, "reputation", 0, "progress", 1, "chuyi", 0, "leitai", 0, "win", 0,
				"fail", 0, "chance", 5, "guo", 1, "jiu", 1, "seat", 4, "decorate", 0);
		a.d = o("id", id, "user_id", id, "start_business", -1, "guke_count", 0, "guke_count_temp", 0, "guke_info", "-1");
		for (String g : "FD01 FD02 FD03 FD09".split(" ")) add(a, g, 5);
		learn(a, "cb01");
		learn(a, "DK01");
		prog(a, "cookAll", 0);
		accts.put(id, a);
		return a;
	}

	void attach(IoSession s, Acct a) throws Exception {
		int id = a.u.getInt("id");
		s.setAttribute("uid", id);
		online.put(id, s);
		a.since = System.currentTimeMillis();
		String today = LocalDate.now().toString();
		if (!today.equals(a.day)) { // new day: daily counters, daily claims and the hall start over
			a.day = today;
			a.zaixian = Math.min(7, a.zaixian + 1);
			for (String k : DAILY) prog(a, k, 0);
			a.cls[4] = a.cls[5] = a.cls[6] = a.cls[7] = a.cls[8] = 0;
			Arrays.fill(a.onl, 0);
			a.d = o("id", id, "user_id", id, "start_business", -1, "guke_count", 0, "guke_count_temp", 0, "guke_info", "-1");
		}
	}

	void detach(IoSession s) throws Exception {
		Integer id = (Integer) s.removeAttribute("uid");
		if (id == null) return;
		Acct a = accts.get(id);
		a.dur += System.currentTimeMillis() - a.since;
		a.since = 0;
		online.remove(id, s);
	}

	void prog(Acct a, String k, int v) throws Exception { a.prog.put(k, v); }

	int cnt(Acct a, String g) throws Exception { JSONObject b = a.bag.get(g); return b == null ? 0 : b.getInt("count"); }

	void add(Acct a, String g, int n) throws Exception {
		JSONObject b = a.bag.get(g);
		if (b == null) a.bag.put(g, b = o("id", seq++, "user_id", a.u.getInt("id"), "goods_id", g, "count", 0));
		b.put("count", b.getInt("count") + n);
		if (b.getInt("count") <= 0) a.bag.remove(g);
	}

	JSONObject learn(Acct a, String c) throws Exception {
		JSONObject m = a.menu.get(c);
		if (m == null) a.menu.put(c, m = o("id", String.valueOf(seq++), "user_id", a.u.getInt("id"), "caipu_id", c, "proficient", 70.0));
		return m;
	}

	void inc(JSONObject j, String k, int d) throws Exception { j.put(k, j.getInt(k) + d); }

	static JSONArray arr(Collection<JSONObject> c) { return new JSONArray(c); }

	List<String> slots(Acct a) throws Exception {
		String g = a.d.getString("guke_info");
		return new ArrayList<>(g.equals("-1") ? List.of() : Arrays.asList(g.split(",", -1)));
	}

	void slots(Acct a, List<String> l) throws Exception {
		String s = String.join(",", l);
		a.d.put("guke_info", s.replace(",", "").isEmpty() ? "-1" : s);
	}

	static String guest(String tok) { // "gk03_cb12" -> "gk03&<now>&0&cb12"
		String[] t = tok.trim().split("_");
		return t.length == 2 ? t[0] + "&" + System.currentTimeMillis() + "&0&" + t[1] : "";
	}

	/** Messages of a logged-in user; FALSE = not handled here. */
	Object play(IoSession s, Acct a, String name, Object p) throws Exception {
		JSONObject q = p instanceof JSONObject ? (JSONObject) p : new JSONObject(), u = a.u;
		int uid = u.getInt("id");
		switch (name) {
		case "submit_role": {
			JSONObject x = q.getJSONObject("extra");
			String nick = x.optString("nickname").trim();
			int role = x.optInt("role_id");
			if (nick.isEmpty() || (role != 1 && role != 2)) return fail("昵称或角色无效");
			for (Acct b : accts.values())
				if (b != a && nick.equals(b.u.getString("nickname"))) return fail("昵称已被使用");
			u.put("nickname", nick);
			u.put("profession", "headimage" + role);
			return o("code", 0, "data", o("nickname", nick, "profession", "headimage" + role, "info", "角色创建成功"));
		}
		case "getOtherUserInfo": {
			JSONObject days = o("zaixian", a.zaixian), cy = new JSONObject(), onl = new JSONObject();
			for (int i = 0; i < 10; i++) {
				if (i < 7) days.put(WEEK[i], a.days[i]);
				if (i < 5) onl.put(TEN[i], a.onl[i]);
				cy.put(TEN[i], a.cy[i]);
			}
			long now = System.currentTimeMillis();
			return o("userbag", arr(a.bag.values()), "caipu", arr(a.menu.values()), "duration",
					o("duration", a.dur + (a.since > 0 ? now - a.since : 0)), "progress", a.prog, "days", days, "chuyi", cy,
					"online", onl);
		}
		case "GetReward": {
			int f = q.getInt("flag"), i = q.getInt("order");
			int[] got = f == 0 ? a.days : f == 1 ? a.cy : f == 2 ? a.onl : null;
			if (got == null || i < 0 || i >= got.length || got[i] != 0) return fail("奖励已领取");
			if (f == 1 && u.getInt("chuyi") < CULINARY[i]) return fail("厨艺不足");
			got[i] = 1;
			inc(u, "mcoin", f == 1 ? (i + 1) * 1000 : q.getInt("reward"));
			return o("code", 0);
		}
		case "useBagGoods":
		case "abandonGoods": {
			JSONObject b = null;
			for (JSONObject x : a.bag.values()) if (x.getInt("id") == q.optInt("id")) b = x;
			if (b == null && q.has("goods_id")) b = a.bag.get(q.getString("goods_id")); // a row the client added locally (id 0)
			int n = q.optInt("delta", 1);
			if (b == null || n < 1) return fail("物品不存在");
			String g = b.getString("goods_id"), info = q.optString("goods_info", "-1");
			n = Math.min(n, b.getInt("count"));
			if (name.equals("useBagGoods")) {
				if (b.getInt("count") < q.getInt("delta")) return fail("物品数量不足");
				if (info.contains("_")) { // gift: "FD01,FD02_5" holds 5 of each
					int k = Integer.parseInt(info.substring(info.indexOf('_') + 1).trim());
					for (String x : info.substring(0, info.indexOf('_')).split(","))
						if (!x.trim().isEmpty()) add(a, x.trim(), k * n);
				}
			}
			add(a, g, -n);
			return o("code", 0, "bag_info", arr(a.bag.values()));
		}
		case "buyItem": {
			String w = q.getInt("type") == 0 ? "mcoin" : "hcoin", g = q.getString("goods_code");
			int money = q.getInt("money"), n = q.getInt("goods_count");
			if (n < 1 || money < 0 || u.getInt(w) < money) return o("mess", 1);
			inc(u, w, -money);
			add(a, g, n);
			return o("mess", 0, "datas", arr(List.of(a.bag.get(g))));
		}
		case "onBuySuccess": {
			int price = shopHcoin(q.optString("goodsid"));
			if (price >= 0) inc(u, "hcoin", Math.max(1, price / 10)); // price is in fen; 1 yuan buys 10 hcoin
			write(s, o("do", "chongzhi_sucess", "param", price < 0 ? o("code", 1) : o("code", 0, "user", o("hcoin", u.getInt("hcoin")))));
			return null;
		}
		case "getfinsh": {
			JSONObject r = new JSONObject();
			for (int i = 1; i <= 8; i++) r.put("class" + i, a.cls[i]);
			return r;
		}
		case "missionReward": {
			int i = q.getInt("order"), c = q.getInt("class");
			if (i < 1 || i > 8 || a.cls[i] != (i <= 3 ? c : 0)) return fail("奖励已领取");
			a.cls[i] = i <= 3 ? c + 1 : 1;
			inc(u, "mcoin", q.getInt("mcoin"));
			return o("code", 0);
		}
		case "addDaily": {
			int f = q.getInt("flag");
			if (f < 1 || f > 5) return fail("未知任务");
			if (f == 1) inc(a.prog, "cookAll", 1);
			String k = DAILY[f - 1];
			prog(a, k, Math.min(f == 1 || f == 2 ? 5 : 3, a.prog.getInt(k) + 1));
			return o("code", 0, "progress", a.prog);
		}
		case "pengren": {
			String id = q.getString("id");
			Map<String, Integer> need = new HashMap<>();
			for (String x : q.optString("cailiao").split(","))
				if (!x.trim().isEmpty()) need.merge(x.trim(), 1, Integer::sum);
			String miss = !a.menu.containsKey(id) ? "未学会该菜谱" : null;
			for (Map.Entry<String, Integer> e : need.entrySet())
				if (cnt(a, e.getKey()) < e.getValue()) miss = "材料不足";
			if (miss != null) return o("code", 1, "data", o("info", miss), "bag", arr(a.bag.values()));
			for (Map.Entry<String, Integer> e : need.entrySet()) add(a, e.getKey(), -e.getValue());
			if (q.optBoolean("isSuccess")) {
				add(a, id, 1);
				JSONObject m = a.menu.get(id);
				m.put("proficient", Math.min(100, m.getDouble("proficient") + 1));
				inc(u, "chuyi", q.optInt("exp"));
				u.put("lev", Math.max(1, Tools.getLv(u.getInt("chuyi"))));
			}
			return o("code", 0, "bag", arr(a.bag.values()));
		}
		case "a_key_to_buy": {
			int price = q.getInt("price");
			if (price >= 0 && u.getInt("mcoin") >= price) {
				inc(u, "mcoin", -price);
				for (String x : q.optString("id").split(",")) if (!x.trim().isEmpty()) add(a, x.trim(), 1);
			}
			return arr(a.bag.values());
		}
		case "kaizhang": {
			if (a.d.getInt("start_business") != -1) return fail("已经开张");
			List<String> l = new ArrayList<>();
			for (String t : String.valueOf(p).split(","))
				if (!t.trim().isEmpty() && l.size() < u.getInt("seat")) l.add(guest(t));
			a.d.put("start_business", 0);
			a.d.put("guke_count", 0);
			slots(a, l);
			return o("code", 0, "datangInfo", a.d);
		}
		case "newGuKe": {
			int i = q.getInt("index");
			List<String> l = slots(a);
			while (l.size() <= i) l.add("");
			if (a.d.getInt("start_business") == 0 && i < u.getInt("seat") && l.get(i).isEmpty()) l.set(i, guest(q.getString("newGuke")));
			slots(a, l);
			return o("code", 0, "datang", a.d);
		}
		case "shangcai": {
			String c = q.getString("eatCai");
			int i = q.getInt("index");
			List<String> l = slots(a);
			if (cnt(a, c) < 1 || i < 0 || i >= l.size() || !l.get(i).endsWith("&" + c))
				return o("code", 1, "data", o("info", "没有这道菜"), "datang", a.d, "bag", arr(a.bag.values()));
			add(a, c, -1);
			l.set(i, guest(q.optString("newGuke")));
			slots(a, l);
			inc(a.d, "guke_count", 1);
			JSONObject r = o("code", 0, "datang", a.d, "bag", arr(a.bag.values()));
			if (q.has("final_price")) inc(u, "mcoin", q.getInt("final_price"));
			if (q.has("koubei")) inc(u, "reputation", q.getInt("koubei"));
			for (String k : new String[] { "final_price", "koubei" }) if (q.has(k)) r.put(k, q.getInt(k));
			if (q.has("caipu_qigai")) {
				learn(a, q.getString("caipu_qigai"));
				r.put("user_caipu", arr(a.menu.values()));
			}
			return r;
		}
		case "useLihua": { // param: the goods id of the fireworks
			if (cnt(a, String.valueOf(p)) < 1) return fail("没有礼花");
			add(a, String.valueOf(p), -1);
			inc(a.d, "guke_count_temp", 25);
			return o("code", 0, "bag", arr(a.bag.values()));
		}
		case "synthesize_update": {
			int sn = q.getInt("serial_number");
			JSONObject nu = new JSONObject(u.toString()), us = q.optJSONObject("user"), bg = q.optJSONObject("bag");
			JSONArray mn = q.optJSONArray("menu");
			String bad = null;
			for (Iterator<?> it = us == null ? Collections.emptyIterator() : us.keys(); it.hasNext();) {
				String k = (String) it.next(), f = k.split("=")[0];
				if (!nu.has(f) || f.equals("id") || f.equals("loginname")) bad = "字段无效";
				else if (k.endsWith("=da")) inc(nu, f, us.getInt(k));
				else nu.put(f, us.get(k));
			}
			for (String f : new String[] { "mcoin", "hcoin", "tili", "chance" }) if (nu.optInt(f) < 0) bad = "金币不足";
			if (nu.optInt("seat") > 12 || nu.optInt("decorate") > 3 || nu.optInt("guo") > 6 || nu.optInt("jiu") > 3) bad = "已达到最高等级";
			for (Iterator<?> it = bg == null ? Collections.emptyIterator() : bg.keys(); it.hasNext();) {
				String g = (String) it.next();
				if (cnt(a, g) + bg.getInt(g) < 0) bad = "物品数量不足";
			}
			if (mn != null && mn.getInt(0) != uid) bad = "用户不符";
			if (bad != null) return o("code", 1, "data", o("serial_number", sn, "info", bad));
			a.u = nu;
			for (Iterator<?> it = bg == null ? Collections.emptyIterator() : bg.keys(); it.hasNext();) {
				String g = (String) it.next();
				add(a, g, bg.getInt(g));
			}
			JSONObject data = o("serial_number", sn, "info", "操作成功!");
			if (mn != null) {
				List<JSONObject> got = new ArrayList<>();
				for (String c : mn.getString(1).split(",")) if (!c.trim().isEmpty()) got.add(learn(a, c.trim()));
				data.put("menu", arr(got));
			}
			return o("code", 0, "data", data);
		}
		case "ConsumeHp":
			if (u.getInt("tili") < 5) return fail("体力不足");
			inc(u, "tili", -5);
			return o("code", 0);
		case "fubenOver": {
			for (String x : q.optString("useItem").replace("'", "").split(","))
				if (cnt(a, x.trim()) > 0) add(a, x.trim(), -1);
			if (q.optInt("itemCount") > 0 && !q.optString("itemId").isEmpty()) add(a, q.getString("itemId"), q.getInt("itemCount"));
			if (q.optBoolean("iswin") && q.has("guanId")) u.put("progress", Math.max(u.getInt("progress"), q.getInt("guanId") + 1));
			return o("code", 0, "user", u, "bag", arr(a.bag.values()));
		}
		}
		return Boolean.FALSE;
	}

	/** Recharge price (shop.hcoin, in fen) of the shop row whose id without its first two chars is gid; -1 if none. */
	int shopHcoin(String gid) throws Exception {
		if (db == null) {
			InputStream in = GameServer.class.getResourceAsStream("/data/static.sql");
			if (in == null) return -1;
			Connection c = DriverManager.getConnection("jdbc:sqlite::memory:");
			try (in) {
				c.createStatement().executeUpdate(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			db = c;
		}
		var ps = db.prepareStatement("select hcoin from shop where substr(id,3)=?");
		ps.setString(1, gid);
		try (ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getInt(1) : -1;
		}
	}
}
