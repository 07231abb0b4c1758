/*
 * Holds one home-screen template parsed by Gson: a template id, an icon string and a list of
 * cells, each cell carrying the content, column, display and count values of one entry. Gson fills
 * the private fields through their @SerializedName keys, so keys absent from the JSON leave
 * strings and the list null, ints 0 and booleans false.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeEntity {

    /**
     * Null when the JSON has no "cellData" key, so code that walks the cells should check for null
     * before iterating; otherwise the cells keep the order of the JSON array.
     */
    @SerializedName("cellData")
    private List<CellData> cellData;

    @SerializedName("icon")
    private String icon;

    @SerializedName("templateId")
    private String templateId;

    public List<CellData> getCellData() {
        return cellData;
    }

    public String getIcon() {
        return icon;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setCellData(List<CellData> cellData) {
        this.cellData = cellData;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * One entry of cellData; it is static, so it has no link to an enclosing HomeEntity and Gson
     * can build each cell on its own.
     */
    public static class CellData {

        @SerializedName("action")
        private String action;

        @SerializedName("columnId")
        private String columnId;

        @SerializedName("contentId")
        private String contentId;

        /**
         * count, type and updateNum are ints, so a missing key reads as 0 and cannot be told apart
         * from a real value of 0.
         */
        @SerializedName("count")
        private int count;

        @SerializedName("layer")
        private String layer;

        @SerializedName("name")
        private String name;

        @SerializedName("poster")
        private String poster;

        /**
         * score is kept as a string, so nothing here parses it as a number; callers that sort or
         * compare scores must convert it themselves.
         */
        @SerializedName("score")
        private String score;

        @SerializedName("type")
        private int type;

        @SerializedName("updateNum")
        private int updateNum;

        @SerializedName("desc")
        private String desc;

        @SerializedName("httpUrl")
        private String httpUrl;

        /**
         * The accessors for this flag are named isIsTopColumn and setIsTopColumn; Gson ignores
         * them and writes the field directly under its key.
         */
        @SerializedName("isTopColumn")
        private boolean isTopColumn;

        /**
         * Despite the "is" prefix this is an int, not a boolean, so a JSON true or false under
         * "isTVprogram" would fail to parse into it.
         */
        @SerializedName("isTVprogram")
        private int isTVprogram;

        public String getDesc() {
            return desc;
        }

        public String getHttpUrl() {
            return httpUrl;
        }

        public boolean isIsTopColumn() {
            return isTopColumn;
        }

        public int getIsTVprogram() {
            return isTVprogram;
        }

        public String getAction() {
            return action;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHttpUrl(String httpUrl) {
            this.httpUrl = httpUrl;
        }

        public void setIsTopColumn(boolean isTopColumn) {
            this.isTopColumn = isTopColumn;
        }

        public void setIsTVprogram(int isTVprogram) {
            this.isTVprogram = isTVprogram;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getContentId() {
            return contentId;
        }

        public int getCount() {
            return count;
        }

        public String getLayer() {
            return layer;
        }

        public String getName() {
            return name;
        }

        public String getPoster() {
            return poster;
        }

        public int getType() {
            return type;
        }

        public int getUpdateNum() {
            return updateNum;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLayer(String layer) {
            this.layer = layer;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateNum(int updateNum) {
            this.updateNum = updateNum;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
