/*
 * Describes one app version record: its creator and updater with their times, a description, a
 * download link, a force-update flag, the owning org id, a build type, a numeric version code and
 * a version name. Every property has a plain getter and setter, and there is no validation or
 * logic. The nested TypeEnum limits the type to four names.
 */
package com.minevo.wmaidl.http.bean.resp;

import java.util.Date;

/**
 * Each field is set to null explicitly, so a new instance reports nothing until the setters or a
 * deserializer fill it.
 */
public class AppVersionDTO {
    /**
     * 创建时间
     **/
    private Date createTime = null;

    /**
     * 创建人id
     **/
    private Long creatorId = null;

    /**
     * 创建人
     **/
    private String creatorName = null;

    /**
     * 描述
     **/
    private String desciption = null;

    /**
     * 下载地址
     **/
    private String downloadUrl = null;

    /**
     * 是否强制升级
     **/
    private Boolean forceUpdate = null;

    /**
     * id
     **/
    private Long id = null;

    /**
     * 客户组织id
     **/
    private Long orgId = null;

    /**
     * 类型
     **/
    private TypeEnum type = null;

    /**
     * 更新时间
     **/
    private Date updateTime = null;

    /**
     * 更新人id
     **/
    private Long updatorId = null;

    /**
     * 更新人
     **/
    private String updatorName = null;

    /**
     * 版本号code
     **/
    private Long versionCode = null;

    /**
     * 版本号名称
     **/
    private String versionName = null;

    /**
     * 创建时间
     **/
    public Date getCreateTime() {
        // Returns the stored Date itself, not a copy. A caller that mutates it, for example with
        // setTime, changes this object's createTime too, and updateTime behaves the same way.
        return createTime;
    }

    /**
     * 创建人id
     **/
    public Long getCreatorId() {
        return creatorId;
    }

    /**
     * 创建人
     **/
    public String getCreatorName() {
        return creatorName;
    }

    /**
     * 描述
     **/
    public String getDesciption() {
        return desciption;
    }

    /**
     * 下载地址
     **/
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 是否强制升级
     **/
    public Boolean getForceUpdate() {
        // May be null. Boolean.TRUE.equals(getForceUpdate()) treats an unset flag as false, where
        // plain unboxing would throw NullPointerException.
        return forceUpdate;
    }

    /**
     * id
     **/
    public Long getId() {
        return id;
    }

    /**
     * 客户组织id
     **/
    public Long getOrgId() {
        return orgId;
    }

    /**
     * 类型
     **/
    public TypeEnum getType() {
        return type;
    }

    /**
     * 更新时间
     **/
    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * 更新人id
     **/
    public Long getUpdatorId() {
        return updatorId;
    }

    /**
     * 更新人
     **/
    public String getUpdatorName() {
        return updatorName;
    }

    /**
     * 版本号code
     **/
    public Long getVersionCode() {
        // A boxed Long. Compare two codes with equals or compareTo, because == compares references
        // and can fail for values outside the cached range of -128 to 127.
        return versionCode;
    }

    /**
     * 版本号名称
     **/
    public String getVersionName() {
        return versionName;
    }

    /**
     * 创建时间
     **/
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * 创建人id
     **/
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * 创建人
     **/
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * 描述
     **/
    public void setDesciption(String desciption) {
        this.desciption = desciption;
    }

    /**
     * 下载地址
     **/
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 是否强制升级
     **/
    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * id
     **/
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 客户组织id
     **/
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    /**
     * 类型
     **/
    public void setType(TypeEnum type) {
        this.type = type;
    }

    /**
     * 更新时间
     **/
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 更新人id
     **/
    public void setUpdatorId(Long updatorId) {
        this.updatorId = updatorId;
    }

    /**
     * 更新人
     **/
    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    /**
     * 版本号code
     **/
    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 版本号名称
     **/
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 类型枚举
     **/
    public enum TypeEnum {
        /**
         * Enum.valueOf matches names exactly, so valueOf("apk") yields apk while valueOf("APK")
         * throws IllegalArgumentException.
         */
        ipa,
        apk,
        manageIos,
        manageAndroid;
    }

}
