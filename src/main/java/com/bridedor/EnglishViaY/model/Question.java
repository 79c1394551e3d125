package com.bridedor.EnglishViaY.model;

/**
 * Quiz question record; int fields default to 0 when never set.
 */
public class Question {
    private String question;
    private int difficulty;
    private int time_limit;
    private String answer;
    private String explanation;
    private int points;

    public int getPoints() {
        return points;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public int getDifficulty() {
        return difficulty;
    }

    /**
     * Reads the time_limit field; the accessor names differ from the field name.
     */
    public int getTimeLimit() {
        return time_limit;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setTimeLimit(int time_limit) {
        this.time_limit = time_limit;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    // The value is not stored.
    public void setHint(String hint) {
    }

    // The value is not stored.
    public void setType(String type) {
    }

    // The value is not stored.
    public void setKey(String key) {
    }

    // The value is not stored.
    public void setDescription(String description) {
    }

}
