/*
 * Process-wide static state for the plugin: the current AuthInfo, the jrId, the device MAC address
 * and the gateway URLs. App.onCreate calls init, which must run before getLocalMacAddress because
 * that method reads the application context init stores. Plugin puts the AuthInfo here, and
 * AuthModel reads it back and records the jrId after a successful cookie-info call.
 */
package com.jd.robile.account.plugin;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.jd.robile.accountbiz.auth.entity.AuthInfo;
import com.jd.robile.frame.are.RunningEnvironment;
import com.jd.robile.network.NetClient;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class RunningContext extends RunningEnvironment {
    public static final boolean isTest = false;
    private static AuthInfo mAuthInfo;
    private static String sJRId;
    private static String sMacaddress;

    public static boolean mock = false;

    public static String BASE_URL = "https://gateway.walletsvc.example/";

    /**
     * Built once when the class loads, so assigning BASE_URL later leaves this at the old base
     * plus "personal/".
     */
    public static String COMMON_URL = BASE_URL + "personal/";

    public static String getJRId() {
        return sJRId;
    }

    /**
     * Null or empty ids are ignored, so the last non-empty jrId is kept.
     */
    public static void setJRId(String jrId) {
        if (!TextUtils.isEmpty(jrId))
            sJRId = jrId;
    }

    public static String getMacaddress() {
        return sMacaddress;
    }

    public static void setMacaddress(String macaddress) {
        sMacaddress = macaddress;
    }

    public static void init(Application app) {
        RunningEnvironment.init(app);
        sAppContext = app.getApplicationContext();
        // The flag is copied into NetClient only here, so changing mock after init does not reach
        // NetClient through this class.
        if (mock) {
            NetClient.mock = true;
        }
        setMacaddress(getLocalMacAddress());
    }

    public static String getLocalMacAddress() {
        String macAddr = null;
        // WifiManager is tried first; any exception is swallowed and leaves macAddr null, so the
        // interface scan below runs.
        try {
            WifiManager wm = (WifiManager) sAppContext.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) {
                    macAddr = wi.getMacAddress();
                }
            }
        } catch (Exception e) {
        }

        // Interfaces wlan0 to wlan2, then eth0 to eth2, are tried in order; isEmpty treats both
        // the null and "" results of getMACAddress as misses.
        if (TextUtils.isEmpty(macAddr)) {
            for (int i = 0; i < 3; i++) {
                macAddr = getMACAddress("wlan" + i);
                if (!TextUtils.isEmpty(macAddr)) {
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(macAddr)) {
            for (int i = 0; i < 3; i++) {
                macAddr = getMACAddress("eth" + i);
                if (!TextUtils.isEmpty(macAddr)) {
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(macAddr)) {
            macAddr = getMACAddress(null);
        }

        // Separators become dashes: "00:1A:FF" turns into "00-1A-FF".
        if (macAddr != null) {
            macAddr = macAddr.replace(":", "-");
        }

        return macAddr;
    }

    /**
     * Returns null below Gingerbread or for an empty name, and "" when no interface matches, the
     * match has no hardware address, or enumeration throws.
     */
    private static String getMACAddress(String interfaceName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (!TextUtils.isEmpty(interfaceName)) {
                try {
                    List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface intf : interfaces) {
                        if (interfaceName != null) {
                            if (!intf.getName().equalsIgnoreCase(interfaceName))
                                continue;
                        }
                        byte[] mac = intf.getHardwareAddress();
                        if (mac == null)
                            return "";
                        StringBuilder buf = new StringBuilder();
                        // %02X prints each byte as two unsigned hex digits, so bytes 0x00, 0x1A,
                        // 0xFF give "00:1A:FF:" before the trailing colon is removed.
                        for (int idx = 0; idx < mac.length; idx++)
                            buf.append(String.format("%02X:", mac[idx]));
                        if (buf.length() > 0)
                            buf.deleteCharAt(buf.length() - 1);
                        return buf.toString();
                    }
                } catch (Exception e) {
                }
                return "";
            }
        }
        return null;
    }

    public static void setAuthInfo(AuthInfo authInfo) {
        mAuthInfo = authInfo;
    }

    public static AuthInfo getAuthInfo() {
        // An empty AuthInfo is created once and kept, so callers never receive null.
        if (mAuthInfo == null) {
            mAuthInfo = new AuthInfo();
        }
        return mAuthInfo;
    }
}
