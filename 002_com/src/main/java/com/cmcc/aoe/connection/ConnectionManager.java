/*
 * Holds at most one current ConnectionBase and picks its subclass and target address from an
 * integer connection type mapped through Params.SenderType. setConnType tears down the old
 * connection when the type changes, then creates a connection if there is none and opens it to the
 * address for that type. The sequence counter advances only while a connection exists, and
 * clearSession zeroes it and resets that connection's retry policy. closeConnection closes through
 * close2 and drops the reference, so the next start builds a new object.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.config.Params;
import com.cmcc.aoe.connection2.SocketCallback;
import com.cmcc.aoe.connection2.SocketEventHandler;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiGwInfo;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.util.DnsConfig;
import com.cmcc.aoe.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按连接类型（DNS、PASS、LONG）创建并管理当前连接
 */
public class ConnectionManager {
    private Context context;
    private SocketCallback store = null;
    private ConnectionBase connection = null;
    private int connType;
    /**
     * Sequence counter shared by nextSeq; clearSession sets it back to 0.
     */
    private AtomicInteger counter;

    public ConnectionManager(Context context) {
        this.context = context;
        store = new SocketEventHandler(context);
        counter = new AtomicInteger(0);
    }

    /**
     * For the same type the existing connection is kept and opened again; for a new type reset
     * closes the old one first. Example: setConnType for LONG twice reuses one GwConnection, and
     * the second openConnection returns false if it is still connecting or connected.
     */
    public void setConnType(int type) {
        if (connType == type) {
            Log.showTestInfo("AOEConnetionManager", "retry " + type);
        } else {
            reset();
        }
        connType = type;
        startConnection();
    }

    public int nextSeq() {
        // With no connection it returns 0 without advancing; otherwise it post-increments, so
        // after clearSession the values run 0, 1, 2.
        return connection == null ? 0 : counter.getAndIncrement();
    }

    /**
     * 根据SenderType创建一个连接
     *
     * @param vType 连接类型：DNS、PASS、LONG
     */
    private ConnectionBase createConnection(int vType) {
        ConnectionBase result = null;

        // A type outside DNS, PASS and LONG leaves result null.
        switch (Params.SenderType.fromCode(vType)) {
            case DNS:
                result = new AoiGwInfoGetter(store, context);
                break;
            case PASS:
                result = new AoiGwPasskeyGetter(store, context);
                break;
            case LONG:
                result = new GwConnection(store, context);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 获取一条链路的IP和端口号
     */
    private IpInfo getAddressInfo(int vType) {
        // Types outside the three cases keep the defaults, an empty ip and port 6500.
        IpInfo entry = new IpInfo();

        switch (Params.SenderType.fromCode(vType)) {
            case DNS: {
                entry.ip = DnsConfig.getDnsHost();
                entry.port = DnsConfig.getDnsPort();
                Log.showTestInfo("AOEConnetionManager", "DNS is:" + entry.toString());
            }
            break;
            case PASS: {
                AoiGwInfo gwInfo = AoiPushSetting.readAoiGwInfo(context);
                entry.ip = gwInfo.getAddress();
                // PASS and LONG read the same stored gateway info; PASS takes its SSL port, LONG
                // its plain port.
                entry.port = gwInfo.getSslPort();
                Log.showTestInfo("AOEConnetionManager", "SSL is:" + entry.toString());
            }
            break;
            case LONG: {
                AoiGwInfo gwInfo = AoiPushSetting.readAoiGwInfo(context);
                entry.ip = gwInfo.getAddress();
                entry.port = gwInfo.getPort();
                Log.showTestInfo("AOEConnetionManager", "PUSHLONG is:" + entry.toString());
            }
            break;
            default:
                break;
        }

        return entry;
    }

    private void startConnection() {
        if (connection == null) {
            // Created only when absent, so retries of the same type reuse one object and its retry
            // policy.
            connection = createConnection(connType);
        }

        IpInfo entry = getAddressInfo(connType);

        if (entry != null) {
            connection.openConnection(entry.ip, entry.port);
        } else {
            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REGING);
        }
    }

    public ConnectionBase getConnection() {
        // When no connection is stored, this returns a newly created object that is neither stored
        // nor opened, so each such call gives a different instance.
        return connection != null ? connection : createConnection(connType);
    }

    public void closeConnection() {
        Log.showTestInfo("AOEConnetionManager", "closecon");
        if (connection != null) {
            connection.close2();
            connection = null;
        } else {
            Log.showTestInfo("AOEConnetionManager", "cosecon===con isnull");
        }
    }

    public void reset() {
        Log.showTestInfo("AOEConnetionManager", "====close122");
        // clearSession runs first because it resets the retry policy only while connection is
        // still non-null, and closeConnection clears it.
        clearSession();
        closeConnection();
    }

    public void clearSession() {
        Log.showTestInfo("AOEConnetionManager", "==clean123");
        counter.set(0);
        if (connection != null) {
            connection.initConnection().reset();
        }
    }

    /**
     * Host and port for one connection attempt.
     */
    private class IpInfo {
        String ip = "";
        int port = 6500;

        @Override
        public String toString() {
            return "IPInfo [ip=" + ip + ", port=" + port + "]";
        }
    }
}
