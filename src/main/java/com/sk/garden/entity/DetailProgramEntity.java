/*
 * Gson-mapped detail of a series: its code, title, type, poster fields and a free-authorization
 * flag, plus the list of Programs entries that belong to it. Each Programs entry holds one
 * program's code and numeric id, its play URL and title, poster, duration and percent text, and
 * current and free flags. Every field is filled from its @SerializedName key, and the accessors
 * only read or write it, with no conversion or validation.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailProgramEntity {

    /**
     * Read through isIsFreeAuth and written through setIsFreeAuth. Gson binds the field by its
     * annotation, so renaming the accessors does not affect parsing, while changing the key does.
     */
    @SerializedName("isFreeAuth")
    private boolean isFreeAuth;
    @SerializedName("mainPoster")
    private String mainPoster;
    @SerializedName("programType")
    private String programType;
    @SerializedName("seriesCode")
    private String seriesCode;
    @SerializedName("seriesTitle")
    private String seriesTitle;
    @SerializedName("skyworthPic")
    private String skyworthPic;
    /**
     * Null rather than empty when the JSON has no programs key; callers must check before indexing
     * or iterating.
     */
    @SerializedName("programs")
    private List<Programs> programs;

    public String getMainPoster() {
        return mainPoster;
    }

    public String getProgramType() {
        return programType;
    }

    public List<Programs> getPrograms() {
        return programs;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getSkyworthPic() {
        return skyworthPic;
    }

    public boolean isIsFreeAuth() {
        return isFreeAuth;
    }

    public void setIsFreeAuth(boolean isFreeAuth) {
        this.isFreeAuth = isFreeAuth;
    }

    public void setMainPoster(String mainPoster) {
        this.mainPoster = mainPoster;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setPrograms(List<Programs> programs) {
        this.programs = programs;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setSkyworthPic(String skyworthPic) {
        this.skyworthPic = skyworthPic;
    }

    public static class Programs {

        /**
         * Int status code whose values are not interpreted here; an absent key reads as 0, the
         * same as a sent 0.
         */
        @SerializedName("checkStatus")
        private int checkStatus;
        @SerializedName("duration")
        private String duration;
        @SerializedName("exhibition")
        private String exhibition;
        @SerializedName("isCurrent")
        private boolean isCurrent;
        @SerializedName("isFree")
        private boolean isFree;
        /**
         * Kept as text rather than a number, so any arithmetic on progress needs parsing by the
         * caller, with null handled.
         */
        @SerializedName("percent")
        private String percent;
        @SerializedName("playUrl")
        private String playUrl;
        /**
         * The key is spelled playUrlTitile; the annotation must match the JSON spelling exactly or
         * the field stays null.
         */
        @SerializedName("playUrlTitile")
        private String playUrlTitile;
        @SerializedName("posterUrl")
        private String posterUrl;
        @SerializedName("programCode")
        private String programCode;
        @SerializedName("programId")
        private int programId;
        @SerializedName("vName")
        private String vName;
        /**
         * The same rule holds for varietyime: the annotation follows the JSON spelling, not a
         * corrected word.
         */
        @SerializedName("varietyime")
        private String varietyime;

        public int getCheckStatus() {
            return checkStatus;
        }

        public String getDuration() {
            return duration;
        }

        public String getExhibition() {
            return exhibition;
        }

        public String getPercent() {
            return percent;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getPlayUrlTitile() {
            return playUrlTitile;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getProgramCode() {
            return programCode;
        }

        /**
         * programId is an int while programCode is a String; both are stored as sent and not
         * cross-checked.
         */
        public int getProgramId() {
            return programId;
        }

        public String getVName() {
            return vName;
        }

        public String getVarietyime() {
            return varietyime;
        }

        /**
         * The boolean accessors drop the "is" prefix of their fields: isCurrent() reads isCurrent,
         * and setCurrent writes it.
         */
        public boolean isCurrent() {
            return isCurrent;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setCurrent(boolean current) {
            isCurrent = current;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setExhibition(String exhibition) {
            this.exhibition = exhibition;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public void setPlayUrlTitile(String playUrlTitile) {
            this.playUrlTitile = playUrlTitile;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public void setProgramCode(String programCode) {
            this.programCode = programCode;
        }

        public void setProgramId(int programId) {
            this.programId = programId;
        }

        public void setVName(String vName) {
            this.vName = vName;
        }

        public void setVarietyime(String varietyime) {
            this.varietyime = varietyime;
        }
    }
}
