package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend (the shop side's ASP pages, which can't be had), with the SMS gateway
 * as a plain stand-in that prints the verification code. Answers on 127.0.0.1:8085 (/app/..., gift
 * pictures under /app/pic/) and :8710 (/JalteTo.apk, a placeholder package). Form fields come in
 * GB2312, answers go out as GB2312 JSON with no charset named. State lives in memory, seeded from
 * stubs/server/seed.txt (read from the working directory, the project root).
 * Alone: java stubs/server/server/BackendServer.java. Tests: BackendServer.start(), lastCode(phone).
 */
public class BackendServer {
	static final String FAIL = "\u5931\u8d25", OK = "\u6210\u529f", PLAIN = "\u666e\u901a\u4f1a\u5458"; // shibai, chenggong, putong huiyuan

	static class Member {
		String phone, name, sex, birth, type, pwd, shop, reg;
		int sum, used;
	}

	static class Code {
		String code, product, shop, member, date, sharer;
		boolean gift;
	}

	static class Exch {
		String phone, shop, gift, state, vcode, date;
		int units, points;
	}

	static HttpServer pages, apk;
	/** The version version.asp gives; from the seed, tests may change it. */
	public static String version;
	/** Feedback kept, one "shop|username|content" a line. */
	public static List<String> feedback;
	static Map<String, String> codes = new HashMap<String, String>();
	static List<String[]> accounts, products, gifts, news;
	static Map<String, Member> members;
	static Map<String, Code> intCodes;
	static List<Exch> exchanges;
	static Set<String> read;

	public static void main(String[] args) {
		start();
		System.out.println("Backend stand-in on 127.0.0.1:8085 and :8710");
	}

