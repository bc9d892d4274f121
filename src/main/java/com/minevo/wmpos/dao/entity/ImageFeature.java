/*
 * A plain holder, not a Room entity, for one display image: id, name, assets path, the path of its
 * local copy, and its feature text. It has only getters and setters, with no checks on any value.
 */
package com.minevo.wmpos.dao.entity;

/**
 * 商品展示图及其特征：path 为 assets 中的路径（minevoImages/...），localPath 为复制到本地后的路径
 */
public class ImageFeature {
    private long id;
    private String name;
    private String path;
    private String localPath;
    /**
     * The feature is kept as a String, and nothing here checks its format.
     */
    private String feature;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
