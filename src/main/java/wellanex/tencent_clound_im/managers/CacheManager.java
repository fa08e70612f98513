/*
 * Hands out DiskLruCache instances keyed by directory path from one lazily created singleton,
 * opening each directory once and reusing it afterwards. The cache-dir variant first picks
 * external or internal app cache storage, then delegates.
 */
package wellanex.tencent_clound_im.managers;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.huazhenqinggan.library.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

import wellanex.tencent_clound_im.utils.SdcardUtils;

public class CacheManager {
    private static CacheManager sInstance;
    private ArrayMap<String, DiskLruCache> mCaches ;

    private CacheManager() {

    }

    public static CacheManager  get() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager();
                }
            }
        }
        return sInstance;
    }


    public DiskLruCache getDiskLruCacheForCacheDir(Context context,String fileName,int version,int valueCount,long filemaxSize) {
        File file = null;
        // The external cache dir is tried first when an SD card is reported. getExternalCacheDir
        // can still return null, which falls through to the internal cache dir.
        if (SdcardUtils.hasSdcard()) {
            file = context.getExternalCacheDir();
        }
        if (file == null) {
            file = context.getCacheDir();
        }
        return getDiskLruCache(file.getAbsolutePath()+ File.separator+fileName,version,valueCount,filemaxSize);
    }


    public DiskLruCache getDiskLruCache(String dir,int version,int valueCount,long filemaxSize) {
        if (mCaches == null) {
            mCaches = new ArrayMap<>();
        }
        // A stored instance is returned as is, so version, valueCount and size passed in later
        // calls for the same path are ignored.
        DiskLruCache diskLruCache = mCaches.get(dir);
        if (diskLruCache == null) {
            try {
                diskLruCache = DiskLruCache.open(new File(dir), version, valueCount, filemaxSize);
                mCaches.put(dir,diskLruCache);
            } catch (IOException e) {
                // On open failure nothing is stored and null is returned, so the next call for
                // that path tries to open it again.
                e.printStackTrace();
            }
        }
        return  diskLruCache;
    }
}
