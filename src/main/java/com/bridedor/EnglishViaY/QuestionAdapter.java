/*
 * Renders a multiple-choice test in a list and keeps the user's picks in an array that outlives
 * view recycling. Each group is a list of lines: the first is the question and the rest are
 * answers, with the correct one marked. Before submitting, tapping a choice records its answer
 * index. setSubmitted(true) redraws every row locked and coloured, and getScore compares the picks
 * with the marked answers.
 */
package com.bridedor.EnglishViaY;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridedor.EnglishViaY.ads.Utils;

import java.util.List;

/**
 * One row per question group: the question line, then its answers as choices. The correct answer
 * is the one marked "(x)" in the test file; the marker is not shown. Once submitted, the correct
 * answer turns green, a wrong pick red, and the choices are locked.
 */
public class QuestionAdapter extends BaseAdapter {
    private static final String CORRECT_MARK = "(x)";

    private Activity activity;
    private List<List<String>> groups;
    /**
     * The picked answer index of each group, -1 while nothing is picked.
     */
    private int[] picks;
    /**
     * Starts false and changes only through setSubmitted; getView reads it to choose between live
     * choices and locked ones.
     */
    private boolean submitted = false;

    public QuestionAdapter(Activity activity, List<List<String>> groups) {
        this.activity = activity;
        this.groups = groups;
        // One slot per group, sized once here; the groups list must keep its length afterwards, or
        // picks and positions drift apart.
        picks = new int[groups.size()];
        for (int i = 0; i < picks.length; i++) {
            picks[i] = -1;
        }
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
        notifyDataSetChanged();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public int getQuestionCount() {
        return groups.size();
    }

    public int getScore() {
        int score = 0;
        for (int i = 0; i < groups.size(); i++) {
            // The -1 check keeps an unanswered group that has no marked answer from scoring, since
            // both sides would be -1. For example, picks {1, -1} against correct answers {1, 2}
            // give a score of 1.
            if (picks[i] != -1 && picks[i] == correctAnswer(groups.get(i))) {
                score++;
            }
        }
        return score;
    }

    /**
     * Index among the answers (the lines after the question) of the one marked correct, or -1.
     */
    private int correctAnswer(List<String> group) {
        // Starts at 1 to skip the question line; if several lines contain the marker, the first
        // one wins.
        for (int i = 1; i < group.size(); i++) {
            if (group.get(i).contains(CORRECT_MARK)) {
                return i - 1;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.question_row, parent, false);
        }
        List<String> group = groups.get(position);
        ((TextView) view.findViewById(R.id.txtQuestionText)).setText((position + 1) + ". " + group.get(0));

        RadioGroup choices = (RadioGroup) view.findViewById(R.id.m_radioGroup);
        // Recycled rows still hold the buttons of an earlier group, so they are all removed and
        // rebuilt from the data.
        choices.removeAllViews();
        int correct = correctAnswer(group);
        for (int i = 1; i < group.size(); i++) {
            // Break lines are skipped but still use up an index, so answer indexes stay tied to
            // line positions and match correctAnswer.
            if (Utils.isBreakLine(group.get(i))) {
                continue;
            }
            final int answer = i - 1;
            RadioButton choice = new RadioButton(activity);
            choice.setText(group.get(i).replace(CORRECT_MARK, "").trim());
            choice.setTextColor(activity.getResources().getColor(R.color.color_black));
            choices.addView(choice);
            // Set after addView, so the RadioGroup tracks this button as its checked child.
            choice.setChecked(picks[position] == answer);
            if (submitted) {
                choice.setEnabled(false);
                // The correct answer turns green whether or not it was picked, a wrong pick turns
                // red, and the other choices stay black.
                if (answer == correct) {
                    choice.setTextColor(activity.getResources().getColor(R.color.color_green));
                } else if (answer == picks[position]) {
                    choice.setTextColor(activity.getResources().getColor(R.color.color_red));
                }
            } else {
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the array changes here; the RadioGroup shows the check itself, and
                        // the next getView restores it from picks.
                        picks[position] = answer;
                    }
                });
            }
        }
        return view;
    }
}
