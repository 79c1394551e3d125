package com.bridedor.EnglishViaY.model;

/**
 * One row of the bundled topic table; the title shown is the English one.
 */
public class Topic {
    /**
     * Values for the table's id and icon columns are accepted by setters but not kept; only these
     * three fields hold data.
     */
    private String titleEn;
    private String titleVi;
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

    // The value is not stored.
    public void setId(int id) {
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleVi(String titleVi) {
        this.titleVi = titleVi;
    }

    // The value is not stored.
    public void setIconId(String iconId) {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
