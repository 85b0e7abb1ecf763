/*
 * Stand-in for the game's account and pay server (the hard-coded hosts http://api.gamehost.example and
 * http://api.gamehub.example). Plain JDK (com.sun.net.httpserver) plus Gson, on a free loopback port.
 * The SDK reaches it through the JVM proxy setting (http.proxyHost / http.proxyPort, set by start()),
 * so requests arrive with absolute URIs and are routed by the query string (ct=, ac=).
 * Everything is kept in memory: accounts, tokens, SMS/e-mail codes, bound phone and e-mail, real-name
 * verification, roles, gifts, coupons, news, orders. SMS and e-mail codes are printed to stdout and can be
 * read with lastSmsCode / lastEmailCode. The pay page only shows the order: nothing is ever reported paid.
 * Request bodies are decoded and checked with the SDK's own RequestUtils (AES, md5, getHttpSign).
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import obnerel.core.utils.RequestUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class GameServer {

    private static final Gson gson = new Gson();
    private static final Random random = new Random();
    private static final int PAGE_SIZE = 10;

    private static HttpServer server;

    // game settings: the role-report sign key (the game's htb_loginkey), the app name of the update check, login status ("2" = closed)
    private static String loginKey;
    private static String appName;
    private static String loginStatus;

    private static int nextUid;
    private static Map<String, Account> accountsByName;
    private static Map<String, Account> accountsByUid;
    private static Map<String, String> tokens;          // token -> uid
    private static Map<String, String[]> codes;         // sessionid -> {target, code}
    private static Map<String, String> lastCodes;       // phone or email -> last code sent
    private static List<Map<String, String>> orders;
    private static Map<String, Gift> gifts;
    private static Map<String, Coupon> coupons;
    private static List<Object> news;

    static class Account {
        String uid, userName, password, phone = "", email = "", realName = "", idcard = "", channelUid = "";
        boolean verified;
        String coin = "0.00", bind = "0.00";
        Map<String, String> giftCodes = new HashMap<>();        // gift id -> code
        Map<String, Integer> couponClaims = new HashMap<>();    // coupon id -> times claimed
        Map<String, Map<String, String>> roles = new LinkedHashMap<>();
        long lastHeartbeat;
    }

    static class Gift {
        String id, name, content, prefix;
        int stock;
    }

    static class Coupon {
        String id, name, jian, endTime;
        int limit;
    }

    // ---------------------------------------------------------------- lifecycle and test access

    /** Starts a fresh server (new state) on a free loopback port, points the JVM proxy at it, returns the port. */
    public static synchronized int start() {
        stop();
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", GameServer::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.out.println("[GameServer] listening on 127.0.0.1:" + port);
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port() {
        return server == null ? 0 : server.getAddress().getPort();
    }

    /** Last SMS code sent to this phone number, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Last e-mail code sent to this address, or null. */
    public static synchronized String lastEmailCode(String email) {
        return lastCodes.get(email);
    }

    /** The game's login key (htb_loginkey): role reports are signed with it and refused while it is unset. */
    public static synchronized void setLoginKey(String key) {
        loginKey = key;
    }

    /** App name answered by the update check: a change makes the SDK show its update dialog. */
    public static synchronized void setAppName(String name) {
        appName = name;
    }

    /** "1" open, "2" login closed. */
    public static synchronized void setLoginStatus(String status) {
        loginStatus = status;
    }

    private static void reset() {
        loginKey = null;
        appName = "示例游戏";
        loginStatus = "1";
        nextUid = 10001;
        accountsByName = new HashMap<>();
        accountsByUid = new HashMap<>();
        tokens = new HashMap<>();
        codes = new HashMap<>();
        lastCodes = new HashMap<>();
        orders = new ArrayList<>();
        gifts = new LinkedHashMap<>();
        addGift("1", "新手礼包", "金币x1000，体力x50", "XS", 100);
        addGift("2", "每日礼包", "金币x200", "MR", 100);
        addGift("3", "限量礼包", "稀有坐骑x1", "XL", 1);
        coupons = new LinkedHashMap<>();
        addCoupon("1", "满100减10", "10", 2);
        addCoupon("2", "满50减5", "5", 1);
        news = new ArrayList<>();
        addNews("1", "开服公告", "新服今日10点开启，欢迎进入游戏。");
        addNews("2", "版本更新说明", "新增副本与活动，修复已知问题。");
        addNews("3", "防沉迷提示", "未实名账号将受到游戏时长限制，请尽快完成实名认证。");
    }

    private static void addGift(String id, String name, String content, String prefix, int stock) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.content = content;
        g.prefix = prefix;
        g.stock = stock;
        gifts.put(id, g);
    }

    private static void addCoupon(String id, String name, String jian, int limit) {
        Coupon c = new Coupon();
        c.id = id;
        c.name = name;
        c.jian = jian;
        c.limit = limit;
        c.endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        coupons.put(id, c);
    }

    private static void addNews(String id, String title, String text) {
        news.add(m("id", id, "title", title, "time", now(),
                "content", Base64.getEncoder().encodeToString(("<h3>" + title + "</h3><p>" + text + "</p>").getBytes(StandardCharsets.UTF_8))));
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String host = "http://" + (uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host"));
            Map<String, String> p = parseForm(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (path.startsWith("/static/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            String ct = str(p.get("ct"));
            Object answer;
            synchronized (GameServer.class) {
                if (ct.equals("sdk")) {
                    answer = sdk(str(p.get("ac")), p, host);
                } else if (ct.equals("union")) {
                    answer = union(str(p.get("ac")), p);
                } else if (ct.equals("zhanwu")) {
                    answer = zhanwu(str(p.get("ac")), p);
                } else if (ct.equals("h5pay")) {
                    answer = h5pay(p);
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(err("未知接口")).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- ct=sdk

    private static Object sdk(String ac, Map<String, String> p, String host) {
        Account me = tokens.containsKey(str(p.get("token"))) ? accountsByUid.get(tokens.get(p.get("token"))) : null;
        Map<String, String> v = null;
        if (p.containsKey("value")) {
            v = decode(p.get("value"));
            if (v == null) {
                return err("请求数据错误");
            }
        }
        switch (ac) {
            case "login":
                return login(v);
            case "reg":
                return register(v);
            case "shiwan":
                return guest(v);
            case "sendsms":
                return sendSms(p);
            case "Mobile_login":
                return phoneLogin(v);
            case "Retrieve":
                return retrieve(v);
            case "AppLogin":
                return appLogin(v);
            case "game_isupdate":
                return m("app_name", appName, "aurl_h5", host + "/?ct=zhanwu&ac=download", "login_status", loginStatus);
            case "country_num":
                List<Object> list = new ArrayList<>();
                list.add(m("code", "+86", "name", "中国"));
                list.add(m("code", "+852", "name", "中国香港"));
                list.add(m("code", "+853", "name", "中国澳门"));
                list.add(m("code", "+886", "name", "中国台湾"));
                list.add(m("code", "+1", "name", "美国"));
                return ok("", list);
            case "offline":
                return offline(p);
        }
        if (ac.equals("checkwhuid")) {
            // {"state":..,"message":..}
            if (me == null || !me.uid.equals(p.get("uid"))) {
                return m("state", 0, "message", "token与uid不匹配");
            }
            return m("state", 1, "message", "ok");
        }
        if (me == null) {
            return err("登录已失效，请重新登录");
        }
        switch (ac) {
            case "user":
            case "user_info":
                return ok("", enc(ballInfo(me, host)));
            case "user_login":
                return ok("", enc(m("uid", me.uid)));
            case "BindMobile": {
                String phone = str(v == null ? null : v.get("phone"));
                Account other = findByPhone(phone);
                if (other != null) {
                    return err(other == me ? "该手机号已绑定本账号" : "该手机号已绑定其他账号");
                }
                String e = useCode(v, phone);
                if (e != null) {
                    return err(e);
                }
                me.phone = phone;
                return ok("绑定成功", "");
            }
            case "RemoveMobile": {
                String phone = str(v == null ? null : v.get("phone"));
                if (me.phone.isEmpty() || !me.phone.equals(phone)) {
                    return err("该手机号未绑定本账号");
                }
                String e = useCode(v, phone);
                if (e != null) {
                    return err(e);
                }
                me.phone = "";
                return ok("解绑成功", "");
            }
            case "Emailcode": {
                String email = str(p.get("email"));
                if (!email.contains("@")) {
                    return err("邮箱格式不正确");
                }
                return ok("验证码已发送", newCode("e-mail", email));
            }
            case "Bindemail": {
                String email = str(v == null ? null : v.get("phone"));
                if (!me.email.isEmpty()) {
                    return err("已绑定邮箱，请先解绑");
                }
                String e = useCode(v, email);
                if (e != null) {
                    return err(e);
                }
                me.email = email;
                return ok("绑定成功", "");
            }
            case "ClearEmail": {
                String email = str(v == null ? null : v.get("phone"));
                if (me.email.isEmpty() || !me.email.equals(email)) {
                    return err("该邮箱未绑定本账号");
                }
                String e = useCode(v, email);
                if (e != null) {
                    return err(e);
                }
                me.email = "";
                return ok("解绑成功", "");
            }
            case "Idcard": {
                String name = str(v == null ? null : v.get("name"));
                String idcard = str(v == null ? null : v.get("idcard"));
                if (me.verified) {
                    return err("您已实名,无需重复认证");
                }
                if (name.isEmpty() || !idcard.matches("\\d{17}[\\dXx]")) {
                    return err("姓名或身份证号不正确");
                }
                me.realName = name;
                me.idcard = idcard;
                me.verified = true;
                return ok("实名认证成功", "");
            }
            case "role":
                return role(me, v);
            case "heartbeat":
                me.lastHeartbeat = System.currentTimeMillis();
                return ok("", "");
            case "wallet":
                return ok("", m("bind", me.bind, "coin", me.coin, "face", host + "/static/head.png"));
            case "pay": {
                List<Object> mine = new ArrayList<>();
                double paid = 0;
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, String> o = orders.get(i);
                    if (o.get("uid").equals(me.uid) && o.get("appid").equals(str(p.get("appid")))) {
                        mine.add(m("icon", host + "/static/pay.png", "payment", o.get("payment"), "money", o.get("amount"),
                                "order_time", o.get("time"), "status", o.get("status")));
                        if (o.get("status").equals("已支付")) {
                            paid += Double.parseDouble(o.get("amount"));
                        }
                    }
                }
                Map<String, Object> page = page(mine, p.get("p"));
                page.put("num", String.valueOf(mine.size()));
                page.put("money", String.format("%.2f", paid));
                return ok("", page);
            }
            case "news":
                return ok("", page(news, p.get("p")));
            case "news_info":
                for (Object n : news) {
                    if (((Map<?, ?>) n).get("id").equals(p.get("id"))) {
                        return ok("", n);
                    }
                }
                return err("资讯不存在");
            case "contact":
                return ok("", m("logo_s", host + "/static/logo.png", "phone", "400-000-0000", "email", "service@gamehost.example",
                        "add", "示例市示例路1号", "url", host + "/", "weixin", host + "/static/weixin.png", "qq", "10000",
                        "time", "9:00-21:00", "banquan1", "示例游戏 版权所有", "banquan2", "健康游戏忠告：适度游戏益脑，沉迷游戏伤身"));
            case "lb": {
                List<Object> list = new ArrayList<>();
                for (Gift g : gifts.values()) {
                    list.add(m("id", g.id, "header", host + "/static/gift.png", "cardname", g.name, "content", g.content));
                }
                return ok("", list);
            }
            case "get_lb": {
                Gift g = gifts.get(str(p.get("id")));
                if (g == null) {
                    return err("礼包不存在");
                }
                String code = me.giftCodes.get(g.id);
                if (code != null) {
                    return ok("您已领取过该礼包", code);
                }
                if (g.stock <= 0) {
                    return err("礼包已领完");
                }
                g.stock--;
                code = g.prefix + Long.toString(Math.abs(random.nextLong()), 36).toUpperCase().substring(0, 8);
                me.giftCodes.put(g.id, code);
                return ok("领取成功", code);
            }
            case "Coupon": {
                List<Object> list = new ArrayList<>();
                for (Coupon c : coupons.values()) {
                    list.add(m("id", c.id, "name", c.name, "jian", c.jian, "num", String.valueOf(left(me, c)), "end_time", c.endTime));
                }
                return ok("", list);
            }
            case "GetCoupon": {
                Coupon c = coupons.get(str(p.get("id")));
                if (c == null) {
                    return err("代金券不存在");
                }
                if (left(me, c) <= 0) {
                    return err("代金券已领完");
                }
                me.couponClaims.put(c.id, c.limit - left(me, c) + 1);
                return ok("领取成功", "");
            }
        }
        return null;
    }

    private static Object login(Map<String, String> v) {
        if (v == null || !sign(v, RequestUtils.getHttpSign(v.get("user_name"), v.get("passwd"), v.get("appid")))) {
            return err("签名错误");
        }
        Account a = accountsByName.get(str(v.get("user_name")));
        if (a == null) {
            return err("账号不存在");
        }
        if (!a.password.equals(v.get("passwd"))) {
            return err("密码错误");
        }
        return ok("登录成功", accountLogin(a, false));
    }

    private static Object register(Map<String, String> v) {
        if (v == null || !sign(v, RequestUtils.getHttpSign(v.get("user_name"), v.get("passwd"), v.get("repasswd"), v.get("appid"), v.get("member_id")))) {
            return err("签名错误");
        }
        String name = str(v.get("user_name"));
        if (name.isEmpty() || str(v.get("passwd")).isEmpty()) {
            return err("账号和密码不能为空");
        }
        if (!v.get("passwd").equals(v.get("repasswd"))) {
            return err("两次输入密码不一致");
        }
        if (accountsByName.containsKey(name)) {
            return err("该账号已被注册");
        }
        return ok("注册成功", accountLogin(newAccount(name, v.get("passwd")), false));
    }

    private static Object guest(Map<String, String> v) {
        if (v == null || !sign(v, RequestUtils.getHttpSign(v.get("member_id"), v.get("appid")))) {
            return err("签名错误");
        }
        String name;
        do {
            name = "sw" + (100000 + random.nextInt(900000));
        } while (accountsByName.containsKey(name));
        Account a = newAccount(name, String.valueOf(100000 + random.nextInt(900000)));
        return ok("试玩账号已生成", accountLogin(a, true));
    }

    private static Object sendSms(Map<String, String> p) {
        String phone = str(p.get("phone"));
        String time = str(p.get("time"));
        // the SDK reads the clock once for the sign and once more for the time field
        boolean signed = false;
        for (String t : times(time, -1)) {
            signed |= RequestUtils.md5(phone + p.get("biz") + t + "YOUR_SMS_SIGN_KEY").equals(p.get("sign"));
        }
        if (!signed) {
            return err("签名错误");
        }
        if (!phone.matches("\\d{5,15}")) {
            return err("手机号格式不正确");
        }
        return ok("发送成功", newCode("SMS +" + str(p.get("country_num")), phone));
    }

    private static Object phoneLogin(Map<String, String> v) {
        if (v == null || !sign(v, RequestUtils.getHttpSign(v.get("phone"), v.get("sessionid"), v.get("code"), v.get("appid"), v.get("member_id")))) {
            return err("签名错误");
        }
        String phone = str(v.get("phone"));
        String e = useCode(v, phone);
        if (e != null) {
            return err(e);
        }
        Account a = findByPhone(phone);
        if (a == null) {
            String name = accountsByName.containsKey(phone) ? "m" + phone : phone;
            a = newAccount(name, String.valueOf(10000000 + random.nextInt(90000000)));
            a.phone = phone;
        }
        return ok("登录成功", accountLogin(a, false));
    }

    private static Object retrieve(Map<String, String> v) {
        if (v == null) {
            return err("请求数据错误");
        }
        // the SDK reads the clock for the time field first and again for the sign
        boolean signed = false;
        for (String t : times(str(v.get("time")), 1)) {
            signed |= RequestUtils.md5(v.get("phone") + v.get("passwd") + v.get("sessionid") + v.get("code") + t + "YOUR_SIGN_KEY").equals(v.get("sign"));
        }
        if (!signed) {
            return err("签名错误");
        }
        Account a = findByPhone(str(v.get("phone")));
        if (a == null) {
            return err("该手机号未绑定账号");
        }
        String e = useCode(v, a.phone);
        if (e != null) {
            return err(e);
        }
        a.password = v.get("passwd");
        return ok("密码修改成功", "");
    }

    private static Object appLogin(Map<String, String> v) {
        if (v == null || !sign(v, RequestUtils.getHttpSign(v.get("uid"), v.get("appid")))) {
            return err("签名错误");
        }
        Account a = accountsByUid.get(str(v.get("uid")));
        if (a == null) {
            return err("账号不存在");
        }
        return ok("登录成功", accountLogin(a, false));
    }

    private static Object role(Account me, Map<String, String> v) {
        if (v == null) {
            return err("请求数据错误");
        }
        if (loginKey == null) {
            return err("游戏登录密钥未设置");
        }
        if (!RequestUtils.md5(me.uid + v.get("charid") + v.get("level") + v.get("power") + loginKey).equals(v.get("sign"))) {
            return err("签名错误");
        }
        me.roles.put(v.get("serverid") + "/" + v.get("charid"), v);
        return ok("上传成功", "");
    }

    private static Object offline(Map<String, String> p) {
        Account a = accountsByUid.get(str(p.get("uid")));
        if (a == null) {
            return m("code", 0, "message", "账号不存在，已下线");
        }
        if (!a.verified) {
            return m("code", 0, "message", "根据防沉迷规定，未实名账号已下线");
        }
        return m("code", 1, "message", "在线");
    }

    // ---------------------------------------------------------------- ct=union

    private static Object union(String ac, Map<String, String> p) {
        Map<String, String> v = decode(p.get("value"));
        if (v == null) {
            return err("请求数据错误");
        }
        if (!sign(v, RequestUtils.getHttpSign(v.get("pkgid"), v.get("appid")))) {
            return err("签名错误");
        }
        if (ac.equals("login")) {
            // a channel user (pkgid + the channel's uid) gets an account of its own on first login
            String channelUid = str(v.get("uid"));
            if (channelUid.isEmpty()) {
                return err("缺少渠道uid");
            }
            String name = "ch" + v.get("pkgid") + "_" + channelUid;
            Account a = accountsByName.get(name);
            if (a == null) {
                a = newAccount(name, String.valueOf(10000000 + random.nextInt(90000000)));
                a.channelUid = channelUid;
            }
            Map<String, Object> data = accountLogin(a, false);
            data.put("idcard_verify", a.verified ? "1" : "0");
            data.put("ext", str(v.get("ext")));
            return ok("登录成功", enc(data));
        }
        if (ac.equals("order")) {
            Account a = accountsByUid.get(str(v.get("uid")));
            if (a == null) {
                return err("账号不存在");
            }
            if (!RequestUtils.md5(a.uid + v.get("appid") + v.get("serverid") + v.get("amount")).equals(v.get("pay_sign"))) {
                return err("支付签名错误");
            }
            Map<String, String> o = newOrder(a, v, "渠道支付");
            if (o == null) {
                return err("金额不正确");
            }
            return ok("下单成功", enc(m("oid", o.get("oid"), "open_id", a.channelUid, "cporderid", o.get("cporderid"), "amount", o.get("amount"))));
        }
        return null;
    }

    // ---------------------------------------------------------------- pages

    private static Object zhanwu(String ac, Map<String, String> p) {
        if (ac.equals("agreement")) {
            String id = str(p.get("id"));
            String title = id.equals("1") ? "用户服务协议" : id.equals("2") ? "隐私政策" : id.equals("3") ? "儿童个人信息保护规则" : null;
            if (title == null) {
                return page("协议", "<p>协议不存在</p>");
            }
            return page(title, "<p>欢迎使用本游戏服务。使用前请仔细阅读《" + title + "》的全部内容。</p>");
        }
        if (ac.equals("download")) {
            return page("版本更新", "<p>" + esc(appName) + " 有新版本，请下载最新版本后继续游戏。</p>");
        }
        if (ac.equals("userdelete")) {
            String token = str(p.get("token"));
            Account a = tokens.containsKey(token) ? accountsByUid.get(tokens.get(token)) : null;
            if (a == null) {
                return page("账号注销", "<p>登录已失效，请重新登录</p>");
            }
            if (str(p.get("confirm")).equals("1")) {
                accountsByUid.remove(a.uid);
                accountsByName.remove(a.userName);
                tokens.values().removeIf(uid -> uid.equals(a.uid));
                return page("账号注销", "<p>账号 " + esc(a.userName) + " 已注销</p>");
            }
            return page("账号注销", "<p>账号：" + esc(a.userName) + "</p><p>注销后账号数据将被删除且无法恢复。</p>"
                    + "<form method=\"get\" action=\"/\"><input type=\"hidden\" name=\"ct\" value=\"zhanwu\">"
                    + "<input type=\"hidden\" name=\"ac\" value=\"userdelete\"><input type=\"hidden\" name=\"token\" value=\"" + esc(token) + "\">"
                    + "<input type=\"hidden\" name=\"confirm\" value=\"1\"><button type=\"submit\">确认注销</button></form>");
        }
        return null;
    }

    private static Object h5pay(Map<String, String> p) {
        Account a = accountsByUid.get(str(p.get("uid")));
        if (a == null) {
            return page("充值", "<p>账号不存在</p>");
        }
        if (!RequestUtils.md5("" + a.uid + p.get("appid") + p.get("serverid") + p.get("amount")).equals(p.get("sign"))) {
            return page("充值", "<p>签名错误</p>");
        }
        Map<String, String> o = null;
        for (Map<String, String> old : orders) {
            if (old.get("uid").equals(a.uid) && old.get("cporderid").equals(str(p.get("cporderid")))) {
                o = old;
            }
        }
        if (o == null) {
            o = newOrder(a, p, "网页支付");
        }
        if (o == null) {
            return page("充值", "<p>金额不正确</p>");
        }
        // only the order: the page never reports a payment
        return page("充值", "<p>订单号：" + o.get("oid") + "</p><p>游戏订单：" + esc(o.get("cporderid")) + "</p><p>金额：" + esc(o.get("amount"))
                + " 元</p><p>状态：" + o.get("status") + "</p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- state helpers

    private static Account newAccount(String name, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.userName = name;
        a.password = password;
        accountsByName.put(name, a);
        accountsByUid.put(a.uid, a);
        return a;
    }

    private static Map<String, Object> accountLogin(Account a, boolean withPassword) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, a.uid);
        Map<String, Object> d = m("token", token, "login_uid", a.uid, "user_name", a.userName, "idcard_verify", a.verified ? 1 : 0);
        if (withPassword) {
            d.put("passwd", a.password);
        }
        return d;
    }

    private static Account findByPhone(String phone) {
        for (Account a : accountsByUid.values()) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static String newCode(String via, String target) {
        String sessionid = Long.toHexString(random.nextLong());
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(sessionid, new String[]{target, code});
        lastCodes.put(target, code);
        System.out.println("[GameServer] " + via + " " + target + ": code " + code);
        return sessionid;
    }

    /** Checks and spends the code of {sessionid, code} for this phone/e-mail; returns the error, or null. */
    private static String useCode(Map<String, String> v, String target) {
        String[] c = v == null ? null : codes.get(str(v.get("sessionid")));
        if (c == null || !c[0].equals(target)) {
            return "请先获取验证码";
        }
        if (!c[1].equals(v.get("code"))) {
            return "验证码错误";
        }
        codes.remove(v.get("sessionid"));
        return null;
    }

    private static Map<String, String> newOrder(Account a, Map<String, String> v, String payment) {
        try {
            if (Double.parseDouble(str(v.get("amount"))) <= 0) {
                return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        Map<String, String> o = new LinkedHashMap<>();
        o.put("oid", "HT" + System.currentTimeMillis() + (orders.size() + 1));
        o.put("uid", a.uid);
        o.put("appid", str(v.get("appid")));
        o.put("cporderid", str(v.get("cporderid")));
        o.put("serverid", str(v.get("serverid")));
        o.put("charid", str(v.get("charid")));
        o.put("extinfo", str(v.get("extinfo")));
        o.put("amount", v.get("amount"));
        o.put("payment", payment);
        o.put("time", now());
        o.put("status", "未支付");
        orders.add(o);
        return o;
    }

    private static int left(Account a, Coupon c) {
        Integer n = a.couponClaims.get(c.id);
        return c.limit - (n == null ? 0 : n);
    }

    private static Map<String, Object> ballInfo(Account a, String host) {
        Map<String, Object> user = m("user_name", a.userName, "pet_name", a.userName, "head", host + "/static/head.png",
                "phone", a.phone, "email", a.email, "idcard_verify", a.verified ? "1" : "0");
        String[] titles = {"用户中心", "实名认证", "充值记录", "礼包", "代金券", "资讯", "客服", "切换账号"};
        List<Object> nav = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            nav.add(m("title", titles[i], "icon", host + "/static/nav" + i + ".png", "url", "", "type", i));
        }
        nav.add(m("title", "用户协议", "icon", host + "/static/nav8.png", "url", host + "/?ct=zhanwu&ac=agreement&id=1", "type", 0));
        return m("user", user, "nav", nav);
    }

    private static Map<String, Object> page(List<Object> all, String p) {
        int maxP = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page;
        try {
            page = Math.min(Math.max(1, Integer.parseInt(str(p))), maxP);
        } catch (NumberFormatException e) {
            page = 1;
        }
        return m("p", page, "max_p", maxP, "list", new ArrayList<>(all.subList((page - 1) * PAGE_SIZE, Math.min(all.size(), page * PAGE_SIZE))));
    }

    // ---------------------------------------------------------------- wire helpers

    private static Map<String, Object> ok(String msg, Object data) {
        return m("code", 1, "message", msg, "data", data);
    }

    private static Map<String, Object> err(String msg) {
        return m("code", 0, "message", msg);
    }

    private static String enc(Object data) {
        return RequestUtils.aesEcb(gson.toJson(data));
    }

    /** value = aesEcb(JSON of string fields) */
    private static Map<String, String> decode(String value) {
        String json = value == null ? null : RequestUtils.aesEcbDecode(value);
        if (json == null) {
            return null;
        }
        try {
            Map<String, String> v = new HashMap<>();
            JsonObject jo = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : jo.entrySet()) {
                v.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
            return v;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean sign(Map<String, String> v, String expected) {
        return expected.equals(v.get("sign"));
    }

    /** time and its neighbour second (dir -1 or +1) */
    private static String[] times(String time, int dir) {
        try {
            return new String[]{time, String.valueOf(Long.parseLong(time) + dir)};
        } catch (NumberFormatException e) {
            return new String[]{time};
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String val = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(k, val);
        }
        return map;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String esc(String s) {
        return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** a small solid square, its colour taken from the picture's name */
    private static byte[] png(String path) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 + (Math.abs(path.hashCode()) % 0x80) * 0x10101;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
