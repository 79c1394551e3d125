package com.bridedor.EnglishViaY.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved recording: its label, the file it was recorded to, the catalog of its book and when
 * it was made. The list is stored as JSON under the names given in SerializedName.
 */
public class UserSession implements Serializable {
    private String  name;
    @SerializedName("email")
    private String filePath;
    @SerializedName("token")
    private String catalog;
    /**
     * Milliseconds since the epoch.
     */
    private long timestamp;

    public String getCatalog() {
        return this.catalog;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
