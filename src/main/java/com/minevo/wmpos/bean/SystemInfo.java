/*
 * Holds a snapshot of device, licence and detection settings as a plain mutable bean: each private
 * field has one getter and one setter that read or store it as given, with no validation, copying
 * or side effects. String fields start as empty strings, most booleans as false and most ints as
 * 0, so a freshly built instance reads as an unset configuration. The exceptions are
 * detectResultCount and removeScaleTray, which start at 1, and isNoStudyEmptyTray, which starts at
 * true.
 */
package com.minevo.wmpos.bean;

public class SystemInfo {
    /**
     * APP版本号信息
     */
    private String versionName = "";
    /**
     * The String defaults avoid null only until a setter runs: no setter checks its argument, so
     * passing null replaces the empty string and the matching getter then returns null.
     */
    private String wlanMac = "";
    private String ethMac = "";
    private String androidId = "";
    private String tenant = "";
    private String snCode = "";
    private String deviceNo = "";
    private String ipAddress = "";
    private String expireTime = "";
    /**
     * Fields with an is prefix keep it on the field and on the getter, but their setters drop it
     * (setActivation, setProbation, setCrop, setCameraConnected, setLanSyncOpened,
     * setNoStudyEmptyTray). Under JavaBeans naming these properties are therefore activation,
     * probation, crop and so on, not isActivation.
     */
    private boolean isActivation = false;
    private boolean isProbation = false;
    private boolean isCrop = false;
    private boolean isCameraConnected = false;
    /**
     * syncMode, cameraMode and detectPlatform are plain ints defaulting to 0, and their setters
     * enforce no range, so any int can be stored.
     */
    private int syncMode = 0;
    /**
     * Starts at 1 while detectResultCount2 starts at 0; the two counts are separate fields, and
     * neither setter reads, checks or changes the other.
     */
    private int detectResultCount = 1;
    private int detectResultCount2 = 0;
    private int cameraMode = 0;
    private boolean enableProxy = false;
    private String inetAddress = "";
    private boolean onlySyncNewProducts = false;
    /**
     * Held as an int rather than a boolean and defaults to 1; the setter stores any value as
     * given.
     */
    private int removeScaleTray = 1;
    private boolean offlineMode = false;
    private boolean isLanSyncOpened = false;
    /**
     * The only boolean here that defaults to true, so code that never calls setNoStudyEmptyTray
     * gets true from isNoStudyEmptyTray.
     */
    private boolean isNoStudyEmptyTray = true;
    private int detectPlatform = 0;
    private boolean mixedDetect = false;

    public boolean isNoStudyEmptyTray() {
        return isNoStudyEmptyTray;
    }

    public void setNoStudyEmptyTray(boolean noStudyEmptyTray) {
        isNoStudyEmptyTray = noStudyEmptyTray;
    }

    public boolean isLanSyncOpened() {
        return isLanSyncOpened;
    }

    public void setLanSyncOpened(boolean lanSyncOpened) {
        isLanSyncOpened = lanSyncOpened;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public int getRemoveScaleTray() {
        return removeScaleTray;
    }

    public void setRemoveScaleTray(int removeScaleTray) {
        this.removeScaleTray = removeScaleTray;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public boolean isOnlySyncNewProducts() {
        return onlySyncNewProducts;
    }

    public void setOnlySyncNewProducts(boolean onlySyncNewProducts) {
        this.onlySyncNewProducts = onlySyncNewProducts;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getInetAddress() {
        return inetAddress;
    }

    public void setInetAddress(String inetAddress) {
        this.inetAddress = inetAddress;
    }

    public boolean isEnableProxy() {
        return enableProxy;
    }

    public void setEnableProxy(boolean enableProxy) {
        this.enableProxy = enableProxy;
    }

    public int getDetectResultCount2() {
        return detectResultCount2;
    }

    public void setDetectResultCount2(int detectResultCount2) {
        this.detectResultCount2 = detectResultCount2;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getWlanMac() {
        return wlanMac;
    }

    public void setWlanMac(String wlanMac) {
        this.wlanMac = wlanMac;
    }

    public String getEthMac() {
        return ethMac;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isActivation() {
        return isActivation;
    }

    /**
     * Setting this changes neither isProbation nor expireTime; each licence field is stored on its
     * own, so keeping them consistent is left to the caller.
     */
    public void setActivation(boolean activation) {
        isActivation = activation;
    }

    public boolean isProbation() {
        return isProbation;
    }

    public void setProbation(boolean probation) {
        isProbation = probation;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public void setCrop(boolean crop) {
        isCrop = crop;
    }

    public boolean isCameraConnected() {
        return isCameraConnected;
    }

    public void setCameraConnected(boolean cameraConnected) {
        isCameraConnected = cameraConnected;
    }

    public int getSyncMode() {
        return syncMode;
    }

    public void setSyncMode(int syncMode) {
        this.syncMode = syncMode;
    }

    public int getDetectResultCount() {
        return detectResultCount;
    }

    public void setDetectResultCount(int detectResultCount) {
        this.detectResultCount = detectResultCount;
    }

    public int getDetectPlatform() {
        return detectPlatform;
    }

    public void setDetectPlatform(int detectPlatform) {
        this.detectPlatform = detectPlatform;
    }

    public boolean isMixedDetect() {
        return mixedDetect;
    }

    public void setMixedDetect(boolean mixedDetect) {
        this.mixedDetect = mixedDetect;
    }
}
