/*
 * Builds, in its constructor, an in-memory bitmap cache, a synchronized weak map from image views
 * to strings, a storage folder on disk, and a pool of five threads.
 */
package com.bridedor.EnglishViaY.ads;

import android.content.Context;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInitializer {
    public AppInitializer(Context context, int videoCacheMaxSize) {

        MemoryCache memoryCache = new MemoryCache();
        // Weak keys let an image view be garbage-collected once nothing else refers to it, and its
        // entry then drops out of the map.
        Map<ImageView, String> imageLoadingMap = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        StorageDirectory storageDirectory = new StorageDirectory(context);
        ExecutorService executorService = Executors.newFixedThreadPool(5);
    }
}
