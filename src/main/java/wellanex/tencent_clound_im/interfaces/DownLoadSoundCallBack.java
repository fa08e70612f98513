/*
 * Download callback: the saved path on success, or the OkHttp call and exception on failure.
 */
package wellanex.tencent_clound_im.interfaces;

import okhttp3.Call;

public interface DownLoadSoundCallBack {
	void succCallBack(String path);
	void errorCallBack(Call call, Exception e);
}
