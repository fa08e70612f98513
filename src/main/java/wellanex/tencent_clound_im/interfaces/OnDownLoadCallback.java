/*
 * Adds integer progress reports to the success and failure calls of DownLoadSoundCallBack.
 */
package wellanex.tencent_clound_im.interfaces;

public interface OnDownLoadCallback extends DownLoadSoundCallBack{
	void onProgressChanged(int progress);
}
