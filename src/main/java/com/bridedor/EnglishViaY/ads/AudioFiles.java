/*
 * Manages a book's four offline files in app-private storage. DownloadTask first checks the
 * network. On a worker thread it then calls downloadFile for the main audio. For practice books it
 * also fetches the book JSON, copies the partner fields onto the book, and downloads the page and
 * both partner audio files. Each downloadFile call checks the download preference and keeps the
 * target inside getFilesDir before streaming. allFilesPresent and showDeleteConfirm work on the
 * same four catalog and file-name pairs, and the row icon switches between delete after a download
 * and download after a delete.
 */
package com.bridedor.EnglishViaY.ads;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bridedor.EnglishViaY.R;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Course;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AudioFiles {
    static {
        String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SolutionDRingtones/MP3/";
    }

    /**
     * On confirm, deletes the book's four files from its catalog folder, matching the four files
     * that allFilesPresent checks, then shows the download icon again.
     */
    public static void showDeleteConfirm(final Context context, final ImageView downloadedImage, final Course book) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.Delete_file_confirm_message)
                .setCancelable(false)
                .setNegativeButton(R.string.Alert_xit_confirm_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.Alert_xit_confirm_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The deletes run one after another, and no result is checked
                                // before the icon and the success dialog are shown.
                                Utils.deleteInternalFile(context, book.getCatalog(), book.getPageFileName());
                                Utils.deleteInternalFile(context, book.getCatalog(), book.getAudioFileName());
                                Utils.deleteInternalFile(context, book.getCatalog(), book.getPartnerAAudioFileName());
                                Utils.deleteInternalFile(context, book.getCatalog(), book.getPartnerBAudioFileName());

                                downloadedImage.setImageResource(R.drawable.ic_baseline_cloud_download_48);
                                DialogHelper.showConfirmDialog(context, R.drawable.green_tick, -1, R.string.Delete_file_success_message);
                            }
                        }
                ).show();
    }

    /**
     * Saves urlFile as filesDir/dirPath/fileName. It returns without downloading unless the
     * iap_download_audio preference is true; an error is logged and thrown on to the caller.
     */
    public static void downloadFile(Context context, String urlFile, String dirPath, String fileName) throws IOException {
        Utils.logMessage("DownloadFileToInternalStore", " urlFile " + urlFile);
        AppPreferences appPreferences = AppPreferences.getInstance();
        // With the flag false this returns normally, so a caller such as DownloadTask carries on
        // as if the file had been saved.
        if (!appPreferences.get("iap_download_audio", Boolean.class)) {
            return;
        }

        try {
            Utils.logMessage("DownloadFileToInternalStore", " Start Download");

            File baseDir = context.getFilesDir();
            File localFile = new File(baseDir, dirPath);
            File fileDownoaded = new File(localFile, fileName);
            // Canonical paths keep dirPath and fileName inside filesDir. A dirPath of "../shared"
            // resolves to the parent of filesDir, which neither equals it nor starts with it plus
            // a separator, so IOException is thrown before any network access.
            if (!isWithinDirectory(baseDir, localFile, true) || !isWithinDirectory(baseDir, fileDownoaded, false)) {
                throw new IOException("Invalid file location: " + dirPath + "/" + fileName);
            }

            URL url = new URL(urlFile);
            // The bytes are read below through url.openStream, which opens a connection of its
            // own, not through ucon.
            URLConnection ucon = url.openConnection();
            ucon.connect();

            // download the file
            int lenghtOfFile = ucon.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream(), 4096);

            Utils.logMessage("DownloadFileToInternalStore", " dir: " + localFile);
            if (!localFile.exists()) {
                localFile.mkdir();
            }

            // mkdirs also creates any missing parent folders, which mkdir above does not.
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
            // FileOutputStream truncates an existing file of the same name, so a repeat download
            // replaces it.
            OutputStream output = new FileOutputStream(fileDownoaded);

            try {
                byte data[] = new byte[1024];

                int count;
                // read returns -1 only at end of stream, and each pass writes just the count bytes
                // filled, not the whole 1024-byte buffer.
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);

                }
                // flushing output
                output.flush();
            } catch (IOException e) {
                // A file cut short is not kept, or it would be taken for a finished download.
                fileDownoaded.delete();
                throw e;
            } finally {
                // closing streams
                output.close();
                input.close();
            }
            Utils.logMessage("DownloadFileToInternalStore", " DownloadFileToInternalStore ok ok " + fileName);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.logMessage("DownloadFileToInternalStore", fileName + " DownloadFileToInternalStore error error " + urlFile);
            throw e;
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links, before they are
     * compared. The separator is appended so a sibling such as /data/files2 does not pass as
     * inside /data/files. allowSame lets the folder itself match, which the caller uses for the
     * directory but not for the file.
     */
    private static boolean isWithinDirectory(File baseDir, File file, boolean allowSame) throws IOException {
        String base = baseDir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return (allowSame && target.equals(base)) || target.startsWith(base + File.separator);
    }


    /**
     * Downloads a book behind a cancelable spinner; cancel is requested from the dialog's cancel
     * and Back-key handlers.
     */
    public static class DownloadTask extends AsyncTask<String, String, String> {

        Context context;
        Course book;
        ImageView icon;
        /**
         * Book parsed from the JSON; only its partner fields are copied onto book.
         */
        Course fetchedBook;
        ProgressDialog progressDialog;

        public DownloadTask(Context context, ImageView icon, Course book) {
            this.context = context;
            this.book = book;
            this.icon = icon;

            // An indeterminate spinner, since the task publishes no byte progress.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.downloading));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);

            // Inside the anonymous listeners, this would mean the listener, so the task is
            // captured here.
            final DownloadTask downloadTask = this;
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) also interrupts the worker thread running doInBackground.
                    downloadTask.cancel(true);
                }
            });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP requests the cancel once per Back press. Returning
                    // false leaves the key to the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        downloadTask.cancel(true);
                    }

                    return false;
                }

            });
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown on the UI thread before doInBackground starts and stays up
            // until onPostExecute dismisses it.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // sUrl is never read; every URL comes from book.
            if (Utils.isNetworkConnected(context)) {
                try {
                    // The main audio comes first for every book. If it throws, the catch below
                    // returns the message and no later file is tried.
                    downloadFile(context, book.getMediaUrl(), book.getCatalog(), book.getAudioFileName());
                    // Only for a book with practice is the book JSON fetched, and its three extra
                    // files are downloaded after the fields are copied onto the book.
                    if (book.getPracticeEnabled() == 1) {
                        fetchedBook = ContentParser.parseBookJson(book.getBookSourceUrl());
                        // A null parse ends the task with a fixed error string, with the main
                        // audio already saved.
                        if (fetchedBook != null) {
                            book.setPartnerAName(fetchedBook.getPartnerAName());
                            book.setPartnerAThumbUrl(fetchedBook.getPartnerAThumbUrl());
                            book.setPartnerAMediaUrl(fetchedBook.getPartnerAMediaUrl());
                            book.setPartnerBName(fetchedBook.getPartnerBName());
                            book.setPartnerBThumbUrl(fetchedBook.getPartnerBThumbUrl());
                            book.setPartnerBMediaUrl(fetchedBook.getPartnerBMediaUrl());

                            // The copied partner media URLs are the sources of the last two
                            // downloads, so they must be set before these calls.
                            downloadFile(context, book.getBookSourceUrl(), book.getCatalog(), book.getPageFileName());
                            downloadFile(context, book.getPartnerAMediaUrl(), book.getCatalog(), book.getPartnerAAudioFileName());
                            downloadFile(context, book.getPartnerBMediaUrl(), book.getCatalog(), book.getPartnerBAudioFileName());
                        } else {
                            return "error book json";
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning the message instead of throwing lets onPostExecute run and show
                    // the error dialog.
                    return e.toString();
                }
            } else {
                return "error network connection";
            }
            // Null is the only value onPostExecute treats as success.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // AsyncTask calls onPostExecute only for a task that was not cancelled. A cancelled
            // task gets onCancelled, which this class does not override.
            progressDialog.dismiss();

            if (result != null) {
                // Every non-null result, including the book JSON error, shows the same connection
                // error message.
                DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_error_connecttion_message);
            } else {
                // Null means no download failed, since downloadFile throws on any error.
                icon.setImageResource(R.drawable.ic_baseline_delete_48);
                DialogHelper.showConfirmDialog(context, R.drawable.green_tick, -1, R.string.download_finish);

            }
        }


    }

    /**
     * True only when all four book files exist under its catalog folder.
     */
    public static boolean allFilesPresent(Context context, Course course) {

        // && stops at the first missing file, so the later checks are skipped.
        return Utils.internalFileExists(context, course.getCatalog(), course.getPageFileName())
                &&Utils.internalFileExists(context, course.getCatalog(), course.getAudioFileName())
                &&Utils.internalFileExists(context, course.getCatalog(), course.getPartnerAAudioFileName())
                &&Utils.internalFileExists(context, course.getCatalog(), course.getPartnerBAudioFileName());
    }
}
