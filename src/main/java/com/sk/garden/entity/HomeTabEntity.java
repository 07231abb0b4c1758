/*
 * Gson model of one home tab that maps the JSON keys tabId and tabName onto fields; both stay null
 * when their keys are absent.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 首页栏目实体类
 */
public class HomeTabEntity {

    @SerializedName("tabId")
    private String tabId;
    @SerializedName("tabName")
    private String tabName;

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
