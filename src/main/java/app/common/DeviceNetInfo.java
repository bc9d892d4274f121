/*
 * Collects device identifiers and network addresses for an Android app: the Android ID, wired and
 * wireless MAC addresses, and local IPv4 addresses. Every method is static and keeps no state, so
 * each call enumerates NetworkInterface again or rereads /proc and /sys files. MAC lookups branch
 * on SDK level. From API level S the Android ID stands in. On R, interface names come from
 * /proc/net/dev and their addresses from files under /sys/class/net. Older releases try the
 * NetworkInterface API and WifiManager in turn. Most readers catch exceptions, print or log them,
 * and return an empty string, null or a partial list instead of throwing.
 */
package app.common;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.SystemInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import log.Logger;

public final class DeviceNetInfo {

    //SystemInfo 填入 AndroidID，有线、无线Mac地址
    public static void fillSystemInfo(SystemInfo info, boolean removeSymbol) {
        info.setAndroidId(getAndroidId());
        // From API level S both MAC fields are set to empty strings, so callers only get the
        // Android ID there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            info.setWlanMac("");
            info.setEthMac("");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R each field takes the first sorted interface name containing the type, e.g. eth0
            // for "eth"; the /sys address text keeps its colons.
            info.setWlanMac(getMacByType("/proc/net/dev", "wlan"));
            info.setEthMac(getMacByType("/proc/net/dev", "eth"));
        } else {
            // Below R these return bare lowercase hex without colons, or an empty string when the
            // interface is absent.
            info.setEthMac(getEth0Mac());
            info.setWlanMac(getWlan0Mac());
        }
        // Strips colons and upper-cases, e.g. "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; empty
        // fields are left as they are.
        if (removeSymbol) {
            if (!TextUtils.isEmpty(info.getEthMac())) {
                info.setEthMac(info.getEthMac().replace(":", "").toUpperCase());
            }
            if (!TextUtils.isEmpty(info.getWlanMac())) {
                info.setWlanMac(info.getWlanMac().replace(":", "").toUpperCase());
            }
        }
    }

    //获取AndroidID
    public static String getAndroidId() {
        // Empty is returned when the lookup throws; the exception text goes to Logger.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(WmAceKG.getApp().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return androidId;
    }

    /**
     * Returns the first non-loopback address of the first up interface whose text form has no
     * colon, which excludes IPv6; null when nothing matches or enumeration fails.
     */
    public static InetAddress getLocalInetAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                if (!nif.isUp()) {
                    continue;
                }
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(':') < 0) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Despite the name, accepts either wlan0 or eth0 by display name, whichever the enumeration
     * lists first, and returns its first non-loopback IPv4 address as text; empty string when none
     * is found.
     */
    public static String getWlanIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                if (intf.getDisplayName().equals("wlan0") || intf.getDisplayName().equals("eth0")) {
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the final line without its terminator, or null when the file has no lines or cannot
     * be opened; used to read the one-line address files under /sys/class/net.
     */
    public static String readLastLine(String path) {
        String lastLineStr = null;
        String currentLineStr;
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            BufferedReader br = new BufferedReader(inputStreamReader);

            while ((currentLineStr = br.readLine()) != null) {
                lastLineStr = currentLineStr;
            }
            br.close();
            inputStreamReader.close();
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastLineStr;
    }

    /**
     * Return the mac address without colons, in upper case.
     * Falls back to the Android ID when no mac address can be read.
     *
     * @return the mac address
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE})
    public static String getDeviceMac() {
        String macAddress = "";
        // S and above use the Android ID outright, so the result there is that ID upper-cased
        // rather than a MAC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            macAddress = getAndroidId();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // getMacFromProcNet catches its own errors and returns empty, which the check
                // below turns into the Android ID; this catch only covers what escapes it.
                macAddress = getMacFromProcNet("/proc/net/dev");
            } catch (Exception e) {
                e.printStackTrace();
                macAddress = getAndroidId();
            }
        } else {
            // Passing null makes the varargs array itself null, which isValidMac treats as no
            // exclusions.
            macAddress = getMacFromInterfaces(null);
            if (TextUtils.isEmpty(macAddress)) {
                // Only when Wi-Fi is off: it is switched on and straight back off, leaving it in
                // its original state, and the interface lookup runs once more.
                if (!isWifiEnabled()) {
                    setWifiEnabled(true);
                    setWifiEnabled(false);
                    macAddress = getMacFromInterfaces(null);
                }
            }
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getAndroidId();
        }
        // Example: "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; values that already lack colons are
        // only upper-cased.
        return macAddress.replaceAll(":", "").toUpperCase();
    }

    /**
     * Tries five sources in fixed order and returns the first that isValidMac accepts: eth0,
     * wlan0, the interface of the local IPv4 address, WifiManager, then the fixed default. The
     * default equals the value isValidMac rejects, so the method returns empty when every other
     * source fails. Format follows the winning source: bare lowercase hex from the interface
     * readers, colons removed but case kept from WifiManager.
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_WIFI_STATE)
    public static String getMacFromInterfaces(final String... excepts) {
        String macAddress;
        macAddress = getEth0Mac();
        if (isValidMac(macAddress, excepts)) return macAddress;
        macAddress = getWlan0Mac();
        if (isValidMac(macAddress, excepts)) return macAddress;
        macAddress = getMacByInetAddress();
        if (isValidMac(macAddress, excepts)) return macAddress;
        macAddress = getWifiMac();
        if (isValidMac(macAddress, excepts)) return macAddress;
        macAddress = getDefaultMac();
        if (isValidMac(macAddress, excepts)) return macAddress;
        return "";
    }

    /**
     * Returns one entry on S and above (the Android ID) and on R (the /proc wlan MAC or the
     * Android ID). Below R it returns every interface's hardware address as uppercase hex without
     * colons, duplicates dropped, in enumeration order. An exception leaves whatever was collected
     * so far.
     */
    public static List<String> getMacList() {
        List<String> list = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                list.add(getAndroidId());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String mac = getMacFromProcNet("/proc/net/dev");
                if (TextUtils.isEmpty(mac)) {
                    list.add(getAndroidId());
                } else {
                    list.add(mac.replaceAll(":", "").toUpperCase());
                }
            } else {
                Enumeration<NetworkInterface> intf = NetworkInterface.getNetworkInterfaces();  //获取链接通道列表
                boolean blnAllEmpty = true;
                while (intf.hasMoreElements()) {
                    NetworkInterface ifae = intf.nextElement(); //获取通道对象
                    if (ifae == null) {
                        continue;
                    }

                    byte[] b = ifae.getHardwareAddress();  //获取mac地址
                    if (b != null && b.length > 0) {
                        StringBuilder strb = new StringBuilder();

                        for (byte value : b) {
                            strb.append(String.format("%02x", value));  //将每组数据转换为两位 16进制数据并加起来
                        }
                        if (!list.contains(strb.toString().toUpperCase())) {
                            list.add(strb.toString().toUpperCase()); //将mac地址存入list集合
                        }
                    }

                }
                // Entries built above are never empty, so this adds the Android ID only when no
                // interface reported a hardware address.
                for (String s : list) {
                    if (!TextUtils.isEmpty(s)) {
                        blnAllEmpty = false;
                        break;
                    }

                }
                if (blnAllEmpty) {
                    list.add(getAndroidId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Finds eth0 by name, ignoring case, and renders each byte as two lowercase hex digits with no
     * separator; %02x treats a Byte as unsigned, so (byte) 0xFF gives "ff". Empty string when eth0
     * is absent or has no hardware address.
     */
    public static String getEth0Mac() {
        try {
            Enumeration<NetworkInterface> intf = NetworkInterface.getNetworkInterfaces();  //获取链接通道列表
            while (intf.hasMoreElements()) {
                NetworkInterface ifae = intf.nextElement(); //获取通道对象
                if (ifae == null) {
                    continue;
                }
                if (ifae.getName().equalsIgnoreCase("eth0")) {
                    byte[] b = ifae.getHardwareAddress();  //获取mac地址
                    if (b != null && b.length > 0) {
                        StringBuilder strb = new StringBuilder();
                        for (byte value : b) {
                            strb.append(String.format("%02x", value));  //将每组数据转换为两位 16进制数据并加起来
                        }
                        return strb.toString();//eth0
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * This value never passes isValidMac, which rejects exactly this string.
     */
    public static String getDefaultMac() {
        return "020000000000";
    }

    /**
     * Maps the address from getLocalInetAddress back to its interface and hex-encodes that
     * interface's hardware address as getEth0Mac does; on any failure it returns the
     * colon-separated form, not the bare form from getDefaultMac.
     */
    public static String getMacByInetAddress() {
        try {
            InetAddress inetAddress = getLocalInetAddress();
            if (inetAddress != null) {
                NetworkInterface ni = NetworkInterface.getByInetAddress(inetAddress);
                if (ni != null) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("%02x", b));
                        }
                        return res1.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Same lookup as getEth0Mac but for wlan0; failures are printed but not sent to Logger.
     */
    public static String getWlan0Mac() {
        try {
            Enumeration<NetworkInterface> intf = NetworkInterface.getNetworkInterfaces();  //获取链接通道列表
            while (intf.hasMoreElements()) {
                NetworkInterface ifae = intf.nextElement(); //获取通道对象
                if (ifae == null) {
                    continue;
                }
                if (ifae.getName().equalsIgnoreCase("wlan0")) {
                    byte[] b = ifae.getHardwareAddress();  //获取mac地址
                    if (b != null && b.length > 0) {
                        StringBuilder strb = new StringBuilder();

                        for (byte value : b) {
                            strb.append(String.format("%02x", value));  //将每组数据转换为两位 16进制数据并加起来
                        }
                        return strb.toString();//wlan0
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Asks WifiManager for the connection's MAC and strips colons without changing case; empty
     * when the manager, the connection info or the address is missing.
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public static String getWifiMac() {
        try {
            WifiManager wm = (WifiManager) WmAceKG.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    String macAddress0 = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress0)) {
                        String macAddress1 = macAddress0.replaceAll(":", "");
                        return macAddress1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * false when no WifiManager is available.
     */
    public static boolean isWifiEnabled() {
        WifiManager manager = (WifiManager) WmAceKG.getApp().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) return false;
        return manager.isWifiEnabled();
    }

    /**
     * Rejects empty input, the fixed getDefaultMac value, and any exact, case-sensitive match
     * among excepts, so "aabb" is not excluded by "AABB". A null excepts array and null entries
     * are ignored.
     */
    public static boolean isValidMac(final String mac, final String... excepts) {
        if (TextUtils.isEmpty(mac)) return false;
        if ("020000000000".equals(mac)) return false;
        if (null != excepts && excepts.length != 0) {
            for (final String except : excepts) {

                if (null != except && except.equals(mac)) return false;
            }
        }
        return true;
    }

    /**
     * Gathers eth and wlan interface names from the file, sorts them, and returns the first
     * non-empty address file among the wlan names, so wlan0 is read before wlan1. The result keeps
     * the colons from /sys; empty when nothing is found or reading fails. Eth names are gathered
     * but never read here.
     */
    public static String getMacFromProcNet(String path) {
        String mac = "";
        BufferedReader reader = null;
        List<String> names = new ArrayList<>();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        String line;
        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis, "UTF-8");
            reader = new BufferedReader(isr);

            while ((line = reader.readLine()) != null) {
                // Each data line starts with the interface name and a colon, so the first piece
                // holds the name; every piece containing eth or wlan is kept after trimming.
                String[] all = line.split(":");
                for (int i = 0; i < all.length; i++) {
                    if (all[i].contains("eth") || all[i].contains("wlan")) {
                        names.add(all[i].trim());
                    }
                }
            }

            Collections.sort(names);
            for (String strName : names) {
                if (strName.contains("wlan")) {
                    mac = readLastLine("/sys/class/net/" + strName + "/address");
                    if (!TextUtils.isEmpty(mac)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes run even after a failure; an IOException here is only printed.
            try {
                if (fis != null)
                    fis.close();
                if (reader != null)
                    reader.close();
                if (isr != null)
                    isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * Same parse as getMacFromProcNet, but reads the first sorted name containing macType, so
     * "eth" or "wlan" picks the wired or the wireless address.
     */
    public static String getMacByType(String path, String macType) {
        String mac = "";
        BufferedReader reader = null;
        List<String> names = new ArrayList<>();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        String line;
        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis, "UTF-8");
            reader = new BufferedReader(isr);
            while ((line = reader.readLine()) != null) {
                String[] all = line.split(":");
                for (int i = 0; i < all.length; i++) {
                    if (all[i].contains("eth") || all[i].contains("wlan")) {
                        names.add(all[i].trim());
                    }
                }
            }

            Collections.sort(names);
            for (String strName : names) {
                if (strName.contains(macType)) {
                    mac = readLastLine("/sys/class/net/" + strName + "/address");
                    if (!TextUtils.isEmpty(mac)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
                if (reader != null) reader.close();
                if (isr != null) isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * Does nothing when no manager exists or Wi-Fi is already in the requested state.
     */
    @RequiresPermission(Manifest.permission.CHANGE_WIFI_STATE)
    public static void setWifiEnabled(final boolean enabled) {
        WifiManager manager = (WifiManager) WmAceKG.getApp().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) return;
        if (enabled == manager.isWifiEnabled()) return;
        manager.setWifiEnabled(enabled);
    }

}
