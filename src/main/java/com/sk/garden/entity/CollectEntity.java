/*
 * Gson-mapped response holding one page of the collection list: paging numbers plus the items on
 * that page. Each ContentList item carries ids, titles, image URLs, offline time text and a volume
 * count. It also has a select flag with no @SerializedName that starts false and is set through
 * setSelect.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收藏列表返回实体类
 */
public class CollectEntity {

    /**
     * Neither paging value is checked against the list size, so totalNum 50 with a 10-item page is
     * stored as sent.
     */
    @SerializedName("pageNumber")
    private int pageNumber;
    @SerializedName("totalNum")
    private int totalNum;
    /**
     * Left null when the JSON has no contentList key, since Gson does not substitute an empty
     * list, so check for null before iterating getContentList.
     */
    @SerializedName("contentList")
    private List<ContentList> contentList;

    public List<ContentList> getContentList() {
        return contentList;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getContentList.
     */
    public void setContentList(List<ContentList> contentList) {
        this.contentList = contentList;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Static nested class, so Gson can build it without an outer CollectEntity instance.
     */
    public static class ContentList {

        @SerializedName("bottomTitle")
        private String bottomTitle;
        @SerializedName("code")
        private String code;
        @SerializedName("contentId")
        private String contentId;
        @SerializedName("description")
        private String description;
        @SerializedName("imgUrl")
        private String imgUrl;
        @SerializedName("imgUrl2")
        private String imgUrl2;
        /**
         * Kept as raw text; no date parsing happens in this class.
         */
        @SerializedName("offlineTime")
        private String offlineTime;
        @SerializedName("programType")
        private String programType;
        @SerializedName("topTitle")
        private String topTitle;
        /**
         * The key is spelled volumnCount and must stay so to match the JSON; an absent key leaves
         * the int at 0.
         */
        @SerializedName("volumnCount")
        private int volumnCount;
        /**
         * Without a serialized name, Gson still binds this field if the JSON carries a "select"
         * key. Otherwise the initializer's false stays until setSelect is called.
         */
        private boolean select=false;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getBottomTitle() {
            return bottomTitle;
        }

        public String getCode() {
            return code;
        }

        public String getContentId() {
            return contentId;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrl2() {
            return imgUrl2;
        }

        public String getOfflineTime() {
            return offlineTime;
        }


        public String getProgramType() {
            return programType;
        }

        public String getTopTitle() {
            return topTitle;
        }

        public int getVolumnCount() {
            return volumnCount;
        }

        public void setBottomTitle(String bottomTitle) {
            this.bottomTitle = bottomTitle;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setImgUrl2(String imgUrl2) {
            this.imgUrl2 = imgUrl2;
        }

        public void setOfflineTime(String offlineTime) {
            this.offlineTime = offlineTime;
        }


        public void setProgramType(String programType) {
            this.programType = programType;
        }

        public void setTopTitle(String topTitle) {
            this.topTitle = topTitle;
        }

        public void setVolumnCount(int volumnCount) {
            this.volumnCount = volumnCount;
        }
    }
}
