/*
 * Keeps HTTP cookies grouped by URI in memory and mirrors them to a private SharedPreferences file
 * so they survive restarts. Preferences hold three kinds of keys: one key with the joined list of
 * URIs, one key per URI string with the joined names of its cookies, and one key per cookie
 * (prefix, URI and name) holding the cookie as JSON. The constructor rebuilds the three in-memory
 * collections from those keys and then drops expired cookies. saveCookie, removeCookie and
 * clearAll change memory and preferences together in one editor commit. The nested cookie type
 * turns an HttpCookie plus an absolute expiry time into JSON and back.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cookie store that persists cookies using SharedPreferences.
 * URIs and cookie names are stored Base64 encoded and joined with a separator.
 */
class WTPersistentCookieStore {
    /**
     * Name of the preferences file; it is opened with MODE_PRIVATE.
     */
    private static final String storeName = "WTOptimizeCookieStore";
    /**
     * Prepended to the URI string and the cookie name to form the key that holds one cookie's
     * JSON.
     */
    private static final String cookiePrefix = "WTCookiePrefix";
    private static final String urisKey = "WTOptimizeCookieURIs";
    /**
     * Base64 output has no colon, so the separator can never appear inside an encoded token.
     */
    private static final String separator = ":";
    private SharedPreferences prefs = null;
    private Context context = null;

    /**
     * cookiesByUri and namesByUri are both keyed by uri.toString() and kept in step, so each
     * cookie list has a matching list of cookie names.
     */
    private ConcurrentHashMap< String, List< SerializableCookie> > cookiesByUri = null;
    private ConcurrentHashMap< String, List< String> > namesByUri = null;
    /**
     * Order in which URIs were first seen; joinEncoded of this list is what gets written under
     * urisKey.
     */
    private List< String > uris = null;
    private String encodedUris = null;

    /**
     * Reads the URI list first, then each URI's name list, then each cookie's JSON, because every
     * key in that chain is built from the value read before it.
     */
    protected WTPersistentCookieStore(final Context context) {
        prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        this.context = context;

        // Load any previously stored cookies
        cookiesByUri = new ConcurrentHashMap< String, List< SerializableCookie>>();
        namesByUri = new ConcurrentHashMap< String, List< String>>();
        uris = new ArrayList< String>();

        // Load the URIs
        encodedUris = prefs.getString(urisKey, null);
        // An absent or empty URI list means nothing was stored, and the expiry sweep is skipped
        // too.
        if(!WTStringUtils.isNullOrEmpty(encodedUris)) {
            // joinEncoded ends with a separator, so splitting leaves an empty last token; it
            // decodes to an empty string, which the check below skips.
            String[] tokens = TextUtils.split(encodedUris, separator);
            // For each URI load its cookie names
            for(String token : tokens) {
                String uriString = new String(Base64.decode(token.getBytes(), Base64.DEFAULT));
                // A URI already loaded is skipped, so a duplicate token does not reload its
                // cookies.
                if(!WTStringUtils.isNullOrEmpty(uriString) && !uris.contains(uriString)) {
                    uris.add(uriString);
                    String encodedNames = prefs.getString(uriString, null);
                    // For each name load the cookie
                    if(!WTStringUtils.isNullOrEmpty(encodedNames)) {
                        String[] namesArray = TextUtils.split(encodedNames, separator);
                        List< String> names = new ArrayList< String>();
                        for(String encName : namesArray) {
                            if(!WTStringUtils.isNullOrEmpty(encName)) {
                                String name = new String(Base64.decode(encName.getBytes(), Base64.DEFAULT));
                                // Duplicate names in the stored list are kept only once.
                                if(!names.contains(name)) {
                                    names.add(name);
                                }
                            }
                        }
                        namesByUri.put(uriString, names);

                        List< SerializableCookie> cookies = new ArrayList< SerializableCookie>();
                        for(String encodedName : namesArray) {
                            // Rebuilds the per-cookie key written by saveCookie from the prefix,
                            // the raw URI string and the decoded name.
                            String name = cookiePrefix + uriString + new String(Base64.decode(encodedName.getBytes(), Base64.DEFAULT));
                            if(!WTStringUtils.isNullOrEmpty(name)) {
                                String encodedCookie = prefs.getString(name, null);
                                if(!WTStringUtils.isNullOrEmpty(encodedCookie)) {
                                    SerializableCookie cookie = decodeCookie(encodedCookie);
                                    if(cookie != null) {
                                        cookies.add(cookie);
                                    }
                                }
                            }
                        }
                        cookiesByUri.put(uriString, cookies);
                    } // else there are no names for this uri
                }
            }

            // Remove any expired cookies
            removeExpired(new Date());
        }
    }

