package com.bridedor.EnglishViaY.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One quiz question of a book: the question, its answers and the index of the correct answer. It
 * is stored as JSON inside the book under the names given in SerializedName.
 */
public class Lesson implements Serializable {
    @SerializedName("title")
    private String question;
    @SerializedName("words")
    private ArrayList<String> answers;
    @SerializedName("count")
    private int correctAnswer;

    public String getQuestion() {
        return question;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this question.
     */
    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
