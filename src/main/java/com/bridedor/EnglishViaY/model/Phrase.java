/*
 * Plain Serializable holder for one phrase: its English text, translation, pronunciation, example
 * and image address, each a String that stays null until its setter is called. Getters return the
 * stored references as they are and no field is checked or derived, so a null from any getter
 * means that value was never set.
 */
package com.bridedor.EnglishViaY.model;

import java.io.Serializable;

public class Phrase implements Serializable {
    private String english;
    private String translation;
    private String pronunciation;
    private String example;
    private String imageUrl;

    public String getExample() {
        return example;
    }

    public String getEnglish() {
        return english;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getTranslation() {
        return translation;
    }

    public String getImageUrl() { return imageUrl; }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


}
