/*
 * Stand-in for the app's backend (index.php), which can't be had. It answers the app's 25 "act"
 * operations on POST /index.php (form fields, signed as ApiClient signs them), keeps users, SMS
 * codes, fuel cards, orders, bank cards, money rows, withdrawals, messages and feedback in memory,
 * serves a tiny generated PNG at /img/<name>.png and a small HTML page for any other GET path
 * (the app's web pages). Plain HTTP on 127.0.0.1 (JDK HttpServer).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.mjoil.config.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Every POST to a path ending in index.php is handled in api, which runs while holding this
 * instance's lock; the public test hooks take the same lock. api first recomputes the signature
 * with sign (keys sorted case-insensitively, AppConstants.appKey appended as "key", MD5 applied
 * twice) and rejects any mismatch before it reads act. One switch answers the acts that need no
 * login; every other act needs a user whose crypt_user matches. Replies use the ok/fail envelope,
 * and list acts are cut into pages of 10 by pageOf. Call start, then stop.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    private static final int PAGE_SIZE = 10;
    private static final String USER_ACTS = " oil_bind oil_bind_list oil_prepare_loss oil_add_order oil_order_list"
            + " oil_order_detail_list user_index user_bank user_ubao user_money_detail user_money_source"
            + " user_carry_bank user_carry user_carry_list msg ";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String root;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    // state, one JSONObject per row, keys as the app's beans read them
    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();  // by mobile
    private final Map<String, String> codes = new HashMap<String, String>();                // purpose:mobile -> code
    private final Map<String, String> lastCodes = new HashMap<String, String>();            // mobile -> last code
    private final List<JSONObject> cards = new ArrayList<JSONObject>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> banks = new HashMap<String, JSONObject>();        // uid -> bank card
    private final List<JSONObject> sources = new ArrayList<JSONObject>();                   // money-source rows
    private final List<JSONObject> carries = new ArrayList<JSONObject>();
    private final List<JSONObject> ubaoLog = new ArrayList<JSONObject>();
    private final List<JSONObject> messages = new ArrayList<JSONObject>();
    private final List<String> feedback = new ArrayList<String>();
    private final List<JSONObject> stations = new ArrayList<JSONObject>();
    private final List<JSONObject> discounts = new ArrayList<JSONObject>();
    private Map<String, String> lastCarService;
    private String lastVersion = "1.0";
    private int forceUpgrade = 0;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        seed();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Root URL ending in "/", e.g. http://127.0.0.1:8089/ (the value for System property "mjoil.server"). */
    public String url() {
        return root;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in at " + s.url() + "index.php");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ test hooks

    /** The last SMS code sent to this mobile (register or reset), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Pays an order (what the checkout page would do): month rows from today, month 1 credited. */
    public synchronized void markPaid(String orderId) {
        JSONObject o = find(orders, "id", orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if ("1".equals(o.getString("pay_status"))) return;
        int months = Integer.parseInt(o.getString("month_num"));
        JSONArray rows = new JSONArray();
        Calendar c = Calendar.getInstance();
        for (int i = 1; i <= months; i++) {
            rows.add(new JSONObject(true).fluentPut("id", id())
                    .fluentPut("pay_date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()))
                    .fluentPut("recharge_status", i == 1 ? "1" : "0")
                    .fluentPut("realy_recharge_time", i == 1 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : "")
                    .fluentPut("money", o.getString("month_pre_money")));
            c.add(Calendar.MONTH, 1);
        }
        o.put("pay_month_detail", rows);
        o.put("pay_status", "1");
        o.put("is_complete", months == 1 ? "1" : "0");
        o.put("update_time", now());
    }

    /** Id of the newest order (as sent to the checkout page), or null. */
    public synchronized String lastOrderId() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).getString("id");
    }

    /** The version init reports (default "1.0", the app's own, so no update prompt). */
    public synchronized void setLastVersion(String version) {
        lastVersion = version;
    }

    public synchronized void setForceUpgrade(int force) {
        forceUpgrade = force;
    }

    /** Creates a user directly (no SMS); returns its crypt_user. */
    public synchronized String addUser(String phone, String pwd) {
        return newUser(phone, pwd).getString("crypt_user");
    }

    /** Binds a fuel card to a user directly (as act=oil_bind add does); returns its bind id. */
    public synchronized String addCard(String phone, String type, String cardno, String name, String cardPhone) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("type", type);
        p.put("cardno", cardno);
        p.put("name", name);
        p.put("phone", cardPhone);
        JSONObject r = oilBind("oil_bind", p, users.get(phone));
        if (r.getIntValue("response_code") != 1) throw new IllegalArgumentException(r.getString("show_err"));
        return cards.get(cards.size() - 1).getString("id");
    }

    /** Gives a user a withdrawable money row (a shop purchase that paid out); returns its id. */
    public synchronized String addMoneySource(String phone, String goodsName, String amount, int productDay) {
        JSONObject u = users.get(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        BigDecimal money = new BigDecimal(amount);
        JSONObject s = row(u).fluentPut("goods_name", goodsName).fluentPut("total_prices", money(money))
                .fluentPut("pay_price", money(money)).fluentPut("product_day", String.valueOf(productDay)).fluentPut("carried", "0");
        sources.add(s);
        add(u, "money", money);
        add(u, "ubao", money);
        ubao(u, money, "购买" + goodsName);
        return s.getString("id");
    }

    /** Adds a system message (shown first in the message centre). */
    public synchronized void addMessage(String title, String content) {
        messages.add(0, new JSONObject(true).fluentPut("id", id()).fluentPut("title", title).fluentPut("content", content)
                .fluentPut("create_time", now()));
    }

    /** Adds a gas station ("中石化", "中石油" or any other brand) for car_service. */
    public synchronized void addStation(String name, String brand, double lat, double lon) {
        poi("jiayouzhan", name, brand, lat, lon);
    }

    /** A place for car_service: type is its mod ("jiayouzhan" gas station, "dingchechang" parking). */
    private void poi(String type, String name, String brand, double lat, double lon) {
        stations.add(new JSONObject(true).fluentPut("id", id()).fluentPut("name", name).fluentPut("brandname", brand)
                .fluentPut("lat", String.valueOf(lat)).fluentPut("lon", String.valueOf(lon)).fluentPut("address", name)
                .fluentPut("area", "").fluentPut("areaname", "").fluentPut("type", type).fluentPut("discount", "")
                .fluentPut("exhaust", "").fluentPut("fwlsmc", "").fluentPut("position", lon + "," + lat));
    }

    /** The fields of the last car_service request (mod, lat, lon, r ...), or null. */
    public synchronized Map<String, String> lastCarService() {
        return lastCarService;
    }

    /** Feedback texts received through act=msg, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<String>(feedback);
    }

    // ------------------------------------------------------------------ seed data the server owns

    private void seed() {
        addStation("北京东单加油站", "中石化", 39.9120, 116.4180);
        addStation("北京王府井加油站", "中石油", 39.9185, 116.4110);
        addStation("前门壳牌加油站", "壳牌", 39.9050, 116.3950);
        addStation("天津河西加油站", "中石化", 39.1100, 117.2000);
        poi("dingchechang", "东单公共停车场", "", 39.9110, 116.4170);
        poi("dingchechang", "王府井地下停车场", "", 39.9150, 116.4120);
        addMessage("欢迎使用加油卡充值", "绑定加油卡即可享受折扣充值，每月自动到账。");
        addMessage("系统维护通知", "本周日凌晨2:00-4:00系统维护，期间暂停充值服务。");
        discounts.add(plan("2", "9.00", "12", "1"));
        discounts.add(plan("6", "9.95", "0", "0"));
    }

    private static JSONObject plan(String id, String discount, String monthnum, String isDefault) {
        return new JSONObject(true).fluentPut("id", id).fluentPut("discount", discount).fluentPut("monthnum", monthnum)
                .fluentPut("is_default", isDefault);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith("index.php")) {
                Map<String, String> p = parseForm(readAll(ex.getRequestBody()));
                String json;
                synchronized (this) {
                    json = JSON.toJSONString(api(p), SerializerFeature.WriteMapNullValue,
                            SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.BrowserCompatible);
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.hashCode() & 0xffffff));
            } else {
                send(ex, 200, "text/html; charset=utf-8", page(ex.getRequestURI().toString()).getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String page(String pathAndQuery) {
        String t = pathAndQuery.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>"
                + "<body><h3>" + t + "</h3></body></html>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (String pair : new String(body, "UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** An 8x8 PNG of one colour, built by hand (no AWT). */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        o.writeInt(data.length);
        o.write(type.getBytes("US-ASCII"));
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ sign (as ApiClient.sign)

    static String sign(Map<String, String> fields) {
        List<String> keys = new ArrayList<String>(fields.keySet());
        keys.remove("sign");
        keys.remove("key");
        keys.add("key");
        Collections.sort(keys, new java.util.Comparator<String>() {
            public int compare(String a, String b) {
                return a.toLowerCase().compareTo(b.toLowerCase());
            }
        });
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append(k).append("key".equals(k) ? AppConstants.appKey : fields.get(k));
        return md5(md5(s.toString()));
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ acts

    private JSONObject api(Map<String, String> p) {
        String act = p.get("act");
        if (p.get("sign") == null || !sign(p).equals(p.get("sign"))) {
            return fail(act, "签名错误");
        }
        if (act == null) return fail(null, "未知的请求");
        JSONObject u = userByToken(p.get("crypt_user"));
        switch (act) {
            case "init": return init(act);
            case "api_home": return home(act);
            case "car_service": return carService(act, p);
            case "user_msg_system": return pageOf(ok(act, "获取消息成功"), "msg_list", messages, p);
            case "login": return login(act, p);
            case "send_register_code": return sendCode(act, p, "register");
            case "register": return register(act, p);
            case "send_reset_pwd_code": return sendCode(act, p, "reset");
            case "save_reset_pwd": return resetPwd(act, p);
            case "oil_index": return oilIndex(act, u);
        }
        if (u == null) return fail(act, USER_ACTS.contains(" " + act + " ") ? "请先登录" : "未知的请求");
        switch (act) {
            case "oil_bind": return oilBind(act, p, u);
            case "oil_bind_list": return ok(act, "获取加油卡成功").fluentPut("bind_list", myCards(u));
            case "oil_prepare_loss": return prepareLoss(act, p, u);
            case "oil_add_order": return addOrder(act, p, u);
            case "oil_order_list": return orderList(act, p, u);
            case "oil_order_detail_list": return orderDetail(act, p, u);
            case "user_index": return userIndex(act, u);
            case "user_bank": return userBank(act, p, u);
            case "user_ubao": return ubaoList(act, p, u);
            case "user_money_detail": return moneyDetail(act, p, u);
            case "user_money_source": return moneySource(act, p, u);
            case "user_carry_bank": return ok(act, "获取银行卡成功").fluentPut("user_bank", banks.get(u.getString("id")));
            case "user_carry": return carry(act, p, u);
            case "user_carry_list": return pageOf(ok(act, "获取提现记录成功"), "carry_list", mine(carries, u, true), p);
            case "msg": return feedback(act, p, u);
        }
        return fail(act, "未知的请求");
    }

    private JSONObject init(String act) {
        JSONArray problems = new JSONArray();
        String[] titles = {"充值后多久到账？", "如何查看每月到账情况？", "加油卡挂失后怎么办？"};
        for (int i = 0; i < titles.length; i++) {
            problems.add(new JSONObject(true).fluentPut("id", String.valueOf(i + 1))
                    .fluentPut("title", titles[i]).fluentPut("page_url", root + "problem/" + (i + 1)));
        }
        String apk = root + "download/16oil.apk";
        return ok(act, "获取配置成功").fluentPut("force_upgrade", forceUpgrade).fluentPut("last_version", lastVersion)
                .fluentPut("kf_phone", "4001008888").fluentPut("version_url", apk)
                .fluentPut("md5_version_file", md5(page("/download/16oil.apk")))
                .fluentPut("upgrade_msg", "1.修复已知问题\n2.优化充值体验")
                .fluentPut("baina_intro_page", root + "intro").fluentPut("order_problem", problems);
    }

    private JSONObject home(String act) {
        JSONArray ad = new JSONArray();
        ad.add(new JSONObject(true).fluentPut("id", "1").fluentPut("ad_pic", root + "img/banner1.png")
                .fluentPut("ad_pic_detail", "").fluentPut("ad_type", "1").fluentPut("page_url", "").fluentPut("page_title", ""));
        ad.add(new JSONObject(true).fluentPut("id", "2").fluentPut("ad_pic", root + "img/banner2.png")
                .fluentPut("ad_pic_detail", "").fluentPut("ad_type", "2").fluentPut("page_url", root + "ad/2")
                .fluentPut("page_title", "加油卡充值优惠"));
        JSONObject actHome = new JSONObject(true).fluentPut("id", "1").fluentPut("act_name", "油卡充值9折起")
                .fluentPut("act_url", root + "act/home").fluentPut("img", root + "img/act_home.png")
                .fluentPut("ad_pic_width", 750).fluentPut("ad_pic_height", 300);
        JSONArray goods = new JSONArray();
        String[][] g = {{"11", "车载手机支架", "充值即可免费领取", "1288"}, {"12", "汽车香薰", "每月充值送好礼", "865"},
                {"13", "洗车毛巾套装", "新用户专享", "2310"}};
        for (String[] x : g) {
            goods.add(new JSONObject(true).fluentPut("id", x[0]).fluentPut("name", x[1]).fluentPut("sub_name", x[2])
                    .fluentPut("img", root + "img/goods" + x[0] + ".png").fluentPut("invented_number", x[3]));
        }
        JSONArray sell = new JSONArray();
        sell.add(new JSONArray().fluentAdd("138****1234").fluentAdd("充值1000元").fluentAdd("12个月"));
        sell.add(new JSONArray().fluentAdd("186****5678").fluentAdd("充值500元").fluentAdd("1个月"));
        sell.add(new JSONArray().fluentAdd("159****0011").fluentAdd("充值2000元").fluentAdd("12个月"));
        JSONArray safe = new JSONArray();
        safe.add(new JSONObject(true).fluentPut("id", 1).fluentPut("title", "资金安全").fluentPut("sub_title", "银行级资金托管")
                .fluentPut("icon_pic", root + "img/safe1.png").fluentPut("page_url", root + "safe/1"));
        safe.add(new JSONObject(true).fluentPut("id", 2).fluentPut("title", "到账保障").fluentPut("sub_title", "每月按时到账")
                .fluentPut("icon_pic", root + "img/safe2.png").fluentPut("page_url", root + "safe/2"));
        return ok(act, "获取首页成功").fluentPut("ad", ad).fluentPut("act_home", actHome).fluentPut("good_list", goods)
                .fluentPut("sell_data", sell).fluentPut("bottom_safe_list", safe);
    }

    private JSONObject carService(String act, Map<String, String> p) {
        lastCarService = p;
        double lat, lon, r;
        try {
            lat = Double.parseDouble(p.get("lat"));
            lon = Double.parseDouble(p.get("lon"));
            r = Double.parseDouble(p.get("r"));
        } catch (RuntimeException e) {
            return fail(act, "位置参数错误").fluentPut("resultcode", "201").fluentPut("reason", "位置参数错误");
        }
        if (!"jiayouzhan".equals(p.get("mod")) && !"dingchechang".equals(p.get("mod"))) {
            return fail(act, "不支持的服务").fluentPut("resultcode", "202").fluentPut("reason", "不支持的服务");
        }
        JSONArray data = new JSONArray();
        for (JSONObject s : stations) {
            int d = (int) Math.round(distance(lat, lon, Double.parseDouble(s.getString("lat")), Double.parseDouble(s.getString("lon"))));
            if (d > r || !s.getString("type").equals(p.get("mod"))) continue;
            data.add(((JSONObject) s.clone()).fluentPut("distance", d));
        }
        return ok(act, "查询成功").fluentPut("resultcode", "200").fluentPut("reason", "查询成功")
                .fluentPut("result", new JSONObject(true).fluentPut("data", data));
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private JSONObject login(String act, Map<String, String> p) {
        JSONObject u = users.get(p.get("email"));
        if (u == null) return fail(act, "该手机号未注册");
        if (!u.getString("pwd").equals(p.get("pwd"))) return fail(act, "密码错误");
        return ok(act, "登录成功").fluentPut("id", u.getString("id")).fluentPut("crypt_user", u.getString("crypt_user"));
    }

    private JSONObject sendCode(String act, Map<String, String> p, String purpose) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail(act, "请输入正确的手机号");
        if ("register".equals(purpose) && users.containsKey(mobile)) return fail(act, "该手机号已注册");
        if ("reset".equals(purpose) && !users.containsKey(mobile)) return fail(act, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[backend stand-in] SMS to " + mobile + ": " + code);
        return ok(act, "验证码已发送");
    }

    private String checkCodeAndPwd(Map<String, String> p, String purpose) {
        String code = codes.get(purpose + ":" + p.get("mobile"));
        if (code == null || !code.equals(p.get("mobile_code"))) return "验证码错误";
        String pwd = p.get("user_pwd");
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) return "密码长度为6-16位";
        if (!pwd.equals(p.get("user_pwd_confirm"))) return "两次密码输入不一致";
        return null;
    }

    private JSONObject register(String act, Map<String, String> p) {
        if (users.containsKey(p.get("mobile"))) return fail(act, "该手机号已注册");
        String err = checkCodeAndPwd(p, "register");
        if (err != null) return fail(act, err);
        codes.remove("register:" + p.get("mobile"));
        JSONObject u = newUser(p.get("mobile"), p.get("user_pwd"));
        return ok(act, "注册成功").fluentPut("id", u.getString("id")).fluentPut("crypt_user", u.getString("crypt_user"));
    }

    private JSONObject resetPwd(String act, Map<String, String> p) {
        JSONObject u = users.get(p.get("mobile"));
        if (u == null) return fail(act, "该手机号未注册");
        String err = checkCodeAndPwd(p, "reset");
        if (err != null) return fail(act, err);
        codes.remove("reset:" + p.get("mobile"));
        u.put("pwd", p.get("user_pwd"));
        return ok(act, "密码修改成功");
    }

    private JSONObject oilIndex(String act, JSONObject u) {
        JSONObject last = null;
        if (u != null) {
            List<JSONObject> mine = myCards(u);
            last = mine.isEmpty() ? null : mine.get(mine.size() - 1);  // the default card, else the newest
            JSONObject d = find(mine, "is_default", "1");
            if (d != null) last = d;
        }
        return ok(act, "获取折扣数据成功").fluentPut("discount_info", discounts).fluentPut("default_money", 1000)
                .fluentPut("default_discount_index", 0).fluentPut("intro_html", root + "oil/intro")
                .fluentPut("discount_desc", "折扣充值：一次购买12个月，享9折优惠，每月自动到账|即时充值：9.95折，当月到账|充值金额以加油卡实际到账为准")
                .fluentPut("last_card", last);
    }

    private JSONObject oilBind(String act, Map<String, String> p, JSONObject u) {
        String bindId = p.get("bind_id");
        if (bindId == null) {
            String cardno = p.get("cardno"), type = p.get("type");
            int len = String.valueOf(AppConstants.typeOne).equals(type) ? 16
                    : String.valueOf(AppConstants.typeTwo).equals(type) ? 19 : -1;
            if (len < 0) return fail(act, "加油卡类型错误");
            if (cardno == null || !cardno.matches("\\d{" + len + "}")) return fail(act, "请输入正确的加油卡号");
            if (isEmpty(p.get("name"))) return fail(act, "请输入持卡人姓名");
            if (p.get("phone") == null || !p.get("phone").matches("1\\d{10}")) return fail(act, "请输入正确的手机号");
            List<JSONObject> mine = myCards(u);
            if (find(mine, "cardno", cardno) != null) return fail(act, "该加油卡已绑定");
            JSONObject c = row(u).fluentPut("name", p.get("name")).fluentPut("type", type).fluentPut("cardno", cardno)
                    .fluentPut("phone", p.get("phone")).fluentPut("is_default", "0").fluentPut("is_loss", "0")
                    .fluentPut("loss_reason", "").fluentPut("change_reason", "").fluentPut("is_delete", "0").fluentPut("update_time", now());
            cards.add(c);
            if ("1".equals(p.get("is_default")) || mine.isEmpty()) makeDefault(u, c);
            return ok(act, "添加加油卡成功");
        }
        JSONObject c = find(myCards(u), "id", bindId);
        if (c == null) return fail(act, "加油卡不存在");
        c.put("update_time", now());
        if ("1".equals(p.get("is_delete"))) {
            c.put("is_delete", "1");
            if ("1".equals(c.getString("is_default"))) {
                c.put("is_default", "0");
                List<JSONObject> rest = myCards(u);
                if (!rest.isEmpty()) makeDefault(u, rest.get(rest.size() - 1));
            }
            return ok(act, "删除成功");
        }
        if ("1".equals(p.get("is_loss"))) {
            if (isEmpty(p.get("loss_reason"))) return fail(act, "请填写挂失原因");
            c.put("is_loss", "1");
            c.put("loss_reason", p.get("loss_reason"));
            return ok(act, "挂失申请已提交");
        }
        if (p.get("cardno") != null) {
            int len = String.valueOf(AppConstants.typeOne).equals(c.getString("type")) ? 16 : 19;
            if (!p.get("cardno").matches("\\d{" + len + "}")) return fail(act, "请输入正确的加油卡号");
            if (isEmpty(p.get("change_reason"))) return fail(act, "请填写换卡原因");
            c.put("cardno", p.get("cardno"));
            c.put("change_reason", p.get("change_reason"));
            c.put("is_loss", "0");
            return ok(act, "换卡申请已提交");
        }
        if ("1".equals(p.get("is_default"))) {
            makeDefault(u, c);
            return ok(act, "设置默认加油卡成功");
        }
        return fail(act, "未知的操作");
    }

    private void makeDefault(JSONObject u, JSONObject card) {
        for (JSONObject c : myCards(u)) c.put("is_default", c == card ? "1" : "0");
    }

    private JSONObject prepareLoss(String act, Map<String, String> p, JSONObject u) {
        JSONObject c = find(myCards(u), "id", p.get("bind_id"));
        if (c == null) return fail(act, "加油卡不存在");
        BigDecimal pending = BigDecimal.ZERO;
        for (JSONObject o : mine(orders, u, false)) {
            if (!c.getString("id").equals(o.getString("bind_id"))) continue;
            for (Object r : o.getJSONArray("pay_month_detail")) {
                JSONObject m = (JSONObject) r;
                if (!"1".equals(m.getString("recharge_status"))) pending = pending.add(new BigDecimal(m.getString("money")));
            }
        }
        return ok(act, "获取加油卡信息成功").fluentPut("bind_arr", c).fluentPut("card_money", money(pending));
    }

    private JSONObject addOrder(String act, Map<String, String> p, JSONObject u) {
        JSONObject c = find(myCards(u), "id", p.get("bind_id"));
        if (c == null) return fail(act, "请先添加加油卡");
        if ("1".equals(c.getString("is_loss"))) return fail(act, "该加油卡已挂失");
        JSONObject d = find(discounts, "id", p.get("discount_id"));
        if (d == null) return fail(act, "请选择充值方式");
        int pre;
        try {
            pre = Integer.parseInt(p.get("month_pre_money"));
        } catch (RuntimeException e) {
            pre = 0;
        }
        if (pre <= 0) return fail(act, "请输入充值金额");
        int months = Math.max(Integer.parseInt(d.getString("monthnum")), 1);
        BigDecimal origin = new BigDecimal(pre).multiply(new BigDecimal(months));
        BigDecimal total = origin.multiply(new BigDecimal(d.getString("discount"))).divide(BigDecimal.TEN);
        JSONObject o = row(u);
        o.fluentPut("order_sn", "MJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.getString("id"))
                .fluentPut("origin_money", money(origin)).fluentPut("month_num", String.valueOf(months))
                .fluentPut("month_pre_money", String.valueOf(pre)).fluentPut("total_money", money(total))
                .fluentPut("bind_id", c.getString("id")).fluentPut("oil_discount_id", d.getString("id"))
                .fluentPut("type", c.getString("type")).fluentPut("pay_status", "0").fluentPut("is_delete", "0")
                .fluentPut("is_complete", "0").fluentPut("update_time", now()).fluentPut("bind_detail", c.clone())
                .fluentPut("pay_month_detail", new JSONArray());
        orders.add(o);
        return ok(act, "下单成功").fluentPut("order_id", Integer.parseInt(o.getString("id")));
    }

    private JSONObject orderList(String act, Map<String, String> p, JSONObject u) {
        String type = p.get("type");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : mine(orders, u, true)) {
            if (!"1".equals(o.getString("pay_status"))) continue;
            String done = o.getString("is_complete");
            if ("2".equals(type) && "1".equals(done) || "3".equals(type) && !"1".equals(done)) continue;
            list.add(o);
        }
        return pageOf(ok(act, "获取订单成功"), "order_info", list, p);
    }

    private JSONObject orderDetail(String act, Map<String, String> p, JSONObject u) {
        JSONObject o = find(mine(orders, u, false), "id", p.get("order_id"));
        if (o == null) return fail(act, "订单不存在");
        JSONObject d = find(discounts, "id", o.getString("oil_discount_id"));
        return ok(act, "获取订单详情成功").fluentPut("order_info", o).fluentPut("bind_info", o.get("bind_detail"))
                .fluentPut("pay_month_detail", o.get("pay_month_detail")).fluentPut("discount_info", d);
    }

    private JSONObject userIndex(String act, JSONObject u) {
        JSONObject bank = banks.get(u.getString("id"));
        JSONObject arr = new JSONObject(true).fluentPut("money_encrypt", money(u.getBigDecimal("money")))
                .fluentPut("lock_money_encrypt", money(u.getBigDecimal("lock_money")))
                .fluentPut("bank_count", bank == null ? 0 : 1).fluentPut("user_bank", bank);
        BigDecimal ubao = u.getBigDecimal("ubao"), lock = u.getBigDecimal("lock_ubao");
        JSONObject ubaoArr = new JSONObject(true).fluentPut("id", u.getString("id")).fluentPut("ubao", money(ubao))
                .fluentPut("lock_ubao", money(lock)).fluentPut("total_ubao", money(ubao.add(lock)));
        return ok(act, "获取用户信息成功").fluentPut("user_arr", arr).fluentPut("user_ubao_arr", ubaoArr)
                .fluentPut("oil_bind_num", String.valueOf(myCards(u).size()));
    }

    private JSONObject userBank(String act, Map<String, String> p, JSONObject u) {
        String uid = u.getString("id");
        if (p.get("card_id") != null) {
            JSONObject b = banks.get(uid);
            if (b == null || !b.getString("id").equals(p.get("card_id"))) return fail(act, "银行卡不存在");
            banks.remove(uid);
            return ok(act, "解绑成功");
        }
        String card = p.get("bankcard");
        if (card == null || !card.matches("\\d{12,19}")) return fail(act, "请输入正确的银行卡号");
        if (isEmpty(p.get("real_name"))) return fail(act, "请输入持卡人姓名");
        if (p.get("id_no") == null || !p.get("id_no").matches("\\d{15}|\\d{17}[\\dXx]")) return fail(act, "请输入正确身份证号");
        if (p.get("phone") == null || !p.get("phone").matches("1\\d{10}")) return fail(act, "请输入正确手机号");
        String[][] bins = {{"622202", "1", "中国工商银行"}, {"622848", "2", "中国农业银行"}, {"621700", "3", "中国建设银行"},
                {"621661", "4", "中国银行"}, {"", "9", "银联卡"}};
        String[] bin = bins[bins.length - 1];
        for (String[] b : bins) {
            if (card.startsWith(b[0])) {
                bin = b;
                break;
            }
        }
        banks.put(uid, new JSONObject(true).fluentPut("id", id()).fluentPut("user_id", uid).fluentPut("bank_id", bin[1])
                .fluentPut("bank_name", bin[2]).fluentPut("real_name", p.get("real_name")).fluentPut("id_no", p.get("id_no"))
                .fluentPut("bankcard", card).fluentPut("region_lv1", "").fluentPut("region_lv2", "").fluentPut("region_lv3", "")
                .fluentPut("region_lv4", "").fluentPut("bankzone", bin[2]).fluentPut("phone", p.get("phone")).fluentPut("is_delete", "0"));
        return ok(act, "绑定银行卡成功");
    }

    private JSONObject ubaoList(String act, Map<String, String> p, JSONObject u) {
        List<JSONObject> list = mine(ubaoLog, u, true);
        int page = page(p), total = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return pageOf(ok(act, "获取U宝明细成功"), "ubaolist", list, p).fluentPut("act_2", "")
                .fluentPut("page", new JSONObject(true).fluentPut("page", page).fluentPut("page_total", total)
                        .fluentPut("page_size", String.valueOf(PAGE_SIZE)));
    }

    private JSONObject moneyDetail(String act, Map<String, String> p, JSONObject u) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        long today = System.currentTimeMillis() / 86400000L;
        for (JSONObject s : mine(sources, u, true)) {
            long start = Long.parseLong(s.getString("create_time")) / 86400L;
            long end = start + Long.parseLong(s.getString("product_day"));
            JSONObject x = (JSONObject) s.clone();
            x.put("start_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(start * 86400000L)));
            x.put("end_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(end * 86400000L)));
            x.put("is_end", today >= end ? 1 : 0);
            x.put("day_diff", (int) Math.max(end - today, 0));
            list.add(x);
        }
        return pageOf(ok(act, "获取资产明细成功"), "order_list", list, p);
    }

    private JSONObject moneySource(String act, Map<String, String> p, JSONObject u) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : mine(sources, u, true)) {
            if ("0".equals(s.getString("carried"))) list.add(s);
        }
        JSONObject userMoney = new JSONObject(true).fluentPut("id", u.getString("id"))
                .fluentPut("money_encrypt", money(u.getBigDecimal("money")))
                .fluentPut("lock_money_encrypt", money(u.getBigDecimal("lock_money")));
        return pageOf(ok(act, "获取可提现订单成功"), "order_list", list, p).fluentPut("user_money", userMoney);
    }

    private JSONObject carry(String act, Map<String, String> p, JSONObject u) {
        if (banks.get(u.getString("id")) == null) return fail(act, "请先绑定银行卡");
        JSONObject s = find(mine(sources, u, false), "id", p.get("order_id"));
        if (s == null || !"0".equals(s.getString("carried"))) return fail(act, "该订单不可提现");
        BigDecimal m = new BigDecimal(s.getString("total_prices"));
        s.put("carried", "1");
        carries.add(row(u).fluentPut("money", money(m)).fluentPut("fee", "0.00").fluentPut("status", "0"));
        add(u, "money", m.negate());
        add(u, "lock_money", m);
        add(u, "ubao", m.negate());
        add(u, "lock_ubao", m);
        ubao(u, m.negate(), "提现申请");
        return ok(act, "提现申请已提交，请等待审核");
    }

    private JSONObject feedback(String act, Map<String, String> p, JSONObject u) {
        if (isEmpty(p.get("content"))) return fail(act, "请输入反馈内容");
        feedback.add(p.get("content"));
        return ok(act, "感谢您的反馈");
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject newUser(String phone, String pwd) {
        if (users.containsKey(phone)) throw new IllegalArgumentException("user exists " + phone);
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x & 255));
        JSONObject u = new JSONObject(true).fluentPut("id", id()).fluentPut("mobile", phone).fluentPut("pwd", pwd)
                .fluentPut("crypt_user", token.toString()).fluentPut("money", BigDecimal.ZERO)
                .fluentPut("lock_money", BigDecimal.ZERO).fluentPut("ubao", BigDecimal.ZERO).fluentPut("lock_ubao", BigDecimal.ZERO);
        users.put(phone, u);
        return u;
    }

    private JSONObject userByToken(String token) {
        for (JSONObject u : users.values()) {
            if (u.getString("crypt_user").equals(token)) return u;
        }
        return null;
    }

    private void ubao(JSONObject u, BigDecimal amount, String memo) {
        ubaoLog.add(row(u).fluentPut("ubao", (amount.signum() > 0 ? "+" : "") + money(amount)).fluentPut("memo", memo));
    }

    private static void add(JSONObject u, String key, BigDecimal amount) {
        u.put(key, u.getBigDecimal(key).add(amount));
    }

    /** A new row owned by the user: id, uid, create_time (unix seconds). */
    private JSONObject row(JSONObject u) {
        return new JSONObject(true).fluentPut("id", id()).fluentPut("uid", u.getString("id")).fluentPut("create_time", now());
    }

    /** The user's non-deleted fuel cards, oldest first. */
    private List<JSONObject> myCards(JSONObject u) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : mine(cards, u, false)) {
            if (!"1".equals(c.getString("is_delete"))) list.add(c);
        }
        return list;
    }

    private static List<JSONObject> mine(List<JSONObject> rows, JSONObject u, boolean newestFirst) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : rows) {
            if (u.getString("id").equals(r.getString("uid"))) list.add(r);
        }
        if (newestFirst) Collections.reverse(list);
        return list;
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject r : rows) {
            if (r.getString(key).equals(value)) return r;
        }
        return null;
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(Integer.parseInt(p.get("page")), 1);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** Puts page "page" (size PAGE_SIZE) of the list under key; past the end gives an empty list. */
    private static JSONObject pageOf(JSONObject reply, String key, List<JSONObject> list, Map<String, String> p) {
        int from = (int) Math.min((page(p) - 1L) * PAGE_SIZE, list.size());
        return reply.fluentPut(key, new ArrayList<JSONObject>(list.subList(from, Math.min(from + PAGE_SIZE, list.size()))));
    }

    private static JSONObject ok(String act, String msg) {
        return new JSONObject(true).fluentPut("response_code", 1).fluentPut("show_err", msg).fluentPut("act", act);
    }

    private static JSONObject fail(String act, String msg) {
        return new JSONObject(true).fluentPut("response_code", 0).fluentPut("show_err", msg).fluentPut("act", act);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
