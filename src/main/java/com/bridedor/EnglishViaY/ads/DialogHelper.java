/*
 * Builds two modal dialogs from custom layouts. One is a one-button notice whose icon, background
 * and title can be overridden. The other is an exit prompt that can close the calling activity or
 * hand off to Utils for rating, sharing or the more-apps screen. Both inflate their layout with
 * the activity's inflater, so the context passed in must be an Activity. Both turn off ordinary
 * cancellation, so only their own buttons dismiss them.
 */
package com.bridedor.EnglishViaY.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridedor.EnglishViaY.R;

public class DialogHelper {

    /**
     * Icon, background and title are resource ids, and -1 for any of them keeps what the layout
     * already defines; Utils.openMoreApps passes -1 for the icon and the background.
     */
    public static void showConfirmDialog(final Context context, int icon, int background, int title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        int dialogLayout = R.layout.custom_confirm_dialog;

        View dialogView = inflater.inflate(dialogLayout, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so back presses and taps outside do nothing; the OK handler below is the
        // only way to close this dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();


        LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.layoutContent);
        ImageView imgWarning = (ImageView) dialogView.findViewById(R.id.imgWarning);
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        TextView txtOK = (TextView) dialogView.findViewById(R.id.txtYes);

        if (background != -1) {
            linearLayout.setBackgroundResource(background);
        }

        if (title != -1) {
            txtTitle.setText(title);
        }

        if (icon != -1) {
            imgWarning.setImageResource(icon);
        }


        txtOK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                }
        );
    }

    public static void showExitDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        int dialogLayout = R.layout.custom_exit_dialog;

        View dialogView = inflater.inflate(dialogLayout, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        ImageView imgMoreApp = (ImageView) dialogView.findViewById(R.id.imgMoreApp);
        ImageView imgRate = (ImageView) dialogView.findViewById(R.id.imgRate);
        ImageView imgShare = (ImageView) dialogView.findViewById(R.id.imgShare);

        TextView txtOK = (TextView) dialogView.findViewById(R.id.txtYes);
        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txtNo);


        // Confirming closes the dialog, calls OnlineConfig.resetOnlineConfig, and then finishes
        // the activity that was passed in.
        txtOK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                        OnlineConfig.resetOnlineConfig();
                        ((Activity)context).finish();
                    }
                }
        );

        // Cancel only dismisses the dialog, and the activity stays open.
        txtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        // Rate, share and more-apps leave the dialog open behind the screen that Utils starts.
        imgRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.openStorePage(context);

            }

        });

        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.shareApp(context);
            }
        });

        imgMoreApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.openMoreApps(context);

            }
        });

    }
}
