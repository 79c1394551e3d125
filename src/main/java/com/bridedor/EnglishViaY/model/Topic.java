package com.bridedor.EnglishViaY.model;

/**
 * One row of the bundled topic table; the title shown is the English one.
 */
public class Topic {
    private int id;
    private String titleEn;
    private String titleVi;
    private String iconId;
    private String tag;

    public String getTitle() {
        return titleEn;
    }

    public String getTitleVi() {
        return titleVi;
    }

    public String getTag() {
        return tag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleVi(String titleVi) {
        this.titleVi = titleVi;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
