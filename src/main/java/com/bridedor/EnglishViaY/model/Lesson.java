package com.bridedor.EnglishViaY.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lesson record; count is stored separately from words, so nothing here keeps it
 * equal to words.size().
 */
public class Lesson implements Serializable {
    private String title;
    private ArrayList<String> words;
    private int count;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this lesson.
     */
    public ArrayList<String> getWords() {
        return words;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWords(ArrayList<String> words) {
        this.words = words;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
