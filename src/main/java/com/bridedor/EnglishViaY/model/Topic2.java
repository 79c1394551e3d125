package com.bridedor.EnglishViaY.model;

/**
 * One phrase of a topic: its English and Vietnamese text, the asset path of its audio and its
 * position in the topic. Unlike the other models here it does not implement Serializable.
 */
public class Topic2 {

    private String english;
    private String audioPath;
    private int position;
    private String vietnamese;

    public String getEnglish() {
        return english;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getPosition() {
        return position;
    }

    public String getVietnamese() {
        return vietnamese;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVietnamese(String vietnamese) {
        this.vietnamese = vietnamese;
    }

    // The value is not stored.
    public void setTitle(String title) {
    }

    // The value is not stored.
    public void setCount(int count) {
    }

    // The value is not stored.
    public void setImage(String image) {
    }

    // The value is not stored.
    public void setId(int id) {
    }

    // The value is not stored.
    public void setFavorite(String favorite) {
    }

    // The value is not stored.
    public void setTag(String tag) {
    }

}
