/*
 * Plain data holder for one book: every field is read and written only through its getter and
 * setter, with nothing checked or derived. Most JSON keys differ from the field names, so matching
 * JSON to fields must go by the annotations: for instance, mediaUrl is filled from "description"
 * and questions from "lessons". Only title has no annotation and uses its own name.
 */
package com.bridedor.EnglishViaY.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One audio book of the conversation section: its page, its audio and the two partners' parts.
 * Bookmarks and cached lists are stored as JSON under the names given in SerializedName, so those
 * names stay. Every nested Lesson must also stay Serializable or serializing a book with questions
 * fails.
 */
public class Course implements Serializable {
    private String title;
    @SerializedName("subtitle")
    private String thumbnailUrl;
    @SerializedName("description")
    private String mediaUrl;
    /**
     * Partner A and partner B each have a thumbnail, audio file name, name and media address; the
     * A fields come from "level", "creditsText", "author" and "coverUrl", the B fields from
     * "category", "footer", "publisher" and "thumbUrl".
     */
    @SerializedName("level")
    private String partnerAThumbUrl;
    @SerializedName("category")
    private String partnerBThumbUrl;
    @SerializedName("tag")
    private String bookSourceUrl;
    @SerializedName("creditsText")
    private String partnerAAudioFileName;
    @SerializedName("footer")
    private String partnerBAudioFileName;
    /**
     * 0 when the book's thumbnail is not to be shown.
     */
    @SerializedName("lessonCount")
    private int thumbnailEnabled;
    /**
     * Filled from "pages"; Gson leaves it 0 when that key is absent, so a book missing it reads as
     * 0.
     */
    @SerializedName("pages")
    private int enabled;
    /**
     * 1 when the book has a quiz, a practice and a record part.
     */
    @SerializedName("duration")
    private int practiceEnabled;
    @SerializedName("author")
    private String partnerAName;
    @SerializedName("publisher")
    private String partnerBName;
    /**
     * Null when "lessons" is absent from the JSON, so callers must check before iterating.
     */
    @SerializedName("lessons")
    private ArrayList<Lesson> questions;
    @SerializedName("imageUrl")
    private String pageFileName;
    /**
     * pageFileName comes from "imageUrl" and audioFileName from "iconUrl", while the book-wide
     * mediaUrl comes from "description".
     */
    @SerializedName("iconUrl")
    private String audioFileName;
    @SerializedName("coverUrl")
    private String partnerAMediaUrl;
    @SerializedName("thumbUrl")
    private String partnerBMediaUrl;
    /**
     * catalog is filled from "audioUrl" and dialog from "videoUrl"; both are kept as plain strings
     * with no parsing here.
     */
    @SerializedName("audioUrl")
    private String catalog;
    @SerializedName("videoUrl")
    private String dialog;

    public String getPartnerAThumbUrl() {
        return partnerAThumbUrl;
    }

    /**
     * Setters store the reference they are given as is, null included, so a null passed here comes
     * back from the getter.
     */
    public void setPartnerAThumbUrl(String partnerAThumbUrl) {
        this.partnerAThumbUrl = partnerAThumbUrl;
    }

    public String getPartnerBThumbUrl() {
        return partnerBThumbUrl;
    }

    public void setPartnerBThumbUrl(String partnerBThumbUrl) {
        this.partnerBThumbUrl = partnerBThumbUrl;
    }

    public int getThumbnailEnabled() {
        return thumbnailEnabled;
    }

    public void setThumbnailEnabled(int thumbnailEnabled) {
        this.thumbnailEnabled = thumbnailEnabled;
    }

    public String getPartnerAName() {
        return partnerAName;
    }

    public void setPartnerAName(String partnerAName) {
        this.partnerAName = partnerAName;
    }

    public String getPartnerBName() {
        return partnerBName;
    }

    public void setPartnerBName(String partnerBName) {
        this.partnerBName = partnerBName;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getPracticeEnabled() {
        return practiceEnabled;
    }

    public void setPracticeEnabled(int practiceEnabled) {
        this.practiceEnabled = practiceEnabled;
    }

    public String getBookSourceUrl() {
        return bookSourceUrl;
    }

    public void setBookSourceUrl(String bookSourceUrl) {
        this.bookSourceUrl = bookSourceUrl;
    }

    public String getPartnerAAudioFileName() {
        return partnerAAudioFileName;
    }

    public void setPartnerAAudioFileName(String partnerAAudioFileName) {
        this.partnerAAudioFileName = partnerAAudioFileName;
    }

    public String getPartnerBAudioFileName() {
        return partnerBAudioFileName;
    }

    public void setPartnerBAudioFileName(String partnerBAudioFileName) {
        this.partnerBAudioFileName = partnerBAudioFileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Hands out the stored list rather than a copy, so adding or removing lessons through it
     * changes this book.
     */
    public ArrayList<Lesson> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Lesson> questions) {
        this.questions = questions;
    }

    public String getPageFileName() {
        return pageFileName;
    }

    public void setPageFileName(String pageFileName) {
        this.pageFileName = pageFileName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getCatalog() { return catalog; }

    public void setCatalog(String catalog) { this.catalog = catalog; }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public String getDialog() { return dialog; }

    public void setDialog(String dialog) { this.dialog = dialog; }

    public String getPartnerAMediaUrl() { return partnerAMediaUrl; }

    public void setPartnerAMediaUrl(String partnerAMediaUrl) { this.partnerAMediaUrl = partnerAMediaUrl; }

    public String getPartnerBMediaUrl() { return partnerBMediaUrl; }

    public void setPartnerBMediaUrl(String partnerBMediaUrl) { this.partnerBMediaUrl = partnerBMediaUrl; }
}
