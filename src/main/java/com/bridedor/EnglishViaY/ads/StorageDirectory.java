/*
 * Chooses a folder named after the package on external storage when that storage is mounted,
 * otherwise the app's cache folder. It creates the folder, with any missing parents, if the folder
 * is absent.
 */
package com.bridedor.EnglishViaY.ads;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirectory {
    private File storageDirectory;
    public StorageDirectory(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDirectory = new File(Environment.getExternalStorageDirectory(), "com.bridedor.EnglishViaY");
        } else {
            storageDirectory = context.getCacheDir();
        }

        if (!storageDirectory.exists())
            storageDirectory.mkdirs();
    }
}