	/** Starts both listeners once; later calls do nothing. */
	public static synchronized void start() {
		if (pages != null)
			return;
		try {
			reset();
			pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 8085), 0);
			pages.createContext("/app/", x -> {
				String path = x.getRequestURI().getPath().substring(5);
				if (path.startsWith("pic/"))
					send(x, "image/png", picture());
				else {
					String a = answer(path, form(x), x.getRequestHeaders().getFirst("Host"));
					send(x, a == null ? null : "text/html", a == null ? null : a.getBytes("GB2312"));
				}
			});
			pages.start();
			apk = HttpServer.create(new InetSocketAddress("127.0.0.1", 8710), 0);
			apk.createContext("/JalteTo.apk", x -> send(x, "application/vnd.android.package-archive",
					"placeholder for the JalteTo update package\n".getBytes("US-ASCII")));
			apk.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The last verification code the SMS stand-in sent to a phone, or null. */
	public static synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** Drops all changes: state as read from the seed again. */
	public static synchronized void reset() {
		accounts = new ArrayList<String[]>();
		products = new ArrayList<String[]>();
		gifts = new ArrayList<String[]>();
		news = new ArrayList<String[]>();
		members = new LinkedHashMap<String, Member>();
		intCodes = new LinkedHashMap<String, Code>();
		exchanges = new ArrayList<Exch>();
		read = new HashSet<String>();
		feedback = new ArrayList<String>();
		codes.clear();
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get("stubs/server/seed.txt"), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String line : lines) {
			String[] r = line.split("\\|", -1);
			String[] f = java.util.Arrays.copyOfRange(r, 1, r.length);
			switch (r[0]) {
			case "version":
				version = f[0];
				break;
			case "account":
				f[10] = ago(f[10]);
				accounts.add(f);
				break;
			case "product":
				products.add(f);
				break;
			case "gift":
				gifts.add(f);
				break;
			case "news":
				news.add(f);
				break;
			case "member":
				Member m = new Member();
				m.phone = f[0]; m.name = f[1]; m.sex = f[2]; m.birth = f[3]; m.type = f[4]; m.pwd = f[5];
				m.shop = f[6]; m.reg = ago(f[7]); m.sum = num(f[8], 0); m.used = num(f[9], 0);
				members.put(m.phone, m);
				break;
			case "code":
				Code c = new Code();
				c.code = f[0]; c.product = f[1]; c.shop = f[2]; c.gift = f[3].equals("1");
				c.member = none(f[4]) ? null : f[4]; c.date = ago(f[5]); c.sharer = none(f[6]) ? null : f[6];
				intCodes.put(c.code, c);
				break;
			case "exchange":
				Exch e = new Exch();
				e.phone = f[0]; e.shop = f[1]; e.gift = f[2]; e.units = num(f[3], 1); e.points = num(f[4], 0);
				e.state = f[5]; e.vcode = f[6]; e.date = ago(f[7]);
				exchanges.add(e);
				break;
			}
		}
	}

	static synchronized String answer(String path, Map<String, String> f, String host) {
		String u = f.get("usercount"), shop = shopOf(u);
		String[] a = account(u);
		List<String> l = new ArrayList<String>();
		Member m;
		switch (path) {
		case "shop/boss/login.asp":
			if (a != null && a[0].equals(u) && a[1].equals(f.get("password")))
				return o("code", 1, "shopid", a[2], "Geustid", a[3], "name", a[4], "test", a[5]);
			return o("code", 0);
		case "jxs/NewsCount.asp":
			int unread = 0;
			for (String[] n : news)
				unread += read.contains(shop + "|" + n[0]) ? 0 : 1;
			return o("code", 1, "sum", unread);
		case "version.asp":
			return o("version", version);
		case "shop/boss/bossprofile.asp":
			if (a == null)
				return o("code", 0);
			int sum = 0, used = 0, count = 0;
			for (Member v : members.values())
				if (v.shop.equals(a[2])) {
					sum += v.sum;
					used += v.used;
					count++;
				}
			l.add(o("terminalId", a[6], "usercount", a[0], "shopName", a[4], "userName", a[7], "phone", a[8],
					"dealer", a[9], "sumIntegral", sum, "usedIntegral", used, "remainIntegral", sum - used,
					"regDate", a[10], "UserNember", count));
			return o("code", 1, "Profile", l);
		case "shop/vip/vipprofile.asp":
			for (Member v : members.values())
				if (v.shop.equals(shop) && (none(f.get("uname")) || v.name.contains(f.get("uname")))
						&& (none(f.get("mobile")) || v.phone.contains(f.get("mobile")))) {
					String[] s = account(v.shop);
					l.add(o("vipId", v.phone, "vipName", v.name, "vipSex", v.sex, "bbBirthday", v.birth,
							"dealer", s == null ? "" : s[9], "regDate", v.reg, "cCusid", v.phone, "sumIntegral", v.sum,
							"usedIntegral", v.used, "remainIntegral", v.sum - v.used, "UserDress", v.type));
				}
			return list("VipProfile", l, f.get("page"));
		case "shop/vip/vipShareNew.asp":
		case "shop/vip/vipIntroducer.asp":
		case "shop/vip/vipShareNewList.asp":
		case "shop/vip/vipIntroducerList.asp":
			Set<String> sharers = new HashSet<String>();
			for (Code c : intCodes.values())
				if (c.shop.equals(shop) && c.sharer != null && (path.contains("Share") || sharers.add(c.sharer))) {
					String p = path.contains("Share") ? c.member : c.sharer;
					l.add(o("dDate", c.date, "Introducer", c.sharer, "cCusPhone", p, "cCusName", name(p)));
				}
			return path.endsWith("List.asp") ? list("Content", l, f.get("page")) : o("code", 1, "sum", l.size());
		case "shop/vip/vipintegralrecorddetail.asp":
		case "shop/vip/vipexchangedetail.asp":
		case "shop/boss/bossintegralRecord.asp":
			String vip = f.get("vipid"), pro = f.get("proid"), from = f.get("starttime"), to = f.get("endtime");
			List<String> ex = new ArrayList<String>();
			if (!path.contains("exchange"))
				for (Code c : intCodes.values())
					if (sale(c, shop, from, to) && (none(vip) || c.member.equals(vip)) && (none(pro) || c.product.equals(pro))) {
						String[] p = product(c.product);
						l.add(o("shop", shopName(c.shop), "shopName", shopName(c.shop), "integral", p[3], "code", c.code,
								"integralCode", c.code, "productName", p[1], "integralDate", c.date));
					}
			if (!path.contains("integralrecorddetail") && (path.contains("exchange") || vip != null))
				for (Exch e : exchanges)
					if (e.shop.equals(shop) && (none(vip) || e.phone.equals(vip)) && in(e.date, from, to)) {
						String[] g = gift(e.gift);
						ex.add(o("productName", g[1], "ExchangeType", g[2], "isSend", e.state, "iDot", e.points,
								"applyDate", e.date));
					}
			if (l.isEmpty() && ex.isEmpty())
				return o("code", 0);
			return o("code", 1, "totalpage", Math.max(pages(l), pages(ex)), "sum", path.contains("exchange") ? ex.size() : l.size(),
					"VipIntegralDetail", page(l, f.get("page")), "BossIntegralRecord", page(l, f.get("page")),
					"ExchangeState", page(ex, f.get("page")));
		case "jxs/downloadProduct.asp":
			for (String[] p : products)
				l.add(o("productId", p[0], "productName", p[1]));
			return o("code", 1, "product", l);
		case "shop/vip/vipreg.asp":
			String phone = f.get("phoneNum");
			if (none(phone) || members.containsKey(phone))
				return o("code", 0);
			m = new Member();
			m.phone = phone; m.name = f.get("vipName"); m.sex = ""; m.birth = f.get("bbBirthday"); m.type = PLAIN;
			m.pwd = phone.substring(Math.max(0, phone.length() - 6)); m.shop = shop; m.reg = ago("0");
			members.put(phone, m);
			return o("code", 1);
		case "shop/vip/vipcheck.asp":
			m = members.get(f.get("phoneNum"));
			return m == null ? o("code", 1) : o("code", 0, "iDot", m.sum - m.used);
		case "shop/vip/helpIntegral.asp":
			m = members.get(f.get("phoneNum"));
			Code c = intCodes.get(f.get("integralCode"));
			String tj = f.get("tjphoneNum");
			if (m == null)
				return o("code", 4);
			if (c == null)
				return o("code", 0);
			if (c.gift)
				return o("code", 2);
			if (c.member != null)
				return o("code", 3);
			if (!c.shop.equals(shop))
				return o("code", 5);
			boolean buyer = false;
			for (Code b : intCodes.values())
				buyer |= !b.gift && tj != null && tj.equals(b.member) && !tj.equals(m.phone);
			c.member = m.phone;
			c.date = ago("0");
			c.sharer = buyer ? tj : null;
			m.sum += num(product(c.product)[3], 0);
			return o("code", buyer || none(tj) ? 1 : 6);
		case "shop/exchange/exchangelist.asp":
			for (String[] g : gifts)
				l.add(o("giftName", g[1], "gifttype", g[2], "gifNdIntegral", g[3], "gifId", g[0], "giftpic",
						g[4].isEmpty() ? "" : "http://" + host + "/app/pic/" + g[4]));
			return list("GiftExchangeInfo", l, f.get("page"));
		case "shop/vip/UserCheck.asp":
			m = members.get(f.get("Mobile"));
			if (m == null || !m.pwd.equals(f.get("password")))
				return o("code", 0);
			l.add(o("Total", m.sum, "Useidot", m.used, "idot", m.sum - m.used));
			return o("code", 1, "Info", l);
		case "shop/exchange/exchange.asp":
			m = members.get(f.get("cCusid"));
			if (m == null)
				return o("code", 2);
			Exch e = new Exch();
			e.units = num(f.get("iCNT"), 1);
			e.points = num(f.get("P_jifen"), 0) * e.units;
			if (m.sum - m.used < e.points)
				return o("code", 3);
			e.phone = m.phone; e.shop = u; e.gift = f.get("Proid"); e.state = FAIL; e.date = ago("0");
			e.vcode = String.valueOf(100000 + new Random().nextInt(900000));
			exchanges.add(e);
			codes.put(m.phone, e.vcode);
			System.out.println("[SMS stand-in] to " + m.phone + ": verification code " + e.vcode);
			return o("code", 1);
		case "shop/exchange/exchangeDHCode.asp":
			Exch d = null;
			for (Exch x : exchanges)
				if (x.state.equals(FAIL) && x.vcode.equals(f.get("DHCode")))
					d = x;
			if (d == null)
				return o("code", 2);
			if (!d.shop.equals(u))
				return o("code", 3);
			String[] g = gift(d.gift);
			List<Code> out = new ArrayList<Code>();
			if (!g[5].isEmpty()) { // a product gift: the gift codes of the products handed out
				for (String s : f.get("Code").split("\\|"))
					if (!s.isEmpty())
						out.add(intCodes.get(s));
				if (out.size() != d.units)
					return o("code", 4);
				for (Code b : out)
					if (b == null || !b.gift || b.member != null || !b.shop.equals(u) || !b.product.equals(g[5]))
						return o("code", 5);
			}
			for (Code b : out) {
				b.member = d.phone;
				b.date = ago("0");
			}
			members.get(d.phone).used += d.points;
			d.state = OK;
			return o("code", 1);
		case "shop/vip/vipSHopexchange.asp":
			m = members.get(f.get("Mobile"));
			if (m == null)
				return o("code", 2);
			Exch s = new Exch();
			s.units = num(f.get("num"), 1);
			s.points = num(f.get("idot"), 0) * s.units;
			if (m.sum - m.used < s.points)
				return o("code", 3);
			s.phone = m.phone; s.shop = f.get("shopid"); s.gift = f.get("proid"); s.state = OK; s.date = ago("0");
			exchanges.add(s);
			m.used += s.points;
			return o("code", 1);
		case "shop/boss/Sales.asp":
			String now = ago("0"), month = now.substring(0, 7);
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -1);
			String last = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
			int t = 0, p = 0, all = 0;
			for (Code b : intCodes.values())
				if (sale(b, shop, null, null)) {
					all++;
					t += b.date.startsWith(month) ? 1 : 0;
					p += b.date.startsWith(last) ? 1 : 0;
				}
			return o("code", 1, "thisMonth", t, "PreMonth", p, "All", all);
		case "shop/boss/saleslistanalysis.asp":
			for (String[] r : products) {
				int n = 0;
				for (Code b : intCodes.values())
					n += sale(b, shop, f.get("starttime"), f.get("endtime")) && b.product.equals(r[0]) ? 1 : 0;
				if (n > 0)
					l.add(o("pname", r[1], "Psize", r[2], "Num", n, "id", r[0]));
			}
			return l.isEmpty() ? o("code", 0) : o("code", 1, "Content", l);
		case "shop/boss/newslist.asp":
			for (String[] n : news)
				l.add(o("test", n[1], "test_ID", n[0], "unread", read.contains(shop + "|" + n[0]) ? 0 : 1));
			return list("Profile", l, f.get("page"));
		case "shop/boss/news.asp":
			for (String[] n : news)
				if (n[0].equals(f.get("test_ID"))) {
					read.add(shop + "|" + n[0]);
					return o("code", 1, "content", n[2]);
				}
			return o("code", 0);
		case "settingcenter/feedback.asp":
			feedback.add(u + "|" + f.get("username") + "|" + f.get("Content"));
			return o("code", 1);
		}
		return null;
	}

	/** A credited (sold, not gift) code of the shop, dated within the range. */
	static boolean sale(Code c, String shop, String from, String to) {
		return !c.gift && c.member != null && c.shop.equals(shop) && in(c.date, from, to);
	}

	static boolean in(String date, String from, String to) {
		return (none(from) || date.compareTo(from) >= 0) && (none(to) || date.substring(0, 10).compareTo(to) <= 0);
	}

	static boolean none(String s) {
		return s == null || s.isEmpty() || s.equals("null") || s.equals("0");
	}

	/** The account named by a login name or a shop id. */
	static String[] account(String u) {
		for (String[] a : accounts)
			if (a[0].equals(u) || a[2].equals(u))
				return a;
		return null;
	}

	static String shopOf(String u) {
		String[] a = account(u);
		return a == null ? u : a[2];
	}

	static String shopName(String shop) {
		String[] a = account(shop);
		return a == null ? shop : a[4];
	}

	static String name(String phone) {
		Member m = members.get(phone);
		return m == null ? "" : m.name;
	}

	static String[] product(String id) {
		for (String[] p : products)
			if (p[0].equals(id))
				return p;
		return new String[] {id, "", "", "0"};
	}

	static String[] gift(String id) {
		for (String[] g : gifts)
			if (g[0].equals(id))
				return g;
		return new String[] {id, "", "", "0", "", ""};
	}

	static String list(String key, List<String> l, String page) {
		return l.isEmpty() ? o("code", 0) : o("code", 1, "totalpage", pages(l), "sum", l.size(), key, page(l, page));
	}

	static int pages(List<String> l) {
		return (l.size() + 9) / 10;
	}

	/** Page n (from 1) of ten; all of it where no page is given. */
	static List<String> page(List<String> l, String page) {
		int p = num(page, 0);
		return p < 1 ? l : l.subList(Math.min((p - 1) * 10, l.size()), Math.min(p * 10, l.size()));
	}

	static int num(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** A date and time the given number of days ago. */
	static String ago(String days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -num(days, 0));
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	/** A JSON object of key, value pairs: lists are arrays of objects, anything else a string. */
	@SuppressWarnings("unchecked")
	static String o(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i == 0 ? "" : ",").append(q(kv[i])).append(':');
			b.append(kv[i + 1] instanceof List ? "[" + String.join(",", (List<String>) kv[i + 1]) + "]" : q(kv[i + 1]));
		}
		return b.append('}').toString();
	}

	static String q(Object v) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : String.valueOf(v).toCharArray())
			b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
		return b.append('"').toString();
	}

	static Map<String, String> form(HttpExchange x) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		Map<String, String> f = new HashMap<String, String>();
		for (String p : body.toString("ISO-8859-1").split("&"))
			if (p.contains("="))
				f.put(URLDecoder.decode(p.substring(0, p.indexOf('=')), "GB2312"),
						URLDecoder.decode(p.substring(p.indexOf('=') + 1), "GB2312"));
		return f;
	}

	static byte[] picture() throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(0xF4A6B8));
		g.fillRect(0, 0, 96, 96);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void send(HttpExchange x, String type, byte[] body) throws IOException {
		if (type != null)
			x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = x.getResponseBody();
			out.write(body);
		}
		x.close();
	}
}
