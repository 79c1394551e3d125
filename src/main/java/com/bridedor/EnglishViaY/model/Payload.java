/*
 * Holds a title, a path and a JSONArray of items; items starts as an empty array, so getItems
 * returns a usable array until setItems replaces it, possibly with null.
 */
package com.bridedor.EnglishViaY.model;

import org.json.JSONArray;

public class Payload {
    private String title;
    private String path;
    private JSONArray items = new JSONArray();
    public JSONArray getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