    /**
     * Drops every cookie that fails either expiry check from memory and from preferences, then
     * rewrites the affected name lists. Returns true if any cookie was removed.
     */
    private boolean removeExpired(Date date) {
        SharedPreferences.Editor editor = prefs.edit();
        boolean entryHasChanged = false;
        for(Map.Entry<String, List<SerializableCookie>> entry : cookiesByUri.entrySet()) {
            String uriString = entry.getKey();
            List<SerializableCookie> cookies = entry.getValue();
            List<String> names = namesByUri.get(uriString);
            Iterator<SerializableCookie> iterator = cookies.iterator();
            while(iterator.hasNext()) {
                SerializableCookie cookie = iterator.next();
                // HttpCookie measures maxAge from its own creation, which for a decoded cookie is
                // the load time, so this check alone would not carry across restarts.
                if(cookie.getCookie().hasExpired()) {
                    iterator.remove();
                    names.remove(cookie.getName());
                    editor.remove(cookiePrefix + uriString + cookie.getName());
                    entryHasChanged = true;
                } else {
                    // The stored absolute expiry in milliseconds is the second test. For example,
                    // expire 1000 with date 2000 removes the cookie, and the default expire of -1
                    // is always removed.
                    long currentTimestamp = date.getTime();
                    if(cookie.expire < currentTimestamp) {
                        iterator.remove();
                        names.remove(cookie.getName());
                        editor.remove(cookiePrefix + uriString + cookie.getName());
                        entryHasChanged = true;
                    }
                }
            }

            if(entryHasChanged) {
                String encodedNames = joinEncoded(names);
                // When no names are left, the URI's name key is deleted instead of being stored as
                // an empty string.
                if(WTStringUtils.isNullOrEmpty(encodedNames)) {
                    editor.remove(uriString);
                } else {
                    editor.putString(uriString , encodedNames);
                }
            }
        }

        // commit() writes synchronously, so the sweep is on disk before the constructor returns.
        editor.commit();

        return entryHasChanged;
    }

    /**
     * Adds a cookie under the URI, or replaces one with the same name. The name list is rewritten
     * only when a new name is added, and the cookie's JSON is always written.
     */
    protected synchronized void saveCookie(final URI uri, final SerializableCookie cookie) {
        String uriString = uri.toString();

        SharedPreferences.Editor editor = prefs.edit();
        if(cookiesByUri.containsKey(uriString)) {
            List< SerializableCookie> cookies = cookiesByUri.get(uriString);
            List< String> uriNames = namesByUri.get(uriString);

            boolean encodedNamesHaveChanged = false;
            boolean found = false;
            // The list is changed inside the for-each loop, and the break that follows ends
            // iteration before the iterator can detect the change.
            for(SerializableCookie cook : cookies) {
                if(cook.getName().equals(cookie.getName())) {
                    cookies.remove(cook);
                    cookies.add(cookie);
                    found = true;
                    break;
                }
            }

            // A new name goes to the end of both the name list and the cookie list.
            if(!found) {
                uriNames.add(cookie.getName());
                encodedNamesHaveChanged = true;
                cookies.add(cookie);
            }

            if(encodedNamesHaveChanged) {
                String encodedNames = joinEncoded(uriNames);
                editor.putString(uriString, encodedNames);
            }
        } else {
            // For a URI not seen before, it creates both lists, appends the URI to the ordered
            // list and rewrites the stored URI list and name list.
            List< SerializableCookie> cookies = new ArrayList< SerializableCookie>();
            cookies.add(cookie);
            cookiesByUri.put(uriString, cookies);
            List< String> uriNames = new ArrayList< String>();
            uriNames.add(cookie.getName());
            uris.add(uriString);
            namesByUri.put(uriString, uriNames);
            encodedUris = joinEncoded(uris);
            editor.putString(urisKey, encodedUris);
            String encodedNames = joinEncoded(uriNames);
            editor.putString(uriString, encodedNames);
        }

        // Runs for both the new and the replaced case, so the stored JSON always matches the
        // latest cookie.
        String cookieString = encodeCookie(cookie);
        editor.putString(cookiePrefix + uriString + cookie.getName(), cookieString);
        editor.commit();
    }

