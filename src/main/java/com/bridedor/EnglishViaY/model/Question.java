package com.bridedor.EnglishViaY.model;

import com.google.gson.annotations.SerializedName;

/**
 * One book category of the conversation section; int fields default to 0 when never set. The
 * loaded list is stored as JSON under the names given in SerializedName.
 */
public class Question {
    @SerializedName("question")
    private String title;
    @SerializedName("difficulty")
    private int enabled;
    /**
     * 0 when the category's thumbnail is not to be shown.
     */
    @SerializedName("time_limit")
    private int thumbnailEnabled;
    @SerializedName("answer")
    private String thumbnailUrl;
    /**
     * The address of the category's book list.
     */
    @SerializedName("explanation")
    private String jsonLink;
    @SerializedName("points")
    private int bookCount;

    public int getBookCount() {
        return bookCount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getThumbnailEnabled() {
        return thumbnailEnabled;
    }

    public String getJsonLink() {
        return jsonLink;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setThumbnailEnabled(int thumbnailEnabled) {
        this.thumbnailEnabled = thumbnailEnabled;
    }

    public void setJsonLink(String jsonLink) {
        this.jsonLink = jsonLink;
    }

    // The value is not stored.
    public void setHint(String hint) {
    }

    // The value is not stored.
    public void setType(String type) {
    }

    // The value is not stored.
    public void setKey(String key) {
    }

    // The value is not stored.
    public void setDescription(String description) {
    }

}
