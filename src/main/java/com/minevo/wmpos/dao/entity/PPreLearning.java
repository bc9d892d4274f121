/*
 * Plain holder, not a Room entity, for one row of the PPreLearning table.
 * PreLearningRepository.queryAllData fills its id, name and feature from cursor columns.
 */
package com.minevo.wmpos.dao.entity;

/**
 * 预学习数据：商品名称及其特征
 */
public class PPreLearning {
    private long id;
    private String name;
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

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
