/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by URL, and evicts the least
 * recently used entries once their total size in kilobytes passes a limit. getCache lazily builds
 * one shared instance whose limit is an eighth of the device memory class. getBitmap and putBitmap
 * pass straight through to the LruCache that init sets up. The nested Params.Builder checks and
 * converts memory, disk and directory settings into a Params object.
 */
package com.jalveto.cblite.utils.volley;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.jalveto.cblite.utils.LogUtils;

import java.io.File;

public class VolleyL1Cache implements ImageLoader.ImageCache {

    private final String TAG = LogUtils.makeLogTag(VolleyL1Cache.class);
    /**
     * Volatile, so the double-checked locking in getCache cannot hand another thread a reference
     * to a partly constructed instance.
     */
    private static volatile VolleyL1Cache mInstance;

    private LruCache<String, Bitmap> mMemoryCache;
    private int mMemoryCacheSize;

    /**
     * Example: a memory class of 64 MB gives a limit of 64 * 1024 / 8 = 8192 KB, which init logs
     * as 8 MB.
     */
    private VolleyL1Cache(final Context aContext) {
        // Get memory class of this device, exceeding this amount will throw an
        // OutOfMemory exception.
        final int memClass = ((ActivityManager) aContext.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();

        // Use 1/8th of the available memory (in kilobytes) for this memory cache.
        mMemoryCacheSize = memClass * 1024 / 8;
        init();
    }

    private VolleyL1Cache(final Context aContext, Params params) {
        mMemoryCacheSize = params.memoryCacheSize;
        init();
    }

    public static VolleyL1Cache getCache(final Context aContext) {
        if (null == mInstance) {
            synchronized (VolleyL1Cache.class) {
                if (null == mInstance) {
                    mInstance = new VolleyL1Cache(aContext);
                }
            }

        }

        return mInstance;
    }

    private void init() {
        LogUtils.LOGD(TAG, "Initializing memory cache of size " + (mMemoryCacheSize / 1024) + "MB");
        mMemoryCache = new LruCache<String, Bitmap>(
                mMemoryCacheSize) {
            // Integer division rounds down, so a bitmap of 40000 bytes counts as 39 and one under
            // 1024 bytes counts as 0 against the kilobyte limit.
            @Override
            protected int sizeOf(final String aKey, final Bitmap aBitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return aBitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(final String aUrl) {
        return mMemoryCache.get(aUrl);
    }

    @Override
    public void putBitmap(String aUrl, Bitmap aBmp) {
        mMemoryCache.put(aUrl, aBmp);
    }

    public static class Params {
        private File cacheDir;
        private int memoryCacheSize;
        private int diskCacheSize;

        private Params(Builder builder){
            diskCacheSize = builder.diskCacheSize;
            memoryCacheSize = builder.memoryCacheSize;
            cacheDir = builder.cacheDir;
        }

        public static class Builder {
            private File cacheDir;
            private int memoryCacheSize;
            private int diskCacheSize;

            public Builder setMemoryCachePercentage(float percentage){
                if(percentage < 0.05f || percentage > 0.8f)
                    throw new IllegalArgumentException("Memory cache percentage should be between 0.05 and 0.8");

                // Example: with a max heap of 268435456 bytes and 0.1, the size is
                // round(26843545.6 / 1024) = 26214 KB.
                float heapSize = Runtime.getRuntime().maxMemory();
                memoryCacheSize = Math.round(percentage * heapSize / 1024.0f);
                return this;
            }

            public Builder setDiskCacheSizeInKb(int size){
                // Because of integer division, any size below 1024 KB fails, while 1024 KB and
                // above pass.
                if((size/1024) < 1)
                    throw new IllegalArgumentException("Must be at least 1 Mb");
                diskCacheSize = size;
                return this;
            }

            public Builder setCacheDir(File file){
                if(null == file)
                    throw new IllegalArgumentException("cache dir cannot be null");
                cacheDir = file;
                return this;
            }

            public Params build(){
                return new Params(this);
            }
        }
    }
}
