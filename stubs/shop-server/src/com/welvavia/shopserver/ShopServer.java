// Stand-in for the shop's server (the "seckill/..." HTTP API the app calls), written for this project.
package com.welvavia.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvavia.shopserver.Model.Address;
import com.welvavia.shopserver.Model.Category;
import com.welvavia.shopserver.Model.Coupon;
import com.welvavia.shopserver.Model.Deliverer;
import com.welvavia.shopserver.Model.Item;
import com.welvavia.shopserver.Model.Message;
import com.welvavia.shopserver.Model.Order;
import com.welvavia.shopserver.Model.OrderLine;
import com.welvavia.shopserver.Model.Refund;
import com.welvavia.shopserver.Model.ServicePoint;
import com.welvavia.shopserver.Model.Status;
import com.welvavia.shopserver.Model.Submit;
import com.welvavia.shopserver.Model.User;
import com.welvavia.shopserver.Model.WeixinPreOrder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 商城服务端的替身：只监听 127.0.0.1，数据在内存中，每个实例都从种子数据 shop-seed.json 重新开始。
 * 接口一律回复 HTTP 200 + JSON，code 0 表示成功；图片由它自己在 images/ 下提供。
 */
public class ShopServer {

    static final String[] STATUS_TITLES = {"", "创建订单成功", "支付成功", "支付失败", "开始打包", "打包完成", "开始配送",
            "配送成功，订单结束", "订单失败，无退款", "订单失败，有退款", "订单失败，支付超时"};
    static final String[] NEXT_ACTIONS = {"", "请尽快完成支付", "商家正在准备您的商品", "支付未完成，可继续支付", "商家正在打包",
            "打包完成，等待配送", "配送员正在送货，可查看配送员位置", "订单已完成，感谢惠顾", "订单已关闭，如有疑问请联系客服",
            "退款已原路退回，请注意查收", "订单已关闭"};
    // 配送时间窗口（服务器本地时间）、配送费和优惠券规则
    static final int START_HOUR = 7, END_HOUR = 21, DELAY_MINUTES = 30;
    static final int THRESHOLD = 39, CHARGE = 5, TEN_YUAN_THRESHOLD = 59;
    // 与应用的 Constants.APP_ID 一致
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final Pattern ITEM_PATH = Pattern.compile("item/(-?\\d+)/getitembyidforapp");

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Long, Item> items = new LinkedHashMap<>();
    public final Map<Integer, Deliverer> deliverers = new LinkedHashMap<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, int[]> imageSizes = new HashMap<>();
    private Model.Seed seed;
    private HttpServer http;
    private String baseUrl;
    private long nextAddressId, nextOrderId;
    private int versionCode = 1;
    private String versionName = "1.0", downloadUrl;

    /** 单独运行：mvn ... exec:java -Dexec.mainClass=com.welvavia.shopserver.ShopServer -Dexec.arguments=8080 */
    public static void main(String[] args) {
        ShopServer server = new ShopServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        User demo = server.users.values().iterator().next();
        System.out.println("商城替身服务端：" + server.baseUrl());
        System.out.println("演示用户：手机号 " + demo.phone + "，密码 " + demo.passwd);
    }

