/*
 * Gson-mapped state record for one item. It holds the current position as a number and a percent
 * string; authorization, membership, download-membership and favorite flags; offline and product
 * status codes; a product id; and a ticket-use flag with tip text. Fields are filled by their
 * @SerializedName keys with no conversion: absent booleans read false and absent ints read 0.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

public class DetailStateEntity {

    @SerializedName("currentNum")
    private int currentNum;
    @SerializedName("currentPercent")
    private String currentPercent;
    @SerializedName("isAuth")
    private boolean isAuth;
    @SerializedName("isDownLoadMember")
    private boolean isDownLoadMember;
    @SerializedName("isFavorite")
    private boolean isFavorite;
    @SerializedName("isMember")
    private boolean isMember;
    @SerializedName("offlineStatus")
    private int offlineStatus;
    /**
     * Exposed as isMovie and setMovie, though the field and JSON key are ifmovie; the annotation,
     * not the accessor name, drives parsing.
     */
    @SerializedName("ifmovie")
    private boolean ifmovie;
    @SerializedName("productId")
    private String productId;
    /**
     * Int status codes such as productState and offlineStatus have no values defined here, so a 0
     * from an absent key can't be told apart from a sent 0.
     */
    @SerializedName("productState")
    private int productState;
    @SerializedName("ticketTips")
    private String ticketTips;
    @SerializedName("useTicket")
    private boolean useTicket;

    public int getCurrentNum() {
        return currentNum;
    }

    /**
     * The percent stays a String; callers parse it if they need a number.
     */
    public String getCurrentPercent() {
        return currentPercent;
    }

    public int getOfflineStatus() {
        return offlineStatus;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductState() {
        return productState;
    }

    public String getTicketTips() {
        return ticketTips;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isIsDownLoadMember() {
        return isDownLoadMember;
    }

    public boolean isMember() {
        return isMember;
    }

    public boolean isMovie() {
        return ifmovie;
    }

    public boolean isUseTicket() {
        return useTicket;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setCurrentPercent(String currentPercent) {
        this.currentPercent = currentPercent;
    }

    /**
     * setFavorite changes only this object; nothing in this class sends the change anywhere.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setIsDownLoadMember(boolean downLoadMember) {
        isDownLoadMember = downLoadMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public void setMovie(boolean movie) {
        ifmovie = movie;
    }

    public void setOfflineStatus(int offlineStatus) {
        this.offlineStatus = offlineStatus;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductState(int productState) {
        this.productState = productState;
    }

    public void setTicketTips(String ticketTips) {
        this.ticketTips = ticketTips;
    }

    public void setUseTicket(boolean useTicket) {
        this.useTicket = useTicket;
    }
}
