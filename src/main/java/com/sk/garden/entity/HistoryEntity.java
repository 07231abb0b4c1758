/*
 * Gson-mapped page of history records: paging numbers plus rows. Each row holds ids, titles, image
 * URLs, time strings, progress as an int and as a percent string, a volume count, and a nested
 * list of Program references. Like the collection page, each row carries a select flag with no
 * serialized name, but the list arrives under the key rows. Program entries hold only a check
 * status, a program code and a numeric id.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryEntity {

    /**
     * Paging values are stored as sent; totalNum is not checked against the row count, so a 10-row
     * page can report a total of 50.
     */
    @SerializedName("pageNumber")
    private int pageNumber;
    @SerializedName("totalNum")
    private int totalNum;
    /**
     * Null, not empty, when the JSON has no rows key; check before iterating getRows.
     */
    @SerializedName("rows")
    private List<Rows> rows;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Static nested class, so Gson can build it without an outer HistoryEntity instance.
     */
    public static class Rows {

        @SerializedName("bottomTitle")
        private String bottomTitle;
        @SerializedName("code")
        private String code;
        @SerializedName("contentId")
        private String contentId;
        /**
         * createTime, time, onlineTime and offlineTime are all raw strings; no parsing or ordering
         * between them happens here.
         */
        @SerializedName("createTime")
        private String createTime;
        /**
         * Int progress value that reads 0 when its key is absent, so an absent key and a sent 0
         * look the same.
         */
        @SerializedName("current")
        private int current;
        @SerializedName("description")
        private String description;
        @SerializedName("duration")
        private String duration;
        @SerializedName("imgUrl")
        private String imgUrl;
        @SerializedName("imgUrl2")
        private String imgUrl2;
        @SerializedName("name")
        private String name;
        @SerializedName("offlineTime")
        private String offlineTime;
        @SerializedName("onlineTime")
        private String onlineTime;
        /**
         * percent is text kept beside the int current; the two are stored independently, and
         * nothing keeps them consistent.
         */
        @SerializedName("percent")
        private String percent;
        @SerializedName("programType")
        private String programType;
        @SerializedName("time")
        private String time;
        @SerializedName("topTitle")
        private String topTitle;
        /**
         * The key keeps the JSON spelling volumnCount.
         */
        @SerializedName("volumnCount")
        private int volumnCount;
        /**
         * Nested list that is null when the row has no program key; each element is a
         * Rows.Program.
         */
        @SerializedName("program")
        private List<Program> program;
        /**
         * With no serialized name, this starts false unless the JSON carries a "select" key.
         * setSelect changes it for this row only, without touching other rows.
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

        public String getCreateTime() {
            return createTime;
        }

        public int getCurrent() {
            return current;
        }

        public String getDescription() {
            return description;
        }

        public String getDuration() {
            return duration;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrl2() {
            return imgUrl2;
        }

        public String getName() {
            return name;
        }

        public String getOfflineTime() {
            return offlineTime;
        }

        public String getOnlineTime() {
            return onlineTime;
        }

        public String getPercent() {
            return percent;
        }

        public List<Program> getProgram() {
            return program;
        }

        public String getProgramType() {
            return programType;
        }

        public String getTime() {
            return time;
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

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setImgUrl2(String imgUrl2) {
            this.imgUrl2 = imgUrl2;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOfflineTime(String offlineTime) {
            this.offlineTime = offlineTime;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        /**
         * Stores the caller's list reference, so later edits to that list show through getProgram.
         */
        public void setProgram(List<Program> program) {
            this.program = program;
        }

        public void setProgramType(String programType) {
            this.programType = programType;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTopTitle(String topTitle) {
            this.topTitle = topTitle;
        }

        public void setVolumnCount(int volumnCount) {
            this.volumnCount = volumnCount;
        }

        /**
         * Reached as HistoryEntity.Rows.Program. Its keys match three fields of
         * DetailProgramEntity.Programs, but it is a separate type, so changes to one class don't
         * carry over to the other.
         */
        public static class Program {

            /**
             * Int status code with no values defined here; it reads 0 when the key is absent.
             */
            @SerializedName("checkStatus")
            private int checkStatus;
            @SerializedName("programCode")
            private String programCode;
            @SerializedName("programId")
            private int programId;

            public int getCheckStatus() {
                return checkStatus;
            }

            public String getProgramCode() {
                return programCode;
            }

            public int getProgramId() {
                return programId;
            }

            public void setCheckStatus(int checkStatus) {
                this.checkStatus = checkStatus;
            }

            public void setProgramCode(String programCode) {
                this.programCode = programCode;
            }

            public void setProgramId(int programId) {
                this.programId = programId;
            }
        }
    }
}
