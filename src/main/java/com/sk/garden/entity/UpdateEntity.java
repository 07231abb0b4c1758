/*
 * Gson model of a version-check reply carrying the offered version, its description, the download
 * url and an updateType; absent string keys stay null.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新实体类
 */
public class UpdateEntity {

    @SerializedName("version")
    private String version;
    @SerializedName("description")
    private String description;
    /**
     * 2 is a forced update: UpdateDialog then hides its cancel button.
     */
    @SerializedName("updateType")
    private int updateType;
    @SerializedName("url")
    private String url;

    public String getDescription() {
        return description;
    }

    /**
     * A missing updateType reads as 0, which is not the forced value.
     */
    public int getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
