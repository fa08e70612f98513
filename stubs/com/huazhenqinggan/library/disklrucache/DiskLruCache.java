/* Stand-in for the DiskLruCache of the company library com.huazhenqinggan.library (not served by
 * any registry): hands on to com.jakewharton.disklrucache.DiskLruCache, with the members this app
 * calls, plus getCleanFile (the file of a committed value). */
package com.huazhenqinggan.library.disklrucache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class DiskLruCache {

    private final com.jakewharton.disklrucache.DiskLruCache mCache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        mCache = cache;
    }

    /** Opens (or creates) the cache in directory; keys must match [a-z0-9_-]{1,64}. */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** An editor for key, or null when another edit of key is in progress. */
    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = mCache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** The file holding value index of a committed entry, or null when there is none. */
    public File getCleanFile(String key, int index) {
        try {
            // get() also marks the entry as recently used.
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = mCache.get(key);
            if (snapshot == null) {
                return null;
            }
            snapshot.close();
            File file = new File(mCache.getDirectory(), key + "." + index);
            return file.exists() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Edits one entry; end with commit() or abort(). */
    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor mEditor;

        private Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            mEditor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return mEditor.newOutputStream(index);
        }

        public void commit() throws IOException {
            mEditor.commit();
        }

        public void abort() throws IOException {
            mEditor.abort();
        }
    }
}
