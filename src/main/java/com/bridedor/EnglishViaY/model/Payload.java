package com.bridedor.EnglishViaY.model;

import org.json.JSONArray;

/**
 * items starts as an empty JSONArray, so getItems is non-null until setItems is passed null.
 */
public class Payload {
    private String title;
    private String summary;
    private JSONArray items = new JSONArray();
    public JSONArray getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
