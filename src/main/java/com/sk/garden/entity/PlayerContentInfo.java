/*
 * Carries one playable item between Android components as a Parcelable: identifiers, display text,
 * a category, a free flag, stream URLs for three encodings and playback state. The no-argument
 * constructor fills every string with "", and the Parcel constructor restores the fields in
 * exactly the order writeToParcel writes them, with the two booleans packed as single bytes.
 * setTypeName also sets the numeric type, so name and number agree only when the name is set after
 * any direct setType call.
 */
package com.sk.garden.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerContentInfo implements Parcelable {

    private String contentId;
    private String programCode;
    private String seriesCode;
    private String title;
    private String poster;
    private int index;
    private String describe;
    private int type;
    private String typeName;
    private String feature;
    private boolean isFree;
    private String H265Url;
    private String H264Url;
    private String H1080PUrl;
    private String exhibition;
    private String percent;
    private int checkStatus;
    private boolean isPlayer;

    /**
     * Strings start as "" instead of null, so getters on a fresh instance return "" until a setter
     * stores something else; isFree starts true and isPlayer false.
     */
    public PlayerContentInfo() {
        contentId = "";
        programCode = "";
        seriesCode = "";
        title = "";
        poster = "";
        index = 0;
        describe = "";
        type = 0;
        typeName = "";
        feature = "";
        isFree = true;
        H265Url = "";
        H264Url = "";
        H1080PUrl = "";
        exhibition = "";
        percent = "";
        checkStatus = 0;
        isPlayer = false;
    }

    /**
     * Reads must mirror writeToParcel field by field; swapping two reads of the same kind would
     * silently put values into the wrong fields, and a kind mismatch would misread everything
     * after it.
     */
    public PlayerContentInfo(Parcel in) {
        contentId = in.readString();
        programCode = in.readString();
        seriesCode = in.readString();
        title = in.readString();
        poster = in.readString();
        index = in.readInt();
        describe = in.readString();
        type = in.readInt();
        typeName = in.readString();
        feature = in.readString();
        // Any byte other than 0 reads as true, matching the 1 or 0 written for isFree.
        isFree = in.readByte() != 0;
        H265Url = in.readString();
        H264Url = in.readString();
        H1080PUrl = in.readString();
        exhibition = in.readString();
        percent = in.readString();
        checkStatus = in.readInt();
        isPlayer = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild single instances and
     * arrays when unparceling, so its name and modifiers must stay as they are.
     */
    public static final Creator<PlayerContentInfo> CREATOR = new Creator<PlayerContentInfo>() {
        @Override
        public PlayerContentInfo createFromParcel(Parcel in) {
            return new PlayerContentInfo(in);
        }

        @Override
        public PlayerContentInfo[] newArray(int size) {
            return new PlayerContentInfo[size];
        }
    };

    /**
     * Returns the H1080PUrl field; its setter is set1080PUrl.
     */
    public String get1080PUrl() {
        return H1080PUrl;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDescribe() {
        return describe;
    }

    public String getExhibition() {
        return exhibition;
    }

    public String getFeature() {
        return feature;
    }

    public String getH264Url() {
        return H264Url;
    }

    public String getH265Url() {
        return H265Url;
    }

    public int getIndex() {
        return index;
    }

    public String getPercent() {
        return percent;
    }

    public String getPoster() {
        return poster;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isPlayer() {
        return isPlayer;
    }

    public void setIsFree(boolean free) {
        isFree = free;
    }

    public boolean isFree() {
        return isFree;
    }

    public void set1080PUrl(String h1080PUrl) {
        H1080PUrl = h1080PUrl;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setExhibition(String exhibition) {
        this.exhibition = exhibition;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setH264Url(String h264Url) {
        H264Url = h264Url;
    }

    public void setH265Url(String h265Url) {
        H265Url = h265Url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setPlayer(boolean player) {
        isPlayer = player;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Maps the name to type: "电影" gives 0, "电视剧" 1, "综艺" 2 and any other name 3. A null name
     * throws NullPointerException at the switch, after typeName is already stored, so type keeps
     * its old value; a later setType call overwrites the mapped number.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
        switch (typeName) {
            case "电影":
                setType(0);
                break;
            case "电视剧":
                setType(1);
                break;
            case "综艺":
                setType(2);
                break;
            default:
                setType(3);
                break;
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them; a new field has to
     * go in at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(programCode);
        dest.writeString(seriesCode);
        dest.writeString(title);
        dest.writeString(poster);
        dest.writeInt(index);
        dest.writeString(describe);
        dest.writeInt(type);
        dest.writeString(typeName);
        dest.writeString(feature);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeString(H265Url);
        dest.writeString(H264Url);
        dest.writeString(H1080PUrl);
        dest.writeString(exhibition);
        dest.writeString(percent);
        dest.writeInt(checkStatus);
        dest.writeByte((byte) (isPlayer ? 1 : 0));
    }
}
