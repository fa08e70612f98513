/*
 * File download callback: integer progress, the downloaded File on success, or the Throwable on
 * failure.
 */
package wellanex.tencent_clound_im.interfaces;

import java.io.File;

public interface OnFileDownLoadCallback {
    void onProgressChanged(int progress);


    void onSuccess(File response);

    void onError(Throwable throwable);


}
