/*
 * Holds one playlist's id, title, video count, thumbnail and two playlist URLs, set and read
 * through plain accessors with no checks. Every field is a String or an int, so Java serialization
 * of the whole object needs no extra code. A new instance has null strings and a count of zero.
 */
package com.bridedor.EnglishViaY.model;

import java.io.Serializable;

/**
 * One playlist of the video section; travels in an intent extra, so it stays Serializable.
 */
public class VideoPlaylist implements Serializable {
    private String id;
    private String title;
    /**
     * Stored as given; nothing here ties it to the number of videos behind the playlist URLs.
     */
    private int videoCount;
    private String thumbnailUrl;
    private String playlistUrl;
    private String backupPlaylistUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPlaylistUrl() {
        return playlistUrl;
    }

    public String getBackupPlaylistUrl() {
        return backupPlaylistUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setPlaylistUrl(String playlistUrl) {
        this.playlistUrl = playlistUrl;
    }

    public void setBackupPlaylistUrl(String backupPlaylistUrl) {
        this.backupPlaylistUrl = backupPlaylistUrl;
    }
}
