// Stand-in for the operator's app server, API v2.0.0 (/ykdh/appserver/v2.0.0/...: login, user,
// vice numbers, pool, tariffs, alarms, ads, marketing, version, devices) and the sales-info query
// (/cmpp-api/external/queryPhoneAndSalesInfo). Each answer is computed from ServerState and the
// request, in the {"Header":{"Retn","Desc"},"Body":{...}} envelope the app parses.
package com.cmcc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.cmcc.server.ServerState.ServerError;
import com.cmcc.server.ServerState.User;
import com.cmcc.server.ServerState.Vice;

public class HdhV2Handler implements HttpHandler {

    private static final String PREFIX = "/ykdh/appserver/v2.0.0/";
    /** The key the app encrypts the numbers in requests with. */
    private static final String NUMBER_KEY = "REPLACE_WITH_KEY";

    private final AppServer server;
    private final ServerState state;

    HdhV2Handler(AppServer server) {
        this.server = server;
        this.state = server.state();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject req;
        try {
            req = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null) req = new JSONObject();
        try {
            if (path.equals("/cmpp-api/external/queryPhoneAndSalesInfo")) {
                send(ex, 200, salesInfo(req));
                return;
            }
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, envelope("404", "no such path", null));
                return;
            }
            JSONObject body;
            synchronized (state) {
                body = dispatch(ex, path.substring(PREFIX.length()), req);
            }
            send(ex, 200, envelope("0000", "成功", body));
        } catch (ServerError e) {
            send(ex, 200, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            send(ex, 500, envelope("500", String.valueOf(e), null));
        }
    }

    private JSONObject dispatch(HttpExchange ex, String op, JSONObject req) {
        JSONObject out = new JSONObject();
        switch (op) {
            case "user/LoginDynaPwd":
                state.sendCode(decrypt(req.getString("phonenumber")));
                return out;
            case "user/register":
            case "user/htxzregister": {
                ServerState.Session s = op.equals("user/register")
                        ? state.login(decrypt(req.getString("phonenumber")), req.getString("dynapwd"))
                        : state.loginByPassToken(req.getString("htxztoken"));
                ex.getResponseHeaders().set("X-EBAPP-AUTH", "token=" + s.token);
                out.put("authcode", state.user(s.number).authCode);
                out.put("phonenumber", s.number);
                return out;
            }
            case "user/statistics":
                state.adEvents.add("statistics:" + req.getString("id"));
                return out;
            case "version": {
                String appVer = headerFields(ex.getRequestHeaders().getFirst("X-HDH-APP")).get("appver");
                boolean newer = appVer == null || compareVersions(state.latestVersion, appVer) > 0;
                out.put("versionflag", newer ? "1" : "0");
                JSONObject latest = new JSONObject();
                latest.put("version", state.latestVersion);
                latest.put("desc", state.latestVersionDesc);
                latest.put("url", state.latestVersionUrl);
                latest.put("tip", "FALSE");
                out.put("latest", latest);
                return out;
            }
            case "marketing": {
                List<String> types = Arrays.asList(String.valueOf(req.getString("activitytype")).split(","));
                JSONArray list = new JSONArray();
                for (Map<String, String> m : state.marketing) {
                    if (types.contains(m.get("activitytype"))) list.add(new JSONObject(new HashMap<String, Object>(m)));
                }
                out.put("marketingactivitylist", list);
                return out;
            }
            case "user/adshow":
            case "user/adreport": {
                JSONObject resp = new JSONObject();
                resp.put("code", 0);
                if (op.equals("user/adshow")) {
                    JSONArray data = new JSONArray();
                    for (Map<String, String> ad : state.ads) data.add(new JSONObject(new HashMap<String, Object>(ad)));
                    resp.put("data", data);
                    out.put("adshowresp", resp);
                } else {
                    JSONObject r = req.getJSONObject("adreportreq");
                    state.adEvents.add("ad:" + (r != null ? r.getIntValue("eventType") + ":" + r.getString("imp") : ""));
                    out.put("adreportresp", resp);
                }
                return out;
            }
            default:
                break;
        }
        Map<String, String> auth = headerFields(ex.getRequestHeaders().getFirst("X-EBAPP-AUTH"));
        User user = state.userOf(auth.get("token"));
        if (req.containsKey("authcode") && !user.authCode.equals(req.getString("authcode"))) {
            throw new ServerError(ServerState.ERR_NOT_LOGGED_IN, "用户未登录");
        }
        String mcn = auth.containsKey("mcnnumber") ? decrypt(auth.get("mcnnumber")) : null;
        String status = req.getString("status");
        switch (op) {
            case "user/activeLog":
                user.aoiToken = req.getString("aoitoken");
                user.activeLogs++;
                return out;
            case "user/info": {
                JSONArray list = new JSONArray();
                for (Vice v : user.vices) list.add(subPhoneInfo(v));
                out.put("subPhoneList", list);
                out.put("unpaidSubPhoneList", new JSONArray());
                out.put("dialogtip", "");
                return out;
            }
            case "user/pushMessage": {
                JSONArray list = new JSONArray();
                for (Map<String, String> m : user.pushMessages) {
                    JSONObject item = new JSONObject();
                    item.put("message", new JSONObject(new HashMap<String, Object>(m)));
                    list.add(item);
                }
                user.pushMessages.clear();
                out.put("messagelist", list);
                return out;
            }
            case "feedback":
                user.feedback.add(req.getString("idea") + " / " + req.getString("contact"));
                return out;
            case "user/adalarmclock":
                return alarm(user, mcn, req);
            case "subPhone/cancle":
                state.cancel(user, mcn);
                return out;
            case "subPhone/resume":
                state.resume(user, req.getString("subphone"), req.getString("tariffid"));
                return out;
            case "subPhone/alias":
                state.vice(user, mcn).alias = req.getString("alias");
                return out;
            case "subPhone/poweronoff":
                state.vice(user, mcn).powerOn = "1".equals(status);
                return out;
            case "subPhone/vironoff":
                state.vice(user, mcn).callOn = "1".equals(status);
                return out;
            case "subPhone/msgonoff":
                state.vice(user, mcn).smsOn = "1".equals(status);
                return out;
            case "subPhone/callreminder":
                for (Vice v : user.vices) v.callReminder = "1".equals(status);
                return out;
            case "subPhone/yyxx":
                state.vice(user, mcn).heMessage = "1".equals(status);
                return out;
            case "subPhone/yyxxnum":
                out.put("yyxxnum", String.valueOf(state.vice(user, mcn).unreadSms));
                return out;
            case "subPhone/smsnum": {
                JSONArray list = new JSONArray();
                for (Vice v : user.vices) {
                    JSONObject item = new JSONObject();
                    item.put("subphone", v.number);
                    item.put("smsnum", String.valueOf(v.unreadSms));
                    list.add(item);
                }
                out.put("smsnumlist", list);
                return out;
            }
            case "subPhone/smsfetch":
                state.vice(user, mcn).unreadSms = 0;
                return out;
            case "subPhone/timing": {
                Vice v = state.vice(user, mcn);
                String[] suffix = {"", "2"};
                for (int i = 0; i < 2; i++) {
                    if (req.containsKey("ontime" + suffix[i])) {
                        v.timing[i] = new String[]{req.getString("status" + suffix[i]), req.getString("ontime" + suffix[i]),
                                req.getString("offtime" + suffix[i]), req.getString("date" + suffix[i])};
                    }
                }
                return out;
            }
            case "subPhone/subinfonew":
                out.put("subPhoneinfo", subPhoneInfo(state.vice(user, req.getString("subphone"))));
                return out;
            case "subPhone/gettariff": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String[]> t : state.tariffs.entrySet()) {
                    JSONObject item = new JSONObject();
                    item.put("tariffid", t.getKey());
                    item.put("fee", t.getValue()[0]);
                    item.put("description", t.getValue()[1]);
                    list.add(item);
                }
                out.put("tarifflist", list);
                out.put("thirdtarifflist", new JSONArray());
                return out;
            }
            case "subPhone/changetariff": {
                Vice v = state.vice(user, req.getString("subphone"));
                if (!state.tariffs.containsKey(req.getString("tariffid"))) {
                    throw new ServerError(ServerState.ERR_NO_SUCH_TARIFF, "资费不存在");
                }
                v.tariffId = req.getString("tariffid");
                return out;
            }
            case "subPhone/reserve": {
                Vice v = state.vice(user, req.getString("subphone"));
                v.reservedTariffId = v.tariffId;
                return out;
            }
            case "subPhone/OpenLoc": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> loc : state.locations.entrySet()) {
                    JSONObject city = new JSONObject();
                    city.put("locationid", loc.getKey());
                    city.put("locationname", loc.getValue());
                    city.put("numavailable", state.freePoolNumbers(loc.getKey(), null).isEmpty() ? "0" : "1");
                    JSONObject province = new JSONObject();
                    province.put("province", loc.getValue());
                    province.put("list", new JSONArray(Arrays.<Object>asList(city)));
                    list.add(province);
                }
                out.put("locationlist", list);
                return out;
            }
            case "subPhone/poolsub": {
                String loc = req.getString("locationid");
                String tail = req.getString("tailnum");
                out.put("normalpool", pool(loc, null));
                if (tail != null && !tail.isEmpty()) out.put("tailpool", pool(loc, tail));
                return out;
            }
            case "subPhone/poolstatus": {
                JSONArray list = new JSONArray();
                for (String n : String.valueOf(req.getString("poollist")).split(",")) {
                    ServerState.PoolNumber p = state.pool.get(n.trim());
                    JSONObject item = new JSONObject();
                    item.put("number", n.trim());
                    // the app reads A (free), S (taken) and U (no longer in the pool: fetch new numbers)
                    item.put("status", p == null ? "U" : p.owner == null ? "A" : "S");
                    list.add(item);
                }
                out.put("poolstatus", list);
                return out;
            }
            case "subPhone/bindsub": {
                // 赠送或分享时号码开到被邀请的号码名下
                String invited = req.getString("invitedphone");
                state.order(invited == null || invited.isEmpty() ? user : state.account(invited),
                        req.getString("subphone"), req.getString("tariffid"));
                return out;
            }
            default:
                if (op.startsWith("device/")) return device(user, op.substring(7), req);
                throw new ServerError("404", "未知接口 " + op);
        }
    }

    private JSONObject subPhoneInfo(Vice v) {
        JSONObject o = new JSONObject();
        o.put("subphone", v.number);
        o.put("type", "1");
        o.put("order", v.order);
        o.put("Alis", v.alias);
        o.put("business", v.business);
        o.put("state", v.state());
        o.put("timing1", v.timing[0][0]);
        o.put("timing2", v.timing[1][0]);
        o.put("ontime", v.timing[0][1]);
        o.put("offtime", v.timing[0][2]);
        o.put("date", v.timing[0][3]);
        o.put("ontime2", v.timing[1][1]);
        o.put("offtime2", v.timing[1][2]);
        o.put("date2", v.timing[1][3]);
        o.put("tariffid", v.tariffId);
        o.put("expiretime", String.valueOf(v.expireTime));
        o.put("smrzflag", "0");
        o.put("ServIDToMod", "");
        o.put("yyxxflag", v.heMessage ? "1" : "0");
        o.put("yyxxnum", String.valueOf(v.unreadSms));
        o.put("activityid", "");
        o.put("reservetype", v.reservedTariffId == null ? "0" : "1");
        o.put("reserveTime", -1);
        return o;
    }

    private JSONObject pool(String locationId, String tail) {
        JSONArray list = new JSONArray();
        for (ServerState.PoolNumber p : state.freePoolNumbers(locationId, tail)) {
            JSONObject item = new JSONObject();
            item.put("number", p.number);
            item.put("status", "0");
            list.add(item);
        }
        JSONObject o = new JSONObject();
        o.put("locationname", state.locations.get(locationId));
        o.put("poollist", list);
        return o;
    }

    private JSONObject alarm(User user, String calledNumber, JSONObject req) {
        JSONObject out = new JSONObject();
        String type = String.valueOf(req.getString("operationType"));
        JSONObject clock = req.getJSONObject("alarmClock");
        String id = clock != null ? clock.getString("clockid") : null;
        switch (type) {
            case "Insert":
            case "Update": {
                if (clock == null) throw new ServerError("4001", "闹钟信息为空");
                if (type.equals("Insert")) id = String.valueOf(state.now()) + user.alarms.size();
                else if (!user.alarms.containsKey(id)) throw new ServerError("4002", "闹钟不存在");
                Map<String, String> a = new HashMap<>();
                for (String k : clock.keySet()) a.put(k, clock.getString(k));
                JSONObject file = req.getJSONObject("file");
                if (file != null) a.put("filePath", file.getString("filePath"));
                a.put("clockid", id);
                a.put("callednumber", calledNumber);
                user.alarms.put(id, a);
                out.put("clockid", id);
                return out;
            }
            case "Delete":
                if (user.alarms.remove(id) == null) throw new ServerError("4002", "闹钟不存在");
                return out;
            case "Select": {
                JSONArray list = new JSONArray();
                for (Map<String, String> a : user.alarms.values()) {
                    if (id == null || id.equals(a.get("clockid"))) list.add(new JSONObject(new HashMap<String, Object>(a)));
                }
                if (id != null && list.isEmpty()) throw new ServerError("4002", "闹钟不存在");
                out.put("alarmlist", list);
                return out;
            }
            case "GetToken":
                out.put("token", user.authCode + "-" + state.now());
                return out;
            default:
                throw new ServerError("4003", "操作类型错误");
        }
    }

    private JSONObject device(User user, String op, JSONObject req) {
        JSONObject out = new JSONObject();
        switch (op) {
            case "query": {
                JSONArray list = new JSONArray();
                for (ServerState.Device d : user.devices) {
                    JSONObject o = new JSONObject();
                    o.put("subphone", d.number);
                    o.put("alias", d.alias);
                    o.put("callstatus", d.callStatus);
                    o.put("voicemo", d.voiceMo);
                    o.put("status", d.status);
                    o.put("remind", d.remind);
                    list.add(o);
                }
                out.put("devicelist", list);
                return out;
            }
            case "bind": {
                List<ServerState.PoolNumber> free = state.freePoolNumbers(null, null);
                if (free.isEmpty()) throw new ServerError(ServerState.ERR_NUMBER_TAKEN, "没有可用号码");
                ServerState.Device d = new ServerState.Device();
                d.number = free.get(0).number;
                free.get(0).owner = user.number;
                d.appId = req.getString("appid");
                d.packageName = req.getString("packagename");
                d.alias = req.getString("description");
                user.devices.add(d);
                out.put("subphone", d.number);
                return out;
            }
            case "remove": {
                ServerState.Device d = state.device(user, req.getString("subphone"));
                user.devices.remove(d);
                state.pool.get(d.number).owner = null;
                return out;
            }
            case "update":
                if (req.containsKey("subphonelist")) {
                    List<String> on = req.getJSONArray("subphonelist").toJavaList(String.class);
                    for (ServerState.Device d : user.devices) d.callStatus = on.contains(d.number) ? "on" : "off";
                } else if (req.containsKey("voicemo")) {
                    state.device(user, req.getString("subphone")).voiceMo = req.getString("voicemo");
                } else {
                    state.device(user, req.getString("subphone")).callStatus = req.getString("callstatus");
                }
                return out;
            case "remind":
                state.device(user, req.getString("subphone")).remind = req.getString("remind");
                return out;
            case "appcheck": {
                boolean bound = false;
                for (ServerState.Device d : user.devices) bound |= String.valueOf(d.packageName).equals(req.getString("packagename"));
                out.put("checkresult", bound ? "0" : "1");
                return out;
            }
            case "watchinfo": {
                JSONArray list = new JSONArray();
                for (ServerState.Device d : user.devices) {
                    JSONObject o = new JSONObject();
                    o.put("watchid", d.appId);
                    o.put("name", d.alias);
                    o.put("packagename", d.packageName);
                    list.add(o);
                }
                out.put("watchlist", list);
                return out;
            }
            case "dpaddress":
                out.put("dpplusadd", server.url() + "dp");
                return out;
            default:
                throw new ServerError("404", "未知接口 device/" + op);
        }
    }

    private JSONObject salesInfo(JSONObject req) {
        JSONObject root = req.getJSONObject("contractRoot");
        JSONObject head = root != null ? root.getJSONObject("head") : null;
        JSONObject body = root != null ? root.getJSONObject("body") : null;
        String phone = body != null ? body.getString("phoneNo") : null;
        User user;
        int vices;
        synchronized (state) {
            user = phone != null ? state.user(phone) : null;
            vices = user != null ? user.vices.size() : 0;
        }
        JSONObject outHead = new JSONObject();
        outHead.put("transactionId", head != null ? head.getString("transactionId") : null);
        outHead.put("respCode", user != null ? "0000" : "1001");
        outHead.put("respDesc", user != null ? "成功" : "号码不存在");
        JSONObject outBody = new JSONObject();
        outBody.put("phoneNo", phone);
        if (user != null) {
            outBody.put("salesInfo", "副号 " + vices + " 个");
        }
        JSONObject outRoot = new JSONObject();
        outRoot.put("head", outHead);
        outRoot.put("body", outBody);
        JSONObject out = new JSONObject();
        out.put("contractRoot", outRoot);
        return out;
    }

    private static JSONObject envelope(String retn, String desc, JSONObject body) {
        JSONObject header = new JSONObject();
        header.put("Retn", retn);
        header.put("Desc", desc);
        JSONObject o = new JSONObject();
        o.put("Header", header);
        o.put("Body", body != null ? body : new JSONObject());
        return o;
    }

    /** "token=abc,phonenumber=X,mcnnumber=Y" to a map; values may hold '=' (Base64). */
    static Map<String, String> headerFields(String header) {
        Map<String, String> map = new HashMap<>();
        if (header == null) return map;
        for (String part : header.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return map;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /** The number the app sent encrypted; an unreadable one is no number. */
    static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            throw new ServerError(ServerState.ERR_NO_SUCH_NUMBER, "号码为空");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = Arrays.copyOf(NUMBER_KEY.getBytes(StandardCharsets.UTF_8), 16);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ServerError(ServerState.ERR_NO_SUCH_NUMBER, "号码无法识别");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