    /** 在 127.0.0.1 的端口上启动（0 = 任一空闲端口），并载入种子数据 */
    public synchronized void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        downloadUrl = baseUrl + "download/yilan.apk";
        load();
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** 短信网关的替身：最近一次发给该手机号的验证码 */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void setLatestVersion(int versionCode, String versionName, String downloadUrl) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
    }

    /** 后台操作：订单进入后面的状态（6 配送时分配配送员，9 退款时记一笔退款） */
    public synchronized void setOrderStatus(String identity, int statusId) {
        Order o = orders.stream().filter(x -> x.identity.equals(identity)).findFirst().get();
        addStatus(o, statusId, now());
        if (statusId == 6 && o.deliverId == 0) {
            Deliverer d = deliverers.values().iterator().next();
            o.deliverId = d.id;
            o.deliverPhone = d.phone;
        }
        if (statusId == 9 && o.refunds.isEmpty()) {
            Refund r = new Refund();
            r.createTime = now();
            r.refundFee = o.actualPrice;
            r.refundReason = "订单取消，全额退款";
            o.refunds.add(r);
        }
    }

    /** 用户的订单，最新的在前 */
    public synchronized List<Order> ordersOf(String uuid) {
        return orders.stream().filter(o -> o.uuid.equals(uuid))
                .sorted(Comparator.comparingLong((Order o) -> o.orderId).reversed()).collect(Collectors.toList());
    }

    private void load() {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-seed.json");
        seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Model.Seed.class);
        for (Item it : seed.items) {
            items.put(it.id, it);
        }
        for (Deliverer d : seed.deliverers) {
            deliverers.put(d.id, d);
        }
        for (User u : seed.users) {
            users.put(u.uuid, u);
        }
        addresses.addAll(seed.addresses);
        coupons.addAll(seed.coupons);
        for (Coupon c : coupons) {
            c.setStatus(c.status);
        }
        messages.addAll(seed.messages);
        for (Order o : seed.orders) {
            for (Status s : o.orderStatusList) {
                s.title = STATUS_TITLES[s.id];
                s.nextAction = NEXT_ACTIONS[s.id];
            }
            price(o, Integer.parseInt(o.couponValue));
            orders.add(o);
        }
        nextAddressId = addresses.stream().mapToLong(a -> a.id).max().orElse(0) + 1;
        nextOrderId = orders.stream().mapToLong(o -> o.orderId).max().orElse(1000) + 1;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            InputStream in = ShopServer.class.getResourceAsStream(path);
            byte[] png = in == null ? new byte[0] : readAll(in);
            send(ex, in == null ? 404 : 200, "image/png", png);
            return;
        }
        Object reply;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject b = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (this) {
                reply = path.startsWith("/seckill/") ? route(path.substring("/seckill/".length()), q, b) : null;
            }
            if (reply == null) {
                reply = fail(1, "未知的请求：" + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(1, "服务器出错了，请稍后再试");
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String path, Map<String, String> q, JsonObject b) {
        Matcher m = ITEM_PATH.matcher(path);
        if (m.matches()) {
            return itemDetail(Long.parseLong(m.group(1)));
        }
        switch (path) {
            case "homepagedata/get":
                return homePage();
            case "consts/returnallcategories":
                return ok("objs", seed.categories.stream().map(this::category).collect(Collectors.toList()));
            case "item/getbycategory":
                return itemsOfCategory(q.get("catid"), 0, Integer.MAX_VALUE);
            case "item/getbycategorywithoffset":
                return itemsOfCategory(q.get("catid"), intParam(q, "offset", 0), 10);
            case "consts/getsearchprompt":
                return ok("searchPromptList", seed.hotWords.stream().limit(7)
                        .map(w -> map("prompt", w)).collect(Collectors.toList()));
            case "item/searchforapp":
                return search(q.get("selectTitle"));
            case "sms/sendsmscheckcode":
                return sendSms(q.get("phoneNum"), false);
            case "sms/sendsmsdynamiccode":
                return sendSms(q.get("phoneNum"), true);
            case "user/add":
                return register(b);
            case "user/login":
                return login(str(b, "phone"), str(b, "passwd"), false);
            case "user/loginwithsmscode":
                return login(str(b, "phone"), str(b, "passwd"), true);
            case "usermessage/getnummessage":
                return ok("extraData", String.valueOf(messages.stream()
                        .filter(x -> x.uuid.equals(q.get("userUuid")) && !x.read).count()));
            case "usermessage/querybyuser":
                return userMessages(q.get("userUuid"));
            case "usercoupon/querybyuser":
                return userCoupons(q);
            case "address/getallbyuserid":
                return userAddresses(q.get("uuid"));
            case "address/add":
                return saveAddress(gson.fromJson(b, Address.class), true);
            case "address/edit":
                return saveAddress(gson.fromJson(b, Address.class), false);
            case "address/delete":
                return deleteAddress(str(b, "uuid"), b.get("id").getAsLong());
            case "address/getxiaoqubyloc":
                return nearestServicePoint(q);
            case "order/queryordermetadata":
                return orderMetadata(q.get("uuid"));
            case "order/add":
                return addOrder(gson.fromJson(b, Submit.class));
            case "order/updatestatusfromcreatedtopayfailed":
                return payResult(q.get("uuid"), q.get("orderIdentity"), false);
            case "order/clientpaymaybesucceed":
                return payResult(q.get("uuid"), q.get("orderIdentity"), true);
            case "order/query":
                return queryOrders(q);
            case "order/querybyuseridandorderidentity":
                Order o = order(q.get("uuid"), q.get("orderIdentity"));
                return o == null ? fail(1, "订单不存在") : orderReply(o, 0, "");
            case "deliver/getlocation":
                Deliverer d = deliverers.get(intParam(q, "deliverId", 0));
                return d == null ? fail(1, "没有找到配送员")
                        : ok("latitudeLongitude", map("latitude", d.latitude, "longitude", d.longitude));
            case "appversion/latest":
                return ok("versionCode", versionCode, "versionName", versionName, "downloadUrl", downloadUrl);
            default:
                return null;
        }
    }

    // ---------- 商品 ----------

    private Map<String, Object> homePage() {
        List<Object> banners = new ArrayList<>();
        for (Model.Banner bn : seed.banners) {
            banners.add(map("image", image(bn.image), "itemBasic", basic(items.get(bn.itemId))));
        }
        return ok("recommendBanners", banners,
                "recommendMainCategories", seed.categories.stream().map(this::category).collect(Collectors.toList()),
                "recommendItems", seed.homeItems.stream().map(id -> basic(items.get(id))).collect(Collectors.toList()));
    }

    private Map<String, Object> itemsOfCategory(String catid, int offset, int pageSize) {
        Category c = seed.categories.stream().filter(x -> String.valueOf(x.id).equals(catid)).findFirst().orElse(null);
        if (c == null) {
            return fail(1, "分类不存在");
        }
        List<Object> all = items.values().stream().filter(it -> it.category == c.id)
                .map(this::basic).collect(Collectors.toList());
        return ok("items", page(all, offset, pageSize), "total", all.size());
    }

    private Map<String, Object> search(String words) {
        String w = words == null ? "" : words.trim();
        List<Object> rows = items.values().stream().filter(it -> it.title.contains(w))
                .map(this::basic).collect(Collectors.toList());
        return ok("searchResult", map("total", rows.size(), "rows", rows));
    }

    private Map<String, Object> itemDetail(long id) {
        Item it = items.get(id);
        if (it == null) {
            return fail(1, "商品不存在或已下架");
        }
        Map<String, Object> r = ok();
        r.putAll(basic(it));
        List<Object> recommend = items.values().stream().filter(o -> o.category == it.category && o.id != it.id).limit(4)
                .map(o -> map("item1Id", it.id, "item2Id", o.id, "item2Title", o.title, "item2Name", o.title,
                        "item2FirstMainImage", image(o.mainImages.get(0)), "item2Price", o.sellPrice,
                        "item2Specify", o.specify, "item2StockBalance", o.stockBalance,
                        "item2StockBalanceDesc", String.valueOf(o.stockBalance)))
                .collect(Collectors.toList());
        r.putAll(map("name", it.title, "firstMainImage", image(it.mainImages.get(0)), "category", it.category,
                "categoryDesc", seed.categories.stream().filter(c -> c.id == it.category).findFirst().get().name,
                "attributes", it.attributes,
                "mainImages", it.mainImages.stream().map(this::imageDto).collect(Collectors.toList()),
                "descImages", it.descImages.stream().map(this::imageDto).collect(Collectors.toList()),
                "recommendItems", recommend));
        return r;
    }

    /** 应用的 ItemBasic */
    private Map<String, Object> basic(Item it) {
        return map("id", it.id, "title", it.title, "sellPrice", it.sellPrice, "mainImage", image(it.mainImages.get(0)),
                "specify", it.specify, "stockBalance", it.stockBalance, "userBuyNumber", 0,
                "stockBalanceDesc", String.valueOf(it.stockBalance), "serviceOptionTitle", it.serviceOptionTitle,
                "serviceOption1", it.serviceOption1, "serviceOption2", it.serviceOption2,
                "yushouStoptime", it.yushouStoptime);
    }

    private Map<String, Object> category(Category c) {
        return map("id", c.id, "name", c.name, "iconImage", image(c.icon));
    }

    private String image(String name) {
        return baseUrl + "images/" + name;
    }

    /** 应用的 ItemImageDto；宽高取自 PNG 文件头 */
    private Map<String, Object> imageDto(String name) {
        int[] size = imageSizes.get(name);
        if (size == null) {
            byte[] head = new byte[24];
            try (InputStream in = ShopServer.class.getResourceAsStream("/images/" + name)) {
                new DataInputStream(in).readFully(head);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ByteBuffer buf = ByteBuffer.wrap(head);
            size = new int[]{buf.getInt(16), buf.getInt(20)};
            imageSizes.put(name, size);
        }
        return map("fullImageName", image(name), "imgWidth", size[0], "imgHeight", size[1]);
    }

    // ---------- 用户 ----------

    private Map<String, Object> sendSms(String phone, boolean forLogin) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(1, "请输入正确的手机号码");
        }
        User u = userByPhone(phone);
        if (forLogin && u == null) {
            return fail(1, "该手机号尚未注册，请先注册");
        }
        if (!forLogin && u != null) {
            return fail(1, "该手机号已注册，请直接登录");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[短信] " + phone + " 的验证码：" + code);
        return ok("msg", "验证码已发送");
    }

    private Map<String, Object> register(JsonObject b) {
        String phone = String.valueOf(str(b, "phone")).trim();
        String uuid = str(b, "uuid");
        if (userByPhone(phone) != null) {
            return fail(1, "该手机号已注册，请直接登录");
        }
        if (smsCodes.get(phone) == null || !smsCodes.get(phone).equals(str(b, "smsCode"))) {
            return fail(1, "短信验证码错误");
        }
        if (uuid == null || !uuid.matches("[A-Za-z0-9_-]+") || users.containsKey(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        User u = new User();
        u.uuid = uuid;
        u.phone = phone;
        u.passwd = str(b, "passwd");
        users.put(uuid, u);
        return ok("msg", "注册成功", "extraData", uuid);
    }

    private Map<String, Object> login(String phone, String passwd, boolean withSmsCode) {
        User u = userByPhone(phone);
        if (u == null) {
            return fail(1, "该手机号尚未注册");
        }
        String expected = withSmsCode ? smsCodes.get(u.phone) : u.passwd;
        if (expected == null || !expected.equals(passwd)) {
            return fail(1, withSmsCode ? "验证码错误" : "密码错误");
        }
        return ok("msg", "登录成功", "extraData", u.uuid);
    }

    private User userByPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private Map<String, Object> userMessages(String uuid) {
        if (!users.containsKey(uuid)) {
            return fail(1, "请先登录");
        }
        List<Object> list = new ArrayList<>();
        messages.stream().filter(x -> x.uuid.equals(uuid))
                .sorted(Comparator.comparing((Message x) -> x.createTime).reversed())
                .forEach(x -> {
                    list.add(map("createTime", x.createTime, "statusDesc", x.read ? "已读" : "未读", "message", x.message));
                    x.read = true;  // 看过即已读
                });
        return ok("allMessages", list);
    }

    private Map<String, Object> userCoupons(Map<String, String> q) {
        String comb = q.get("statusCombination");
        List<Coupon> all = coupons.stream().filter(c -> c.uuid.equals(q.get("uuid")) && inCombination(comb, c.status))
                .sorted(Comparator.comparingLong((Coupon c) -> c.id).reversed()).collect(Collectors.toList());
        return ok("allCoupons", map("total", all.size(),
                "rows", page(all, intParam(q, "offset", 0), intParam(q, "pageSize", 5))));
    }

    /** 用户的可用优惠券（指定面额），没有则为 null */
    private Coupon availableCoupon(String uuid, int value) {
        return coupons.stream().filter(c -> c.uuid.equals(uuid) && c.status == 1 && c.value == value)
                .findFirst().orElse(null);
    }

    // ---------- 收货地址 ----------

    private Map<String, Object> userAddresses(String uuid) {
        if (!users.containsKey(uuid)) {
            return fail(1, "请先登录");
        }
        return ok("objs", addresses.stream().filter(a -> a.uuid.equals(uuid))
                .sorted(Comparator.comparingLong((Address a) -> a.id).reversed()).collect(Collectors.toList()));
    }

    private Map<String, Object> saveAddress(Address a, boolean isNew) {
        if (!users.containsKey(a.uuid)) {
            return fail(1, "请先登录");
        }
        if (isEmpty(a.name) || isEmpty(a.phone) || isEmpty(a.xiaoqu) || isEmpty(a.address)) {
            return fail(1, "请填写完整的收货信息");
        }
        if (isNew) {
            a.id = nextAddressId++;
            addresses.add(a);
            return ok("extraData", String.valueOf(a.id));
        }
        Address old = address(a.uuid, a.id);
        if (old == null) {
            return fail(1, "地址不存在");
        }
        addresses.set(addresses.indexOf(old), a);
        return ok();
    }

    private Map<String, Object> deleteAddress(String uuid, long id) {
        Address a = address(uuid, id);
        if (a == null) {
            return fail(1, "地址不存在");
        }
        addresses.remove(a);
        return ok();
    }

    private Address address(String uuid, long id) {
        return addresses.stream().filter(a -> a.id == id && a.uuid.equals(uuid)).findFirst().orElse(null);
    }

    /** 离给定位置最近的服务站点，配送半径以公里计 */
    private Map<String, Object> nearestServicePoint(Map<String, String> q) {
        double lat, lon;
        try {
            lat = Double.parseDouble(q.get("latitude"));
            lon = Double.parseDouble(q.get("longitude"));
        } catch (RuntimeException e) {
            return fail(1, "定位信息有误");
        }
        ServicePoint nearest = null;
        double best = Double.MAX_VALUE;
        for (ServicePoint p : seed.servicePoints) {
            double d = Math.hypot(lat - Double.parseDouble(p.lat),
                    (lon - Double.parseDouble(p.lon)) * Math.cos(Math.toRadians(lat)));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return ok("nearestLat", nearest.lat, "nearestLon", nearest.lon, "maxServiceRadius", seed.serviceRadius,
                "notInServicePrompt", seed.notInServicePrompt);
    }

    // ---------- 订单 ----------

    private Map<String, Object> orderMetadata(String uuid) {
        if (!users.containsKey(uuid)) {
            return fail(1, "请先登录");
        }
        List<Object> periods = new ArrayList<>();
        for (int h = START_HOUR; h < END_HOUR; h++) {
            // 下单时刻加上配送准备时间落在 h 点内时，最早可选 (h+1) 点的时段
            periods.add(map("id", h - START_HOUR + 1, "timePeriod", String.format("%02d:00-%02d:00", h + 1, h + 2),
                    "maxHour", h, "maxMinute", 59));
        }
        SimpleDateFormat day = new SimpleDateFormat("M月d日");
        Calendar cal = Calendar.getInstance();
        String today = "今天 " + day.format(cal.getTime());
        cal.add(Calendar.DATE, 1);
        Coupon ten = availableCoupon(uuid, 10);
        Coupon six = availableCoupon(uuid, 6);
        return ok("distributionStartHour", START_HOUR, "distributionStartMinutes", 0,
                "distributionEndHour", END_HOUR, "distributionEndMinutes", 0,
                "distributionToday", today, "distributionTomorrow", "明天 " + day.format(cal.getTime()),
                "distributionDelayMinutes", DELAY_MINUTES, "allDistributionTimePeriod", periods,
                "distributionThreshold", THRESHOLD, "distributionCharge", CHARGE,
                "distributionTitle", "配送费（满" + THRESHOLD + "元免配送费）", "couponTitle", "优惠券",
                "tenYuanCouponThreshold", TEN_YUAN_THRESHOLD, "tenYuanCouponValue", 10,
                "hasTenYuanCoupon", ten == null ? 0 : 1, "tenYuanCouponId", ten == null ? -1 : ten.id,
                "tenYuanCouponDesc", "10元优惠券（满" + TEN_YUAN_THRESHOLD + "元可用）",
                "sixYuanCouponValue", 6, "hasSixYuanCoupon", six == null ? 0 : 1, "sixYuanCouponId", six == null ? -1 : six.id,
                "sixYuanCouponDesc", "6元优惠券");
    }

    private Map<String, Object> addOrder(Submit s) {
        if (!users.containsKey(s.userUuid)) {
            return fail(1, "请先登录");
        }
        Address a = address(s.userUuid, s.userAddressId);
        if (a == null) {
            return fail(1, "收货地址不存在，请重新选择");
        }
        if (s.buyItems == null || s.buyItems.isEmpty()) {
            return fail(1, "购物车是空的");
        }
        // 库存检查（同一商品可能有多行）
        Map<Long, Integer> wanted = new LinkedHashMap<>();
        for (OrderLine l : s.buyItems) {
            wanted.merge(l.itemId, l.buyNumber, Integer::sum);
        }
        boolean stockShort = wanted.entrySet().stream()
                .anyMatch(e -> !items.containsKey(e.getKey()) || items.get(e.getKey()).stockBalance < e.getValue());
        if (stockShort) {
            Map<String, Object> r = fail(2, "部分商品库存不足或已下架");
            r.put("refreshedSupermarketProducts", wanted.keySet().stream().map(items::get)
                    .filter(it -> it != null && it.stockBalance > 0).map(this::basic).collect(Collectors.toList()));
            return r;
        }
        // 优惠券：属于该用户、可用、面额一致且满足门槛
        Coupon coupon = null;
        if (s.choosedCouponId > 0 && s.couponValue > 0) {
            coupon = coupons.stream().filter(c -> c.id == s.choosedCouponId).findFirst().orElse(null);
            if (coupon == null || !coupon.uuid.equals(s.userUuid) || coupon.status != 1 || coupon.value != s.couponValue
                    || (coupon.value == 10 && itemsTotal(s.buyItems).compareTo(BigDecimal.valueOf(TEN_YUAN_THRESHOLD)) < 0)) {
                return fail(1, "优惠券不可用，请重新下单");
            }
            coupon.setStatus(2);
        }
        Order o = new Order();
        o.orderId = nextOrderId++;
        o.identity = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.orderId;
        o.uuid = s.userUuid;
        o.addressId = a.id;
        o.createTime = now();
        o.payType = s.payType;
        o.comments = s.comments;
        o.distributionTime = s.distributionTimeStr;
        o.yushouDistributionTime = s.yushouDistributionTimeStr;
        o.buyItems = s.buyItems;  // 其余字段由 price() 按商品目录填写
        price(o, coupon == null ? 0 : coupon.value);
        for (OrderLine l : o.buyItems) {
            items.get(l.itemId).stockBalance -= l.buyNumber;
        }
        addStatus(o, 1, o.createTime);
        orders.add(o);
        if (new BigDecimal(o.actualPrice).signum() <= 0) {
            addStatus(o, 2, o.createTime);
            return orderReply(o, 5, "订单金额为0，无需支付");
        }
        return orderReply(o, 0, "");
    }

    /** 按商品目录补全订单项，计算金额，生成支付参数（下单和载入种子订单共用） */
    private void price(Order o, int couponValue) {
        for (int i = 0; i < o.buyItems.size(); i++) {
            OrderLine l = o.buyItems.get(i);
            Item it = items.get(l.itemId);
            l.id = o.orderId * 100 + i + 1;
            l.orderId = o.orderId;
            l.buyPrice = it.sellPrice;
            l.itemTitle = it.title;
            l.itemSpecify = it.specify;
            l.itemMainPicUrl = image(it.mainImages.get(0));
            l.yushouStoptime = it.yushouStoptime;
        }
        BigDecimal total = itemsTotal(o.buyItems);
        int charge = total.compareTo(BigDecimal.valueOf(THRESHOLD)) < 0 ? CHARGE : 0;
        o.itemsPrice = money(total);
        o.distributionPrice = String.valueOf(charge);
        o.couponValue = String.valueOf(couponValue);
        o.actualPrice = money(total.add(BigDecimal.valueOf(charge - couponValue)));
        o.userAddressDto = gson.fromJson(gson.toJson(addresses.stream().filter(a -> a.id == o.addressId)
                .findFirst().get()), Address.class);
        o.payTypeDesc = o.payType == 1 ? "支付宝" : "微信支付";
        if (o.payType == 1) {
            o.zhiFuBaoSignStr = alipayOrder(o);
        } else {
            o.weixinPreOrder = weixinPreOrder(o);
        }
    }

    private BigDecimal itemsTotal(List<OrderLine> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (OrderLine l : lines) {
            total = total.add(new BigDecimal(items.get(l.itemId).sellPrice).multiply(BigDecimal.valueOf(l.buyNumber)));
        }
        return total;
    }

    /** 支付宝 App 支付的订单串（替身签名：摘要代替私钥签名） */
    private String alipayOrder(Order o) {
        String biz = gson.toJson(map("out_trade_no", o.identity, "total_amount", o.actualPrice,
                "subject", "生鲜订单" + o.identity, "product_code", "QUICK_MSECURITY_PAY"));
        String s = "app_id=2021000000000000&biz_content=" + encode(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + encode(o.createTime) + "&version=1.0";
        // Alipay needs sign to be the Base64 RSA2 (SHA256withRSA) signature made with the
        // merchant's private key, so Alipay would not verify this hex SHA-256 digest of the
        // string.
        return s + "&sign=" + encode(digest(s));
    }

    /** 微信 App 支付的预支付参数（替身签名） */
    private WeixinPreOrder weixinPreOrder(Order o) {
        WeixinPreOrder w = new WeixinPreOrder();
        w.appId = WX_APP_ID;
        w.partnerId = "1900000109";
        w.prepayId = "wx" + o.identity;
        w.nonceStr = digest(o.identity + random.nextLong()).substring(0, 32);
        w.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        w.packageName = "Sign=WXPay";
        // WeChat Pay signs this string with the merchant key appended as "&key=" and hashes it
        // with MD5 or HMAC-SHA256. Here no key is used, and the hex SHA-256 is cut to 32
        // characters.
        w.sign = digest("appid=" + w.appId + "&noncestr=" + w.nonceStr + "&package=" + w.packageName + "&partnerid="
                + w.partnerId + "&prepayid=" + w.prepayId + "&timestamp=" + w.timeStamp).substring(0, 32).toUpperCase();
        return w;
    }

    /** 支付结果：失败 1→3（可重复，不降级），成功 1 或 3→2 */
    private Map<String, Object> payResult(String uuid, String identity, boolean paid) {
        Order o = order(uuid, identity);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        int status = o.status();
        if (paid && (status == 1 || status == 3)) {
            addStatus(o, 2, now());
        } else if (!paid && status == 1) {
            addStatus(o, 3, now());
        }
        return ok();
    }

    private Map<String, Object> queryOrders(Map<String, String> q) {
        String comb = q.get("statusCombination");
        List<Order> all = ordersOf(q.get("uuid")).stream().filter(o -> inCombination(comb, o.status()))
                .collect(Collectors.toList());
        return ok("orderResults", map("total", all.size(),
                "rows", page(all, intParam(q, "offset", 0), intParam(q, "pageSize", 5))));
    }

    private Order order(String uuid, String identity) {
        return orders.stream().filter(o -> o.uuid.equals(uuid) && o.identity.equals(identity)).findFirst().orElse(null);
    }

    private void addStatus(Order o, int id, String time) {
        Status s = new Status();
        s.id = id;
        s.title = STATUS_TITLES[id];
        s.occurTime = time;
        s.nextAction = NEXT_ACTIONS[id];
        o.orderStatusList.add(s);
    }

    /** 应用的 OrderResult */
    private Map<String, Object> orderReply(Order o, int code, String msg) {
        Map<String, Object> r = map("code", code, "msg", msg);
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(o).getAsJsonObject().entrySet()) {
            r.put(e.getKey(), e.getValue());
        }
        return r;
    }

    // ---------- 工具 ----------

    private static boolean inCombination(String comb, int status) {
        // statusCombination 的每一位数字是一个状态，0 表示全部
        return comb == null || comb.equals("0") || (status < 10 && comb.indexOf((char) ('0' + status)) >= 0);
    }

    private static <T> List<T> page(List<T> all, int offset, int size) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return new ArrayList<>(all.subList(from, (int) Math.min((long) from + size, all.size())));
    }

    private static String money(BigDecimal v) {
        return v.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("code", 0, "msg", "");
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
