/*
 * Opens a prebuilt SQLite file, copied from assets when absent, and reads topic and phrase rows
 * from it into model lists. The constructor stores the context in a static field, then calls
 * openDatabase, which copies the asset if needed and opens the file into the database field. The
 * query methods need that field set. The SQLiteOpenHelper callbacks do nothing, since the schema
 * comes with the copied file.
 */
package com.bridedor.EnglishViaY.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridedor.EnglishViaY.model.Topic;
import com.bridedor.EnglishViaY.model.Topic2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so each new instance replaces the context that buildDatabasePath and openDatabase
     * read for every instance.
     */
    static Context context;
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Version 1 with empty onCreate and onUpgrade. openDatabase opens the file directly
        // instead of through the helper's own getters.
        super(context, "database_v11.sqlite", null, 1);
        DatabaseHelper.context = context;
        database = openDatabase();
    }

    private static String buildDatabasePath() {
        return context.getApplicationInfo().dataDir + "/databases/database_v11.sqlite";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the topic_detail rows with the given tag, ordered by idphrases. The tag is passed as
     * a bound argument, not spliced into the SQL.
     */
    public ArrayList<Topic2> getPhrasesByTag(String tagValue) {
        ArrayList<Topic2> listFeeds = new ArrayList<>();
        String selectQuery = "SELECT  * FROM topic_detail where tag=? order by idphrases";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{tagValue});
        int index = 0;
        if (cursor.moveToFirst()) {
            do {
                // index starts at 0 and is incremented before use, so positions are 1-based: the
                // third row gets position 3.
                index++;
                Topic2 obj = new Topic2();

                obj.setId(cursor.getInt(cursor.getColumnIndex("idphrases")));
                // The english and vietnamese columns are stored Base64-encoded and decoded per
                // row; the other text columns are read as stored.
                obj.setEnglish(Utils.decodeBase64(cursor.getString(cursor.getColumnIndex("english"))));//english
                obj.setVietnamese(Utils.decodeBase64(cursor.getString(cursor.getColumnIndex("vietnamese"))));//vietnamese
                obj.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));//favorite
                obj.setAudioPath(cursor.getString(cursor.getColumnIndex("pathaudio")));//pathaudio
                obj.setPosition(index);
                obj.setTag(cursor.getString(cursor.getColumnIndex("tag")));//tag
                listFeeds.add(obj);

            } while (cursor.moveToNext());
        }
        // An empty result skips the loop and yields an empty list; the cursor is closed in both
        // cases.
        cursor.close();

        return listFeeds;
    }

    public ArrayList<Topic> getAllTopics() {
        ArrayList<Topic> listFeeds = new ArrayList<>();

        String selectQuery = "SELECT  * FROM topic order by id";
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                Topic obj = new Topic();
                obj.setId(cursor.getInt(cursor.getColumnIndex("id")));
                // Column names keep their stored spelling, tittle_en and tittle_vi. Any other
                // spelling makes getColumnIndex return -1.
                obj.setTitleEn(cursor.getString(cursor.getColumnIndex("tittle_en")));//tittle_en
                obj.setTitleVi(cursor.getString(cursor.getColumnIndex("tittle_vi")));//tittle_vi
                obj.setIconId(cursor.getString(cursor.getColumnIndex("icon_id")));//icon_id
                obj.setTag(cursor.getString(cursor.getColumnIndex("tag")));//tag
                listFeeds.add(obj);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return listFeeds;
    }

    public SQLiteDatabase openDatabase() {
        File dbFile = context.getDatabasePath("database_v11.sqlite");
        if (!dbFile.exists()) {
            try {
                copyDatabaseFromAssets();
                Utils.log(" ========= Copying sucess from Assets folder");
            } catch (Exception e) {
                // Any copy failure becomes an unchecked exception, so the constructor fails
                // instead of opening an empty file; a file copied in part is removed, so the next
                // start copies it anew.
                dbFile.delete();
                throw new RuntimeException("Error creating source database", e);
            }
        } else {
            Utils.log(" ========= Open file sucess from Assets folder");
        }
        // CREATE_IF_NECESSARY makes an empty database if the file is absent.
        // NO_LOCALIZED_COLLATORS skips the locale setup that needs an android_metadata table.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public void copyDatabaseFromAssets() throws IOException {

        InputStream myInput = context.getAssets().open("database_v11.sqlite");
        String path = buildDatabasePath();

        // mkdir creates only the databases folder itself, not any missing parent.
        String privateFileDir = context.getApplicationInfo().dataDir + "/databases/";
        File privateDir = new File(privateFileDir);
        if (!privateDir.exists()) {
            privateDir.mkdir();
        }

        OutputStream myOutput = new FileOutputStream(path);

        try {
            byte[] buffer = new byte[1024];

            int length;

            // Copies until read returns 0 or -1, writing only the bytes just read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            // The streams are closed whether the copy succeeds or throws; openDatabase then
            // deletes a partial file.
            myOutput.close();
            myInput.close();
        }
    }
}
