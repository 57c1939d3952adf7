// Stand-in for the operator's app server, API v1.0.0 (/ykdh/appserver/v1.0.0/...), the paths the
// older client (GlobalDHTSDK) calls: login and registration (also by IMSI), user info, vice
// numbers (order, cancel, alias, switches, timings, info), pool, cities, messages, feedback,
// version, config and resource checks, SMS alarms, the pool/tariff/bind calls of the V2 order
// screens. Each answer is computed from the same ServerState as the v2.0.0 handler, in the
// {"result":{"id","msg"},...} form the client parses.
package com.cmcc.server;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvonor.issac_globaldht_ndk.ndk.AESOperator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cmcc.server.ServerState.ServerError;
import com.cmcc.server.ServerState.User;
import com.cmcc.server.ServerState.Vice;

public class HdhV1Handler implements HttpHandler {

    private static final String PREFIX = "/ykdh/appserver/v1.0.0/";
    /** The number-location database the app ships in its assets (run from the project's root). */
    private static final String LOCATION_DB = "002_com/src/main/assets/numberLocation.db";

    private final ServerState state;
    /** authcode -> main number of the users that logged in through this API generation. */
    private final Map<String, String> authCodes = new HashMap<>();
    /** IMSI -> main number, bound at the first registration by IMSI. */
    private final Map<String, String> imsis = new HashMap<>();
    private int lastClockId;

