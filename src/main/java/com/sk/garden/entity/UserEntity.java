/*
 * Holds one user account record parsed by Gson: account and phone, binding state and a bind URL,
 * counters for points, vouchers, movie tickets and a phone-binding task, a VIP flag and a list of
 * membership entries. Each private field is filled under its @SerializedName key, so keys absent
 * from the JSON leave strings, iconUrl and member null, ints 0 and booleans false.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserEntity {

    @SerializedName("account")
    private String account;
    @SerializedName("bundPhoneTask")
    private int bundPhoneTask;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes a
     * String, a number a Double, an object a map and JSON null stays null; callers must check the
     * type before casting.
     */
    @SerializedName("iconUrl")
    private Object iconUrl;
    /**
     * The accessors for this flag are isIsbind and setIsbind; Gson writes the field directly under
     * "isbind".
     */
    @SerializedName("isbind")
    private boolean isbind;
    @SerializedName("movieTicket")
    private int movieTicket;
    @SerializedName("operation")
    private int operation;
    @SerializedName("phone")
    private String phone;
    @SerializedName("point")
    private int point;
    @SerializedName("voucher")
    private int voucher;
    @SerializedName("vip")
    private boolean vip;
    /**
     * Membership entries in the order of the JSON array; null when the key is absent, so check
     * before iterating.
     */
    @SerializedName("member")
    private List<Member> member;
    @SerializedName("bindUrl")
    private String bindUrl;

    public String getAccount() {
        return account;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public int getBundPhoneTask() {
        return bundPhoneTask;
    }

    public Object getIconUrl() {
        return iconUrl;
    }

    public List<Member> getMember() {
        return member;
    }

    public int getMovieTicket() {
        return movieTicket;
    }

    public int getOperation() {
        return operation;
    }

    public String getPhone() {
        return phone;
    }

    public int getPoint() {
        return point;
    }

    public int getVoucher() {
        return voucher;
    }

    public boolean isIsbind() {
        return isbind;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    public void setBundPhoneTask(int bundPhoneTask) {
        this.bundPhoneTask = bundPhoneTask;
    }

    public void setIconUrl(Object iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public void setMember(List<Member> member) {
        this.member = member;
    }

    public void setMovieTicket(int movieTicket) {
        this.movieTicket = movieTicket;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVoucher(int voucher) {
        this.voucher = voucher;
    }

    /**
     * One membership entry; priceType and endTimes are plain strings, so nothing here parses them
     * as numbers or dates.
     */
    public static class Member {

        @SerializedName("levelname")
        private String levelname;
        @SerializedName("state")
        private int state;
        @SerializedName("endTimes")
        private String endTimes;
        @SerializedName("priceType")
        private String priceType;

        public String getEndTimes() {
            return endTimes;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getPriceType() {
            return priceType;
        }

        public int getState() {
            return state;
        }

        public void setEndTimes(String endTimes) {
            this.endTimes = endTimes;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
