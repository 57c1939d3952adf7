// Stand-in for the operator's app server (its data): the one in-memory state that every API
// generation's handler of the replacement server (AppServer) reads and changes.
package com.cmcc.server;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users (by main number), the login codes sent to a number, sessions (tokens with an expiry on the
 * server's clock), each user's vice numbers with their switches and timings, the number pool, the
 * tariffs, devices, and what the app reported (feedback, active logs, ad events). Every method is
 * synchronized; a handler that needs several steps at once synchronizes on the state.
 */
public class ServerState {

    public static final int MAX_VICE = 3;
    public static final long TOKEN_LIFETIME = 24L * 3600 * 1000;

    /** An answer the app handles as an error: code and text go into the response header. */
    public static class ServerError extends RuntimeException {
        public final String code;

        public ServerError(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public static final String ERR_NO_CODE = "2002";
    public static final String ERR_WRONG_CODE = "2001";
    public static final String ERR_BAD_TOKEN = "2003";
    public static final String ERR_NO_SUCH_NUMBER = "3001";
    public static final String ERR_NUMBER_TAKEN = "3002";
    public static final String ERR_VICE_LIMIT = "3003";
    public static final String ERR_NO_SUCH_TARIFF = "3004";
    public static final String ERR_NO_SUCH_DEVICE = "8402";
    public static final String ERR_NOT_LOGGED_IN = "9003";
    public static final String ERR_TOKEN_EXPIRED = "9004";

    public static class Vice {
        public String number;
        public String order;
        public String alias = "";
        public String tariffId;
        /** "0" normal, "2" applying, "3" cancelling (the app's business codes). */
        public String business = "0";
        public boolean powerOn = true;
        public boolean callOn = true;
        public boolean smsOn = true;
        public boolean callReminder;
        public boolean welcomeSms;
        public boolean heMessage;
        public int unreadSms;
        /** Two timing slots: status, on time, off time, date (weekdays). */
        public final String[][] timing = {{"0", "", "", ""}, {"0", "", "", ""}};
        public String reservedTariffId;
        public long expireTime;

        /** First digit: 1 off, 2 calls off, 3 SMS off, 4 both off, 0 on; fourth: reminder. */
        public String state() {
            char first = !powerOn ? '1' : (!callOn && !smsOn) ? '4' : !callOn ? '2' : !smsOn ? '3' : '0';
            return first + "00" + (callReminder ? '1' : '0') + "00000";
        }
    }

    public static class Device {
        public String number;
        public String alias;
        public String appId;
        public String packageName;
        public String callStatus = "on";
        public String voiceMo = "on";
        public String remind = "1";
        public String status = "0";
    }

    public static class User {
        public final String number;
        public final String authCode = UUID.randomUUID().toString().replace("-", "");
        public final List<Vice> vices = new ArrayList<>();
        public final List<Device> devices = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        public final List<Map<String, String>> pushMessages = new ArrayList<>();
        public final Map<String, Map<String, String>> alarms = new LinkedHashMap<>();
        public String aoiToken;
        public int activeLogs;

        User(String number) {
            this.number = number;
        }

        public Vice vice(String number) {
            for (Vice v : vices) {
                if (v.number.equals(number)) return v;
            }
            return null;
        }
    }

    public static class Session {
        public final String token;
        public final String number;
        public final long expiresAt;

        Session(String token, String number, long expiresAt) {
            this.token = token;
            this.number = number;
            this.expiresAt = expiresAt;
        }
    }

    /** A pool number and the location it belongs to; owner is null while it is free. */
    public static class PoolNumber {
        public final String number;
        public final String locationId;
        public String owner;

        public PoolNumber(String number, String locationId) {
            this.number = number;
            this.locationId = locationId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> passTokens = new LinkedHashMap<>();
    public final Map<String, String> locations = new LinkedHashMap<>();
    /** Location id to the province its city lies in. */
    public final Map<String, String> provinces = new LinkedHashMap<>();
    public final Map<String, PoolNumber> pool = new LinkedHashMap<>();
    /** Tariff id to {fee in fen, description}. */
    public final Map<String, String[]> tariffs = new LinkedHashMap<>();
    public final List<Map<String, String>> marketing = new ArrayList<>();
    public final List<Map<String, String>> ads = new ArrayList<>();
    public final List<String> adEvents = new ArrayList<>();
    public String latestVersion = "4.7.3";
    public String latestVersionUrl = "";
    public String latestVersionDesc = "";

    public ServerState() {
        locations.put("0571", "杭州");
        locations.put("010", "北京");
        provinces.put("0571", "浙江");
        provinces.put("010", "北京");
        for (String loc : locations.keySet()) {
            String prefix = "0571".equals(loc) ? "1440571" : "1440010";
            for (int i = 0; i < 12; i++) {
                String n = prefix + String.format("%04d", 1000 + i * 37);
                pool.put(n, new PoolNumber(n, loc));
            }
        }
        tariffs.put("100000", new String[]{"1000", "月"});
        tariffs.put("100001", new String[]{"500", "月(仅短信)"});
    }

    // ---------------------------------------------------------------- clock, login and sessions

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock on, e.g. past the lifetime of the tokens it gave out. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Sends (records) a fresh 6-digit login code for the number and returns it. */
    public synchronized String sendCode(String number) {
        if (number == null || !number.matches("1\\d{10}")) {
            throw new ServerError(ERR_NO_SUCH_NUMBER, "手机号码不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(number, code);
        return code;
    }

    /** The last code sent to the number by SMS, null if none is outstanding. */
    public synchronized String codeSentTo(String number) {
        return codes.get(number);
    }

    /** Checks the code last sent to the number (good for each API generation's login), creates the user if new, opens a session. */
    public synchronized Session login(String number, String code) {
        String sent = codes.get(number);
        if (sent == null) {
            throw new ServerError(ERR_NO_CODE, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new ServerError(ERR_WRONG_CODE, "验证码错误");
        }
        return openSession(number);
    }

    /** A pass token (from the sign-in service) that logs its number in once. */
    public synchronized String issuePassToken(String number) {
        String token = UUID.randomUUID().toString();
        passTokens.put(token, number);
        return token;
    }

    /** A pass token this state issued, else one the sign-in service issued for its number. */
    public synchronized Session loginByPassToken(String token) {
        String number = token != null ? passTokens.remove(token) : null;
        if (number == null && token != null) number = signedIn(token);
        if (number == null) {
            throw new ServerError(ERR_BAD_TOKEN, "登录凭证无效");
        }
        return openSession(number);
    }

    /** Asks the sign-in service (at the app's setting, system property cmcc.sso.server) whose token this is. */
    private static String signedIn(String token) {
        String server = System.getProperty("cmcc.sso.server");
        if (server == null) return null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/openapi/tokenValidate").openConnection();
            c.setRequestProperty("token", token);
            return "103000".equals(c.getHeaderField("resultCode")) ? c.getHeaderField("msisdn") : null;
        } catch (IOException e) {
            return null;
        }
    }

    private Session openSession(String number) {
        if (!users.containsKey(number)) {
            users.put(number, new User(number));
        }
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), number, now() + TOKEN_LIFETIME);
        sessions.put(s.token, s);
        return s;
    }

    /** The user of a live session; 9003 without a known token, 9004 once it has expired. */
    public synchronized User userOf(String token) {
        Session s = token != null ? sessions.get(token) : null;
        if (s == null) {
            throw new ServerError(ERR_NOT_LOGGED_IN, "用户未登录");
        }
        if (now() > s.expiresAt) {
            sessions.remove(token);
            throw new ServerError(ERR_TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return users.get(s.number);
    }

    public synchronized User user(String number) {
        return users.get(number);
    }

    /** The user of a number, created when the number has not signed in yet. */
    public synchronized User account(String number) {
        if (!users.containsKey(number)) {
            users.put(number, new User(number));
        }
        return users.get(number);
    }

    // ---------------------------------------------------------------- vice numbers

    /** The user's vice number, or 3001. */
    public synchronized Vice vice(User user, String number) {
        Vice v = number != null ? user.vice(number) : null;
        if (v == null) {
            throw new ServerError(ERR_NO_SUCH_NUMBER, "副号不存在");
        }
        return v;
    }

    /** Pool numbers of a location (all when null/empty) that are free; tail filters by ending. */
    public synchronized List<PoolNumber> freePoolNumbers(String locationId, String tail) {
        List<PoolNumber> list = new ArrayList<>();
        for (PoolNumber p : pool.values()) {
            if (p.owner == null && (locationId == null || locationId.isEmpty() || p.locationId.equals(locationId))
                    && (tail == null || p.number.endsWith(tail))) {
                list.add(p);
            }
        }
        return list;
    }

    /** Orders a free pool number as the user's next vice number (orders 1 to 3). */
    public synchronized Vice order(User user, String number, String tariffId) {
        PoolNumber p = number != null ? pool.get(number) : null;
        if (p == null) {
            throw new ServerError(ERR_NO_SUCH_NUMBER, "号码不存在");
        }
        if (p.owner != null) {
            throw new ServerError(ERR_NUMBER_TAKEN, "号码已被占用");
        }
        if (tariffId != null && !tariffId.isEmpty() && !tariffs.containsKey(tariffId)) {
            throw new ServerError(ERR_NO_SUCH_TARIFF, "资费不存在");
        }
        if (user.vices.size() >= MAX_VICE) {
            throw new ServerError(ERR_VICE_LIMIT, "副号数量已达上限");
        }
        String order = null;
        for (int i = 1; i <= MAX_VICE && order == null; i++) {
            boolean used = false;
            for (Vice v : user.vices) used |= String.valueOf(i).equals(v.order);
            if (!used) order = String.valueOf(i);
        }
        Vice v = new Vice();
        v.number = number;
        v.order = order;
        v.tariffId = tariffId == null || tariffId.isEmpty() ? "100000" : tariffId;
        v.expireTime = now() + 30L * 24 * 3600 * 1000;
        p.owner = user.number;
        user.vices.add(v);
        return v;
    }

    /** Cancellation: the number stays the user's, in state "cancelling", until it is resumed. */
    public synchronized void cancel(User user, String number) {
        Vice v = vice(user, number);
        v.business = "3";
        v.powerOn = false;
    }

    /** Recovery of a cancelled number, with the tariff chosen for it. */
    public synchronized void resume(User user, String number, String tariffId) {
        Vice v = vice(user, number);
        if (tariffId != null && !tariffId.isEmpty()) {
            if (!tariffs.containsKey(tariffId)) throw new ServerError(ERR_NO_SUCH_TARIFF, "资费不存在");
            v.tariffId = tariffId;
        }
        v.business = "0";
        v.powerOn = true;
    }

    // ---------------------------------------------------------------- devices

    public synchronized Device device(User user, String number) {
        for (Device d : user.devices) {
            if (d.number.equals(number)) return d;
        }
        throw new ServerError(ERR_NO_SUCH_DEVICE, "设备不存在");
    }
}
