/*
 * Builds one live-content record straight from a JSON string with org.json instead of through its
 * setters, and is Serializable so the finished record can be passed on as one object. The setters
 * exist for changing fields after construction.
 */
package com.sk.garden.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveEntity implements Serializable {

    private String contentId;
    private String desc;
    private boolean isLive;
    private String name;
    private int playMode;
    private String poster;
    private int videoType;
    private int playerType;
    private String videoUrl;

    /**
     * Keys read with optString and optBoolean fall back to "" or false when absent, while
     * getString and getInt throw JSONException; the catch only prints the trace, so every field
     * after the first failing key keeps its default. Example: with no "playMode" key, name and
     * desc are set, but isLive stays false, poster, contentId and videoUrl stay null, and
     * videoType and playerType stay 0.
     */
    public LiveEntity(String json) {
        try {
            // Malformed JSON throws here, before any field is assigned, leaving every field null,
            // 0 or false.
            JSONObject object = new JSONObject(json);
            name = object.optString("name");
            desc = object.getString("desc");
            playMode = object.getInt("playMode");
            isLive = object.optBoolean("isLive");
            poster = object.optString("poster");
            contentId = object.optString("contentId");
            videoType = object.getInt("videoType");
            playerType = object.getInt("playerType");
            videoUrl = object.getString("videoUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContentId() {
        return contentId;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayerType() {
        return playerType;
    }

    public String getPoster() {
        return poster;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isIsLive() {
        return isLive;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
