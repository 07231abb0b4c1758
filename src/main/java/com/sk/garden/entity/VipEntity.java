/*
 * Holds a VIP purchase page parsed by Gson: a page image URL, an order URL and the list of
 * products on offer. Each Product carries naming, level, pricing and discount values, and every
 * price-like value (price, discountPrice, firstSignPrice, subPrice, announcePrice) is kept as a
 * string, so any arithmetic or comparison needs the caller to parse it first. Keys absent from the
 * JSON leave strings and the list null and ints 0.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipEntity {

    /**
     * This is the page-level "imgUrl"; each Product reads its own "imgUrl" key from its own JSON
     * object, so the two never overwrite each other.
     */
    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("orderUrl")
    private String orderUrl;

    /**
     * Filled from the JSON key "list"; products keep the order of the JSON array, and the field is
     * null when the key is absent.
     */
    @SerializedName("list")
    private List<Product> list;

    public String getImgUrl() {
        return imgUrl;
    }

    public List<Product> getList() {
        return list;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    /**
     * Static nested class, so Gson can build each product without a VipEntity instance.
     */
    public static class Product {

        @SerializedName("contentName")
        private String contentName;

        @SerializedName("couponTips")
        private String couponTips;

        @SerializedName("deal")
        private String deal;

        /**
         * discountId, level and priceType are ints, so an absent key reads as 0 and cannot be told
         * apart from a real 0.
         */
        @SerializedName("discountId")
        private int discountId;

        @SerializedName("discountPrice")
        private String discountPrice;

        @SerializedName("firstSignPrice")
        private String firstSignPrice;

        @SerializedName("imgUrl")
        private String imgUrl;

        @SerializedName("level")
        private int level;

        @SerializedName("levelName")
        private String levelName;

        @SerializedName("present")
        private String present;

        @SerializedName("price")
        private String price;

        /**
         * Here priceType is an int, while UserEntity.Member keeps its priceType as a string;
         * moving a value between the two needs a conversion.
         */
        @SerializedName("priceType")
        private int priceType;

        @SerializedName("productDesc")
        private String productDesc;

        @SerializedName("productId")
        private String productId;

        @SerializedName("subPrice")
        private String subPrice;

        @SerializedName("seriesCode")
        private String seriesCode;

        /**
         * productName and contentName come from separate keys and are filled independently, so
         * either can be null while the other is set.
         */
        @SerializedName("productName")
        private String productName;
        @SerializedName("announcePrice")
        private String announcePrice;

        public String getAnnouncePrice() {
            return announcePrice;
        }

        public String getContentName() {
            return contentName;
        }

        public String getCouponTips() {
            return couponTips;
        }

        public String getDeal() {
            return deal;
        }

        public int getDiscountId() {
            return discountId;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getFirstSignPrice() {
            return firstSignPrice;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getPresent() {
            return present;
        }

        public String getPrice() {
            return price;
        }

        public int getPriceType() {
            return priceType;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public String getSubPrice() {
            return subPrice;
        }

        public void setAnnouncePrice(String announcePrice) {
            this.announcePrice = announcePrice;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public void setCouponTips(String couponTips) {
            this.couponTips = couponTips;
        }

        public void setDeal(String deal) {
            this.deal = deal;
        }

        public void setDiscountId(int discountId) {
            this.discountId = discountId;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setFirstSignPrice(String firstSignPrice) {
            this.firstSignPrice = firstSignPrice;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setPresent(String present) {
            this.present = present;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPriceType(int priceType) {
            this.priceType = priceType;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setSubPrice(String subPrice) {
            this.subPrice = subPrice;
        }
    }
}
