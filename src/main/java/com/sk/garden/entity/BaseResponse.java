/*
 * Generic Gson envelope for API replies: the keys code, msg and data map onto fields, with data
 * typed by T. A reply with no code key deserializes as 0 and so reads as success.
 */
package com.sk.garden.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回基础实体类
 */
public class BaseResponse<T> {

    /**
     * 0 means success; any other code comes with a msg to show.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    /**
     * Stays null when the key is absent or null in the JSON.
     */
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