    public HdhV1Handler(AppServer server) {
        this.state = server.state();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JSONObject req;
        try {
            req = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null) req = new JSONObject();
        String path = ex.getRequestURI().getPath();
        JSONObject out;
        try {
            synchronized (state) {
                out = dispatch(path.substring(PREFIX.length()), req);
            }
            if (!out.containsKey("result")) out.put("result", result("0000", "成功"));
        } catch (ServerError e) {
            out = new JSONObject();
            out.put("result", result(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            out = new JSONObject();
            out.put("result", result("9999", String.valueOf(e)));
        }
        send(ex, out);
    }

    private JSONObject dispatch(String op, JSONObject req) {
        JSONObject out = new JSONObject();
        switch (op) {
            case "test":
                out.put("text", req.getString("text"));
                return out;
            case "user/LoginDynaPwd":
                state.sendCode(req.getString("phoneNumber"));
                return out;
            case "user/register":
                return registered(state.login(req.getString("phoneNumber"), req.getString("dynaPwd")).number, out);
            case "user/autoregister": {
                // The network tells the number of the SIM: an IMSI stays bound to its first number.
                String number = req.getString("phoneNumber");
                String imsi = req.getString("imsi");
                if (imsi == null || imsi.isEmpty() || "null".equals(imsi)) {
                    throw new ServerError("1001", "无法识别SIM卡");
                }
                String bound = imsis.get(imsi);
                if (bound != null && !bound.equals(number)) {
                    throw new ServerError("1004", "号码与SIM卡不符");
                }
                state.loginByPassToken(state.issuePassToken(number));
                imsis.put(imsi, number);
                return registered(number, out);
            }
            case "user/htxzregister": {
                String number = state.loginByPassToken(req.getString("token")).number;
                out.put("phonenumber", number);
                return registered(number, out);
            }
            case "version":
                // result id "1" with the latest version only for a client older than it; an up-to-date
                // client gets the plain success id, which the client takes as "nothing newer"
                if (HdhV2Handler.compareVersions(state.latestVersion, req.getString("version")) > 0) {
                    out.put("result", result("1", "成功"));
                    out.put("latest", version());
                }
                return out;
            case "confupdate":
                out.put("dataver", req.getString("dataver"));
                return out;
            case "resource/check":
                out.put("ResourceInfoList", new JSONArray());
                return out;
            case "subPhone/OpenLoc": {
                // the open cities, each under its province
                Map<String, JSONArray> provinces = new LinkedHashMap<>();
                for (Map.Entry<String, String> loc : state.locations.entrySet()) {
                    JSONObject city = new JSONObject();
                    city.put("locationid", loc.getKey());
                    city.put("locationname", loc.getValue());
                    city.put("numavailable", state.freePoolNumbers(loc.getKey(), null).isEmpty() ? "0" : "1");
                    String province = state.provinces.get(loc.getKey());
                    if (!provinces.containsKey(province)) provinces.put(province, new JSONArray());
                    provinces.get(province).add(city);
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<String, JSONArray> p : provinces.entrySet()) {
                    JSONObject province = new JSONObject();
                    province.put("province", p.getKey());
                    province.put("list", p.getValue());
                    list.add(province);
                }
                out.put("locationlist", list);
                String own = req.getString("authcode") != null ? authCodes.get(req.getString("authcode")) : null;
                if (own != null) ownLocation(own, out);
                return out;
            }
            case "user/adalarmclock":
                return alarm(req);
            default:
                break;
        }
        User user = userOf(req.getString("authcode"));
        String subphone = req.getString("subphone");
        boolean on = "1".equals(req.getString("flag"));
        String mainTail = user.number.substring(Math.max(0, user.number.length() - 4));
        switch (op) {
            case "user/login":
                return out;
            case "user/info": {
                JSONArray list = new JSONArray();
                for (Vice v : user.vices) {
                    if (!"3".equals(v.business)) list.add(info(v));
                }
                out.put("subPhoneList", list);
                out.put("dialogtip", "");
                return out;
            }
            case "subPhone/infoget":
                out.put("subPhoneinfo", info(active(user, subphone)));
                return out;
            case "subPhone/pool": {
                // "0" is the city of the user's own number (any city when it is unknown); "personal"
                // offers the free numbers that end with the main number's last four digits
                String area = req.getString("areaCode");
                String name = state.locations.get(area);
                if ("0".equals(area)) {
                    JSONObject own = ownLocation(user.number);
                    area = own.getString("locationid");
                    name = own.getString("locationname");
                }
                JSONArray list = poolNumbers(area, "personal".equals(req.getString("strategy")) ? mainTail : null)
                        .getJSONArray("poollist");
                if (list.isEmpty()) throw new ServerError("1003", (name == null ? "该地区" : name) + "暂无可选号码");
                out.put("poollist", list);
                out.put("Locationname", name);
                return out;
            }
            case "subPhone/dynacode":
                if (!state.pool.containsKey(subphone)) throw new ServerError(ServerState.ERR_NO_SUCH_NUMBER, "号码不存在");
                state.sendCode(user.number);
                return out;
            case "subPhone/confir":
                state.login(user.number, req.getString("dynacode"));
                state.order(user, subphone, null);
                return out;
            case "subPhone/cancle":
                state.cancel(user, active(user, subphone).number);
                return out;
            case "subPhone/alias":
                active(user, subphone).alias = req.getString("alias");
                return out;
            case "subPhone/switch":
                active(user, subphone).powerOn = on;
                return out;
            case "subPhone/vironoff":
                active(user, subphone).callOn = on;
                return out;
            case "subPhone/msgonoff":
                active(user, subphone).smsOn = on;
                return out;
            case "subPhone/callreminder":
                // an empty number means all of the user's numbers, as in v2.0.0
                if (subphone == null || subphone.isEmpty()) {
                    for (Vice v : user.vices) v.callReminder = on;
                } else {
                    active(user, subphone).callReminder = on;
                }
                return out;
            case "subPhone/timing": {
                Vice v = active(user, subphone);
                String[] suffix = {"", "2"};
                for (int i = 0; i < 2; i++) {
                    if (req.containsKey("switchstate" + suffix[i])) {
                        v.timing[i] = new String[]{req.getString("switchstate" + suffix[i]), req.getString("begin" + suffix[i]),
                                req.getString("end" + suffix[i]), req.getString("date" + suffix[i])};
                    }
                }
                return out;
            }
            case "subPhone/smsfetch":
                active(user, subphone).unreadSms = 0;
                return out;
            case "msgquery": {
                JSONArray list = new JSONArray();
                for (Map<String, String> m : user.pushMessages) {
                    JSONObject item = new JSONObject();
                    item.put("source", m.get("source"));
                    item.put("content", m.get("content"));
                    item.put("sendtime", m.get("sendtime"));
                    list.add(item);
                }
                out.put("msgList", list);
                return out;
            }
            case "marketing": {
                JSONArray list = new JSONArray();
                for (Map<String, String> m : state.marketing) list.add(new JSONObject(new HashMap<String, Object>(m)));
                out.put("marketingactivitylist", list);
                return out;
            }
            case "feedback":
                user.feedback.add(req.getString("content") + " / " + req.getString("contact"));
                return out;
            case "subPhone/virapply":
                state.order(user, subphone, null);
                return out;
            case "subPhone/poolinfo": {
                // personal while free numbers of the user's own city (any city when it is unknown) end
                // with the same four digits as the main number: what subPhone/pool offers for "personal"
                String own = ownLocation(user.number).getString("locationid");
                out.put("poolstrategy", state.freePoolNumbers(own, mainTail).isEmpty() ? "standard" : "personal");
                return out;
            }
            case "subPhone/poolsub": {
                String loc = req.getString("locationid");
                if ("0".equals(loc)) {
                    // the default id is the city of the user's own number (any city when it is unknown)
                    loc = ownLocation(user.number).getString("locationid");
                }
                if (state.freePoolNumbers(loc, null).isEmpty()) throw new ServerError(ServerState.ERR_NUMBER_TAKEN, "没有可用号码");
                String tail = req.getString("tailnum");
                out.put("normalpool", poolNumbers(loc, null));
                JSONObject tailPool = poolNumbers(loc, tail);
                if (tail == null || tail.isEmpty()) tailPool.put("poollist", new JSONArray());
                out.put("tailpool", tailPool);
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
                return out;
            }
            case "subPhone/bindsub":
                state.order(user, subphone, req.getString("tariffid"));
                return out;
            default:
                throw new ServerError("404", "no such path");
        }
    }

    private JSONObject registered(String number, JSONObject out) {
        String authCode = state.user(number).authCode;
        authCodes.put(authCode, number);
        out.put("authcode", authCode);
        return out;
    }

    /** {"Locationname":..,"poollist":[numbers]} of the free numbers of a location (all when null). */
    private JSONObject poolNumbers(String locationId, String tail) {
        JSONArray list = new JSONArray();
        for (ServerState.PoolNumber p : state.freePoolNumbers(locationId, tail)) {
            list.add(p.number);
        }
        JSONObject o = new JSONObject();
        o.put("Locationname", locationId == null ? "" : state.locations.get(locationId));
        o.put("poollist", list);
        return o;
    }

    /** The number's own location (see below), empty when it is unknown. */
    private static JSONObject ownLocation(String number) {
        JSONObject own = new JSONObject();
        ownLocation(number, own);
        return own;
    }

    /** Province, city name and location id (area code) of the number, from the number-location data the app ships. */
    private static void ownLocation(String number, JSONObject out) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(LOCATION_DB, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT address, code2 FROM city_code WHERE code1 = (SELECT CODE2 FROM ["
                + number.substring(0, 3) + "] WHERE CODE1 <= CAST(? AS INTEGER) AND CAST(? AS INTEGER) <= CODE1 + ENDCODE)",
                new String[]{"1" + number.substring(3, 7), "1" + number.substring(3, 7)})) {
            if (c.moveToFirst()) {
                String[] address = c.getString(0).split(" ");
                out.put("province", address[0]);
                out.put("locationname", address[address.length - 1]);
                out.put("locationid", "0" + c.getString(1));
            }
        } catch (SQLiteException e) {
            // no data, or no segment table for the number's prefix: no own location
        }
    }

    private User userOf(String authCode) {
        String number = authCode != null ? authCodes.get(authCode) : null;
        if (number == null) {
            throw new ServerError(ServerState.ERR_NOT_LOGGED_IN, "用户未登录");
        }
        return state.user(number);
    }

    /** A vice number of the user that is not cancelled. */
    private Vice active(User user, String number) {
        Vice v = state.vice(user, number);
        if ("3".equals(v.business)) {
            throw new ServerError(ServerState.ERR_NO_SUCH_NUMBER, "副号已取消");
        }
        return v;
    }

    private static JSONObject info(Vice v) {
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
        return o;
    }

    private JSONObject version() {
        JSONObject latest = new JSONObject();
        latest.put("version", state.latestVersion);
        latest.put("url", state.latestVersionUrl);
        latest.put("desc", state.latestVersionDesc);
        return latest;
    }

    /** SMS alarms of the main number named in the request, kept on its user. */
    private JSONObject alarm(JSONObject req) {
        JSONObject out = new JSONObject();
        String op = req.getString("operationType");
        if ("token".equals(op)) {
            out.put("code", "0");
            // The client decrypts the upload token with its AES key, so it goes out encrypted.
            try {
                out.put("token", AESOperator.getInstance().encrypt(Long.toHexString(state.now())));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return out;
        }
        User user = state.user(req.getString("mainnumber"));
        if (user == null) throw new ServerError(ServerState.ERR_NOT_LOGGED_IN, "用户未登录");
        String clockId = req.getString("clockid");
        if ("add".equals(op)) {
            clockId = String.valueOf(++lastClockId);
            out.put("clockid", clockId);
        } else if (!user.alarms.containsKey(clockId)) {
            throw new ServerError("1", "闹钟不存在");
        }
        if ("delete".equals(op)) {
            user.alarms.remove(clockId);
        } else {
            Map<String, String> alarm = new HashMap<>();
            for (String k : req.keySet()) alarm.put(k, req.getString(k));
            user.alarms.put(clockId, alarm);
        }
        out.put("code", "0");
        out.put("msg", "成功");
        return out;
    }

    private static JSONObject result(String id, String msg) {
        JSONObject r = new JSONObject();
        r.put("id", id);
        r.put("msg", msg);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, JSONObject json) throws IOException {
        byte[] bytes = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
