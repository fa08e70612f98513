/*
 * Downloads an image through Glide on a background thread and passes its local file path to a
 * callback on the UI thread. The URL is the first argument given to execute. doInBackground keeps
 * it in mCurrentUrl so that onPostExecute can report which URL the result belongs to. The path is
 * null when the download failed.
 */
package wellanex.tencent_clound_im.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GetImageCacheTaskUtils extends AsyncTask<String,Void,File>{
    private Context mContext;
    private String mCurrentUrl;
    private ImageFileBack mImageFileBack;

    public GetImageCacheTaskUtils(Context context, ImageFileBack imageFileBack) {
        this.mContext=context;
        this.mImageFileBack=imageFileBack;
    }

    @Override
    protected File doInBackground(String... params) {
        File resultFile=null;
        mCurrentUrl=params[0];
        try {
            FutureTarget<File> target=Glide.with(mContext).load(mCurrentUrl).downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
            // get() blocks until Glide finishes, which is why this runs in doInBackground; any
            // exception leaves resultFile null.
            resultFile=target.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultFile;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            mImageFileBack.fileBack(mCurrentUrl,null);
        } else {
            mImageFileBack.fileBack(mCurrentUrl, file.getPath());
        }
    }

    /**
     * Receives the requested URL and the cached file path, or null when no file was obtained.
     */
    public interface ImageFileBack{
        void fileBack(String imageUrl,String filePath);
    }
}
