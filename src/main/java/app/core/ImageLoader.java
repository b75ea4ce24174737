/*
 * Builds image caching parts: an in-memory cache, a file cache made from the given context, a
 * synchronized weak-keyed map, a pool of five threads and logopdam as the placeholder resource.
 */
package app.core;

import android.content.Context;

import com.weldenia.pdampml.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    MemoryCache memoryCache = new MemoryCache();
    FileCache fileCache;
    private Map cacheMap = Collections.synchronizedMap(new WeakHashMap());
    ExecutorService executor;
    final int placeholderId=R.drawable.logopdam;
    public ImageLoader(Context context){
        fileCache = new FileCache(context);
        executor= Executors.newFixedThreadPool(5);
    }
}
