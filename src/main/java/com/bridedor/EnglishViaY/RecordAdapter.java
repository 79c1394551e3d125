/*
 * Lists saved UserSession records in a ListView; each row shows the record's name, its catalog and
 * how long ago it was saved, plus a delete icon. Tapping the icon opens a confirmation dialog. On
 * Yes, the record's file is deleted if it exists and the record is removed from the list. The
 * remaining list is then written as JSON under "RECORD_SAVED" in AppPreferences, and the view is
 * refreshed. The list given to the constructor is the one that gets changed, so the caller sees
 * every removal. One row can be highlighted through setSelected.
 */
package com.bridedor.EnglishViaY;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.UserSession;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {
    /**
     * The caller's own list. Deletions remove entries from it, and it is what gets serialized back
     * to preferences.
     */
    private ArrayList<UserSession> records;
    /**
     * The inflater of this adapter's context.
     */
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectedPosition = -1;

    public RecordAdapter(Context context, ArrayList<UserSession> ls) {
        this.context = context;
        this.records = ls;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Turns a count of seconds into text in the largest whole unit, truncating by integer
     * division. For example, 7500 s gives 125 minutes, then 2 hours, so it returns "2 " + HourTime
     * + "s " + Ago. 100000 s gives 27 hours, then 1 day, so it returns "1 " + DayTime + " " + Ago
     * with no "s".
     */
    String formatElapsedTime(long elapsed){

        // Convert delta second(s) to the current time.
        Utils.log( "ConvertDeltaTimeToCurrent delta: "+ elapsed);
        String mRet = elapsed + context.getString(R.string.CheckAnswer);

        long delta;

        // A single-pass loop, so each unit branch can break out once mRet is set.
        do{

            // 0 - 59 second
            if (elapsed < 60) {
                delta = elapsed;

                mRet = delta + " " + context.getString(R.string.SecondTime);
                // Only values above 1 get the plural "s", so 0 and 1 stay singular.
                if (delta > 1)
                    mRet += "s";
                mRet += " " + context.getString(R.string.Ago);
                break;
            }

            //1 - 59 minute
            elapsed /=60;
            if (elapsed < 60) {
                delta = elapsed;

                mRet = delta + " " + context.getString(R.string.MinuteTime);
                if (delta > 1)
                    mRet += "s";
                mRet += " " + context.getString(R.string.Ago);
                break;
            }

            //1 hour - 23 hour
            elapsed /=60;
            if (elapsed < 24) {
                delta = elapsed;

                mRet = delta + " " + context.getString(R.string.HourTime);
                if (delta > 1)
                    mRet += "s";
                mRet += " " + context.getString(R.string.Ago);
                break;
            }

            //23 hour++
            delta = elapsed/24;

            mRet = delta + " " + context.getString(R.string.DayTime);
            if (delta > 1)
                mRet += "s";
            mRet += " " + context.getString(R.string.Ago);
        }while (false);
        return  mRet;
    }

    /**
     * context must be an Activity, because it is cast to get its layout inflater. The position is
     * captured when the dialog opens and is the index removed on Yes.
     */
    public void showDeleteDialog(Context context, final int position){
        AlertDialog.Builder alertBox;
        alertBox = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_exit_dialog, null);
        alertBox.setView(dialogView);
        final AlertDialog dialog = alertBox.create();
        // Back presses and outside taps do not close the dialog, so only Yes or No dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // Reuses the exit-dialog layout: the first image becomes a delete icon, and the rate and
        // share images are hidden.
        ImageView imgMoreApp = (ImageView) dialogView.findViewById(R.id.imgMoreApp);
        ImageView imgRate = (ImageView) dialogView.findViewById(R.id.imgRate);
        ImageView imgShare = (ImageView) dialogView.findViewById(R.id.imgShare);
        TextView txtYes = (TextView) dialogView.findViewById(R.id.txtYes);
        TextView txtNo = (TextView) dialogView.findViewById(R.id.txtNo);
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.DeleteRecordConfirm);
        imgMoreApp.setImageResource(R.drawable.ic_baseline_delete_48);
        imgRate.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is removed before the record. A missing file does not stop the record
                // from being removed.
                final File f = new File(records.get(position).getFilePath());
                if (f.exists()) {
                    Utils.log("SavedRecordAdapter record exists ->delete");
                    f.delete();
                }
                records.remove(position);
                // Here context is the method parameter. The empty state shows only when the last
                // record is gone and the dialog was opened from SavedRecordActivity.
                if((records.size() == 0) && (context instanceof SavedRecordActivity)){
                    ((SavedRecordActivity) context).showEmptyState();
                }
                Gson gson = new Gson();
                // Overwrites the stored value with the whole remaining list, so the saved copy
                // matches what is displayed.
                AppPreferences.getInstance().put("RECORD_SAVED", gson.toJson(records));
                notifyDataSetChanged();
                dialog.cancel();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    /******** What is the size of Passed Arraylist Size ************/
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever a record is removed.
        return position;
    }

    void setSelected(final int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        View view = vi;

        // A recycled row is reused. Its child views are still looked up on every call.
        if (view == null)
            view = inflater.inflate(R.layout.saved_record_row, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layoutParent);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView category = (TextView)view.findViewById(R.id.txtCategory);
        TextView txtTimeSave = (TextView)view.findViewById(R.id.txtTimeSave);
        ImageView imgVDel = (ImageView)view.findViewById(R.id.imgDelete);
        // Both branches set the background, so a recycled row does not keep an earlier highlight.
        if(selectedPosition==position)
            layout.setBackgroundColor(context.getResources().getColor(R.color.white_trans));
        else
            layout.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
        title.setText(records.get(position).getName());
        category.setText(records.get(position).getCatalog());
        long current = System.currentTimeMillis();
        // The timestamp is in milliseconds like currentTimeMillis, so dividing by 1000 gives the
        // seconds formatElapsedTime expects.
        long delta = (current - records.get(position).getTimestamp())/1000;
        txtTimeSave.setText(formatElapsedTime(delta));

        // The listener is set again on every bind, so a recycled row deletes its current position,
        // not the one it first showed.
        imgVDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(context, position);
            }
        });

        return view;
    }

}
