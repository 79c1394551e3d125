package com.bridedor.EnglishViaY.model;

/**
 * Topic record; unlike the other models here it does not implement Serializable, so it cannot
 * travel where a Serializable is required.
 */
public class Topic2 {

    private String name;
    private String description;
    private int position;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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