    /**
     * Returns null for a null URI or one with no cookies. Otherwise it returns the list held in
     * cookiesByUri itself, not a copy.
     */
    protected synchronized List< SerializableCookie> getCookies(URI uri) {
        if(uri == null) {
            return null;
        }

        String uriString = uri.toString();
        return cookiesByUri.get(uriString);
    }

    /**
     * Flattens every URI's cookies into one new list; returns null, not an empty list, when no URI
     * is stored.
     */
    protected List<SerializableCookie> getAllCookies() {
        if(cookiesByUri.size() <= 0) {
            return null;
        }

        List<SerializableCookie> cookies = new ArrayList<SerializableCookie>();
        for(Map.Entry<String, List<SerializableCookie>> entry : cookiesByUri.entrySet()) {
            cookies.addAll(entry.getValue());
        }
        return cookies;
    }

    /**
     * Each stored URI string that URI.create rejects is logged and left out of the result, not
     * thrown.
     */
    protected synchronized List< URI> getUris() {
        List< URI> uriList = new ArrayList< URI>();
        for(String uriString : uris) {
            URI uri = null;
            try {
                uri = URI.create(uriString);
                uriList.add(uri);
            } catch(IllegalArgumentException e) {
                Logger2.error("Error creating URI  from " + uriString , e);
            }
        }
        return uriList;
    }

    /**
     * Removes the cookie with a matching name from memory and rewrites the name list. It always
     * returns true, whether or not a match was found.
     */
    protected synchronized boolean removeCookie(final URI uri, final SerializableCookie cookie) {
        String uriString = uri.toString();

        SharedPreferences.Editor editor = prefs.edit();
        if(cookiesByUri.containsKey(uriString)) {
            List< SerializableCookie> cookies = cookiesByUri.get(uriString);
            for(SerializableCookie cook : cookies) {
                if(cook.getName().equals(cookie.getName())) {
                    cookies.remove(cook);
                    List< String> uriNames = namesByUri.get(uriString);
                    uriNames.remove(cookie.getName());
                    // When the last cookie of a URI goes, the URI is dropped from every collection
                    // and from the stored URI list, and its name key is deleted.
                    if((uriNames.size() == 0) && (cookies.size() == 0)) {
                        namesByUri.remove(uriString);
                        cookiesByUri.remove(uriString);
                        uris.remove(uriString);
                        encodedUris = joinEncoded(uris);
                        editor.putString(urisKey, encodedUris);
                        editor.remove(uriString);
                    } else {
                        String encodedNames = joinEncoded(uriNames);
                        editor.putString(uriString, encodedNames);
                    }

                    break;
                }
            }
        }

        // Outside the if, so the per-cookie key is deleted even when the URI is not known in
        // memory.
        editor.remove(cookiePrefix + uriString + cookie.getName());
        editor.commit();
        return true;
    }

    /**
     * Deletes every cookie key and name key reachable from the URI list before clearing memory,
     * since those keys can only be found through the lists being cleared.
     */
    protected synchronized boolean clearAll( ) {
        SharedPreferences.Editor editor = prefs.edit();
        for(String uriString : uris) {
            List< String> uriNames = namesByUri.get(uriString);
            if(uriNames != null) {
                for(String name : uriNames) {
                    editor.remove(cookiePrefix + uriString + name);
                }
            }
            editor.remove(uriString);
        }

        uris.clear();
        cookiesByUri.clear();
        namesByUri.clear();
        // The cached joined form is reset to match the now empty URI list.
        encodedUris = "";
        editor.remove(urisKey);
        editor.commit();

        return true;
    }

