/*
 * Fills a grid from two parallel lists: tests sets the cell count and titles, and answers gives
 * the score line shown under each title at the same index. setAnswers swaps in new score lines and
 * redraws the grid, so cells refresh without a new adapter.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridedor.EnglishViaY.model.Payload;

import java.util.ArrayList;

/**
 * One cell per test: its title and the score line saved at the same position, if any.
 */
public class AnswerGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Payload> tests;
    private ArrayList<String> answers;

    public AnswerGridAdapter(Context context, ArrayList<Payload> tests, ArrayList<String> answers) {
        this.context = context;
        this.tests = tests;
        this.answers = answers;
    }

    /**
     * Stores the given list itself; notifyDataSetChanged makes the grid call getView again, so the
     * new scores appear.
     */
    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows tests only, so a shorter answers list leaves the trailing cells blank
        // rather than shrinking the grid.
        return tests.size();
    }

    @Override
    public Object getItem(int position) {
        return tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell already has the layout; both texts are set below, so it never keeps an
        // earlier row's values.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.title_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText(tests.get(position).getTitle());
        // Missing lines, or no answers at all, show as no score yet.
        String score = answers != null && position < answers.size() ? answers.get(position) : "";
        ((TextView) view.findViewById(R.id.subtitle)).setText(score);
        return view;
    }
}
