/*
 * Lists phrases with title_row: the title shows the phrase's own position number and its English
 * text, and the subtitle shows its Vietnamese text.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridedor.EnglishViaY.model.Topic2;

import java.util.ArrayList;

/**
 * One row per phrase: its number and English text over its Vietnamese text.
 */
public class PhraseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Topic2> phrases;

    public PhraseAdapter(Context context, ArrayList<Topic2> phrases) {
        this.context = context;
        this.phrases = phrases;
    }

    @Override
    public int getCount() {
        return phrases.size();
    }

    @Override
    public Object getItem(int position) {
        return phrases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.title_row, parent, false);
        }
        // The number comes from the phrase's getPosition, not the row index; a phrase with
        // position 3 and text "Hello" reads "3. Hello" wherever it sits in the list.
        Topic2 phrase = phrases.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(phrase.getPosition() + ". " + phrase.getEnglish());
        ((TextView) view.findViewById(R.id.subtitle)).setText(phrase.getVietnamese());
        return view;
    }
}