    /**
     * Uses the cookie's JSON form from toString; null in gives null out.
     */
    private String encodeCookie(SerializableCookie cookie) {
        if(cookie == null) {
            return null;
        }
        return cookie.toString();
    }

    /**
     * Parse errors are logged inside the constructor, so this never returns null.
     */
    private SerializableCookie decodeCookie(String cookieString) {
        return new SerializableCookie(cookieString);
    }

    /**
     * Base64-encodes each string and appends the separator to each, so ["a","b"] gives "YQ==" and
     * "Yg==" each followed by a colon, trailing one included; an empty list gives "". The line
     * breaks that the DEFAULT flag adds are ignored when decoding.
     */
    private String joinEncoded(List< String> list) {
        String encoded = "";
        for(String s : list) {
            encoded += new String(Base64.encode(s.getBytes(), Base64.DEFAULT)) + separator;
        }

        return encoded;
    }

    /**
     * Wraps an HttpCookie together with an absolute expiry in epoch milliseconds. It has two
     * formats: JSON through toString and the String constructor, and Java serialization through
     * writeObject and readObject.
     */
    @NBSInstrumented
    protected class SerializableCookie implements Serializable {
        private final String NAME = "name";
        private final String VALUE = "value";
        private final String COMMENT = "comment";
        private final String COMMENT_URL = "commentURL";
        private final String DISCARD = "discard";
        private final String DOMAIN = "domain";
        private final String MAX_AGE = "maxAge";
        private final String PATH = "path";
        private final String PORT_LIST = "portList";
        private final String SECURE = "secure";
        private final String VERSION = "version";
        private final String EXPIRE = "expire";

        private HttpCookie realCookie = null;
        /**
         * A value of -1 means no expiry has been set, and both expiry checks treat it as already
         * expired.
         */
        private long expire = -1;

        /**
         * Missing name or value become "" through optString; missing comment, comment URL, domain,
         * path or port list become null. The other fields use get methods,
         * which throw on a missing key. The exception is logged, later fields keep their defaults,
         * and expire stays -1, so the cookie is removed on the next expiry sweep.
         */
        protected SerializableCookie(String cookieString) {
            try {
                JSONObject json = new JSONObject(cookieString);
                realCookie = new HttpCookie(json.optString(NAME), json.optString(VALUE));
                realCookie.setComment(json.optString(COMMENT, null));
                realCookie.setCommentURL(json.optString(COMMENT_URL, null));
                realCookie.setDiscard(json.getBoolean(DISCARD));
                realCookie.setDomain(json.optString(DOMAIN, null));
                realCookie.setMaxAge(json.getLong(MAX_AGE));
                realCookie.setPath(json.optString(PATH, null));
                realCookie.setPortlist(json.optString(PORT_LIST, null));
                realCookie.setSecure(json.getBoolean(SECURE));
                realCookie.setVersion(json.getInt(VERSION));
                expire = json.getLong(EXPIRE);
            } catch(JSONException e) {
                Logger2.error("SerializableCookie exception:" + e.getMessage());
            }
        }

        /**
         * This constructor and the next leave expire at -1, so unless setExpire is called, the
         * cookie counts as expired.
         */
        protected SerializableCookie(String name, String value) {
            realCookie = new HttpCookie(name, value);
        }

        protected SerializableCookie(HttpCookie cookie) {
            realCookie = cookie;
        }

        protected HttpCookie getCookie() {
            return realCookie;
        }

        /**
         * Also sets maxAge from the time left. For example, an expire 60000 ms from now gives
         * maxAge 60, and an expire in the past gives a negative maxAge.
         */
        protected void setExpire(long expire) {
            this.expire = expire;
            long currentTime = new Date().getTime();
            long maxAgeSeconds = (expire - currentTime) / 1000;
            realCookie.setMaxAge(maxAgeSeconds);
        }

        protected long getExpire() {
            return expire;
        }

        /**
         * Compares only the stored expire with the current time and ignores HttpCookie's own
         * maxAge.
         */
        protected boolean hasExpired() {
            long timestamp = new Date().getTime();
            return expire <= timestamp;
        }

        protected String getName() {
            return realCookie.getName();
        }

        protected String getValue() {
            return realCookie.getValue();
        }

        protected void setValue(String value) {
            realCookie.setValue(value);
        }

