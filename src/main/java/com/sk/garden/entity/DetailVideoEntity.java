/*
 * Gson-mapped descriptive record for one title. It holds credits and cast text, descriptions,
 * posters, type, country, language and year, price display strings, volume counters, status codes
 * and tips. Each field is filled from its @SerializedName key, and each accessor only reads or
 * writes that field, with no validation or conversion. Values that look numeric, such as score,
 * duration, releaseYear and the prices, arrive and stay as Strings. exhibitionType, offlineStatus,
 * seriesId and the three volume counters are ints that read 0 when their key is absent.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

public class DetailVideoEntity {

    /**
     * The key accesser, like varietyime and the volumn keys further down, follows the JSON
     * spelling; correcting the word in an annotation would leave that field null or 0.
     */
    @SerializedName("accesser")
    private String accesser;
    /**
     * actorDisplay and writerDisplay hold display text as sent; no splitting into separate names
     * happens here.
     */
    @SerializedName("actorDisplay")
    private String actorDisplay;
    @SerializedName("characterName")
    private String characterName;
    @SerializedName("compere")
    private String compere;
    @SerializedName("description")
    private String description;
    @SerializedName("dub")
    private String dub;
    /**
     * duration is text, not a number, so callers parse it before any arithmetic.
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("editor")
    private String editor;
    /**
     * Int code with no meaning assigned in this class; an absent key reads 0, which can't be told
     * apart from a sent 0.
     */
    @SerializedName("exhibitionType")
    private int exhibitionType;
    @SerializedName("guest")
    private String guest;
    @SerializedName("language")
    private String language;
    @SerializedName("mainFigure")
    private String mainFigure;
    @SerializedName("mainPoster")
    private String mainPoster;
    @SerializedName("mainSpeak")
    private String mainSpeak;
    /**
     * movieType and programType are separate strings, and nothing here keeps them consistent.
     */
    @SerializedName("movieType")
    private String movieType;
    /**
     * Separate from the offlineStatus field of DetailStateEntity; nothing copies one into the
     * other.
     */
    @SerializedName("offlineStatus")
    private int offlineStatus;
    /**
     * Read through isOneCloudEnable; false when the key is absent.
     */
    @SerializedName("oneCloudEnable")
    private boolean oneCloudEnable;
    /**
     * The price key uses lower-case "cloud" while the flag above uses "Cloud"; each annotation
     * must keep its own casing to match.
     */
    @SerializedName("onecloudPrice")
    private String onecloudPrice;
    /**
     * onlineTime is raw text; no date parsing happens here.
     */
    @SerializedName("onlineTime")
    private String onlineTime;
    @SerializedName("originalCountry")
    private String originalCountry;
    /**
     * The three payShow values are display strings, not amounts. Comparing or adding prices needs
     * parsing by the caller, with null handled when a key is absent.
     */
    @SerializedName("payShowDep")
    private String payShowDep;
    @SerializedName("payShowNowPrice")
    private String payShowNowPrice;
    @SerializedName("payShowOldPrice")
    private String payShowOldPrice;
    @SerializedName("performer")
    private String performer;
    /**
     * posterUrl2 and mainPoster are separate image URL strings; nothing falls back from one to the
     * other when one is null.
     */
    @SerializedName("posterUrl2")
    private String posterUrl2;
    @SerializedName("programType")
    private String programType;
    @SerializedName("releaseYear")
    private String releaseYear;
    /**
     * score is text, and no numeric range is enforced here.
     */
    @SerializedName("score")
    private String score;
    @SerializedName("seriesCode")
    private String seriesCode;
    @SerializedName("seriesDesc")
    private String seriesDesc;
    /**
     * The numeric seriesId sits beside the string seriesCode; both are stored as sent and not
     * cross-checked.
     */
    @SerializedName("seriesId")
    private int seriesId;
    @SerializedName("seriesTitle")
    private String seriesTitle;
    /**
     * ticketTips and tips are two separate strings; nothing here chooses which one applies.
     */
    @SerializedName("ticketTips")
    private String ticketTips;
    @SerializedName("tips")
    private String tips;
    /**
     * upDescription and description are stored independently; neither is derived from the other.
     */
    @SerializedName("upDescription")
    private String upDescription;
    /**
     * getVName and setVName use a capital V, but Gson binds the field by its annotation key vName,
     * so the accessor names don't affect parsing.
     */
    @SerializedName("vName")
    private String vName;
    @SerializedName("varietyime")
    private String varietyime;
    /**
     * volumnCount, volumnCountUpdate and volumnCurrent are independent ints. Nothing keeps
     * volumnCurrent within volumnCount, so a current of 12 with a count of 10 is stored as sent.
     */
    @SerializedName("volumnCount")
    private int volumnCount;
    @SerializedName("volumnCountUpdate")
    private int volumnCountUpdate;
    @SerializedName("volumnCurrent")
    private int volumnCurrent;
    @SerializedName("writerDisplay")
    private String writerDisplay;

    /**
     * Getters return the stored value or reference directly; String fields are null when the JSON
     * omitted their key.
     */
    public String getAccesser() {
        return accesser;
    }

    public String getActorDisplay() {
        return actorDisplay;
    }

    public String getCharacterName() {
        return characterName;
    }

    public String getCompere() {
        return compere;
    }

    public String getDescription() {
        return description;
    }

    public String getDub() {
        return dub;
    }

    public String getDuration() {
        return duration;
    }

    public String getEditor() {
        return editor;
    }

    public int getExhibitionType() {
        return exhibitionType;
    }

    public String getGuest() {
        return guest;
    }

    public String getLanguage() {
        return language;
    }

    public String getMainFigure() {
        return mainFigure;
    }

    public String getMainPoster() {
        return mainPoster;
    }

    public String getMainSpeak() {
        return mainSpeak;
    }

    public String getMovieType() {
        return movieType;
    }

    public int getOfflineStatus() {
        return offlineStatus;
    }

    public String getOnecloudPrice() {
        return onecloudPrice;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getOriginalCountry() {
        return originalCountry;
    }

    public String getPayShowDep() {
        return payShowDep;
    }

    public String getPayShowNowPrice() {
        return payShowNowPrice;
    }

    public String getPayShowOldPrice() {
        return payShowOldPrice;
    }

    public String getPerformer() {
        return performer;
    }

    public String getPosterUrl2() {
        return posterUrl2;
    }

    public String getProgramType() {
        return programType;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public String getScore() {
        return score;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getTicketTips() {
        return ticketTips;
    }

    public String getTips() {
        return tips;
    }

    public String getUpDescription() {
        return upDescription;
    }

    public String getVName() {
        return vName;
    }

    public String getVarietyime() {
        return varietyime;
    }

    public int getVolumnCount() {
        return volumnCount;
    }

    public int getVolumnCountUpdate() {
        return volumnCountUpdate;
    }

    public int getVolumnCurrent() {
        return volumnCurrent;
    }

    public String getWriterDisplay() {
        return writerDisplay;
    }

    public boolean isOneCloudEnable() {
        return oneCloudEnable;
    }

    /**
     * Setters assign without checks or copies, so passing null replaces a parsed value with null.
     */
    public void setAccesser(String accesser) {
        this.accesser = accesser;
    }

    public void setActorDisplay(String actorDisplay) {
        this.actorDisplay = actorDisplay;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDub(String dub) {
        this.dub = dub;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    /**
     * Accepts any int; no range check is made.
     */
    public void setExhibitionType(int exhibitionType) {
        this.exhibitionType = exhibitionType;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMainFigure(String mainFigure) {
        this.mainFigure = mainFigure;
    }

    public void setMainPoster(String mainPoster) {
        this.mainPoster = mainPoster;
    }

    public void setMainSpeak(String mainSpeak) {
        this.mainSpeak = mainSpeak;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public void setOfflineStatus(int offlineStatus) {
        this.offlineStatus = offlineStatus;
    }

    public void setOneCloudEnable(boolean oneCloudEnable) {
        this.oneCloudEnable = oneCloudEnable;
    }

    public void setOnecloudPrice(String onecloudPrice) {
        this.onecloudPrice = onecloudPrice;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOriginalCountry(String originalCountry) {
        this.originalCountry = originalCountry;
    }

    public void setPayShowDep(String payShowDep) {
        this.payShowDep = payShowDep;
    }

    public void setPayShowNowPrice(String payShowNowPrice) {
        this.payShowNowPrice = payShowNowPrice;
    }

    public void setPayShowOldPrice(String payShowOldPrice) {
        this.payShowOldPrice = payShowOldPrice;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public void setPosterUrl2(String posterUrl2) {
        this.posterUrl2 = posterUrl2;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public void setSeriesDesc(String seriesDesc) {
        this.seriesDesc = seriesDesc;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setTicketTips(String ticketTips) {
        this.ticketTips = ticketTips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUpDescription(String upDescription) {
        this.upDescription = upDescription;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public void setVarietyime(String varietyime) {
        this.varietyime = varietyime;
    }

    public void setVolumnCount(int volumnCount) {
        this.volumnCount = volumnCount;
    }

    public void setVolumnCountUpdate(int volumnCountUpdate) {
        this.volumnCountUpdate = volumnCountUpdate;
    }

    public void setVolumnCurrent(int volumnCurrent) {
        this.volumnCurrent = volumnCurrent;
    }

    public void setWriterDisplay(String writerDisplay) {
        this.writerDisplay = writerDisplay;
    }
}