        protected String getComment() {
            return realCookie.getComment();
        }

        protected void setComment(String comment) {
            realCookie.setComment(comment);
        }

        protected String getCommentURL() {
            return realCookie.getCommentURL();
        }

        protected void setCommentURL(String url) {
            realCookie.setCommentURL(url);
        }

        protected boolean getDiscard() {
            return realCookie.getDiscard();
        }

        protected void setDiscard(boolean discard) {
            realCookie.setDiscard(discard);
        }

        protected String getDomain() {
            return realCookie.getDomain();
        }

        protected void setDomain(String domain) {
            realCookie.setDomain(domain);
        }

        protected String getPath() {
            return realCookie.getPath();
        }

        protected void setPath(String path) {
            realCookie.setPath(path);
        }

        protected String getPortlist() {
            return realCookie.getPortlist();
        }

        protected void setPortlist(String list) {
            realCookie.setPortlist(list);
        }

        protected boolean getSecure() {
            return realCookie.getSecure();
        }

        protected void setSecure(boolean security) {
            realCookie.setSecure(security);
        }

        protected int getVersion() {
            return realCookie.getVersion();
        }

        // Sets the cookie version
        protected void setSecure(int version) {
            realCookie.setVersion(version);
        }

        @Override
        public String toString() {
            // The JSON keys match those read by the String constructor. put with a null value
            // leaves the key out, which is why comment, URL, domain, path and port list are read
            // back with optString and a null default. Returns null if building fails.
            JSONObject jobj = new JSONObject();
            String jsonString = null;
            try {
                jobj.put(NAME, realCookie.getName());
                jobj.put(VALUE, realCookie.getValue());
                jobj.put(COMMENT, realCookie.getComment());
                jobj.put(COMMENT_URL, realCookie.getCommentURL());
                jobj.put(DISCARD, realCookie.getDiscard());
                jobj.put(DOMAIN, realCookie.getDomain());
                jobj.put(MAX_AGE, realCookie.getMaxAge());
                jobj.put(PATH, realCookie.getPath());
                jobj.put(PORT_LIST, realCookie.getPortlist());
                jobj.put(SECURE, realCookie.getSecure());
                jobj.put(VERSION, realCookie.getVersion());
                jobj.put(EXPIRE, expire);

                if (jobj instanceof JSONObject) {
                    jsonString = NBSJSONObjectInstrumentation.toString(jobj);
                } else {
                    jsonString = jobj.toString();
                }
            } catch(JSONException e) {
                Logger2.error("SerializableCookie.toString exception:" + e.getMessage());
            }

            return jsonString;
        }

        /**
         * The field order here must match readObject exactly, since the stream carries no field
         * names. A missing cookie fails serialization with an IOException.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            if(realCookie == null) {
                Logger2.error("Serialize cookie exception: cookie is null");
                throw new IOException("The cookie is null!");
            }

            out.writeObject(realCookie.getName());
            out.writeObject(realCookie.getValue());
            out.writeObject(realCookie.getComment());
            out.writeObject(realCookie.getCommentURL());
            out.writeBoolean(realCookie.getDiscard());
            out.writeObject(realCookie.getDomain());
            out.writeLong(realCookie.getMaxAge());
            out.writeObject(realCookie.getPath());
            out.writeObject(realCookie.getPortlist());
            out.writeBoolean(realCookie.getSecure());
            out.writeInt(realCookie.getVersion());
            out.writeLong(expire);
        }

        /**
         * Reads the fields back in the order writeObject wrote them, building the HttpCookie from
         * the first two before setting the rest.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            String name = (String) in.readObject();
            String value = (String) in.readObject();
            realCookie = new HttpCookie(name, value);

            realCookie.setComment((String) in.readObject());
            realCookie.setCommentURL((String) in.readObject());
            realCookie.setDiscard(in.readBoolean());
            realCookie.setDomain((String) in.readObject());
            realCookie.setMaxAge(in.readLong());
            realCookie.setPath((String) in.readObject());
            realCookie.setPortlist((String) in.readObject());
            realCookie.setSecure(in.readBoolean());
            realCookie.setVersion(in.readInt());
            expire = in.readLong();
        }
    }
}
