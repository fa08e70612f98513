/*
 * Generic API request callback: start, each result with its error code, an error, then completion.
 */
package wellanex.tencent_clound_im.interfaces;

public interface ApiRequestCallBack <T> {
    void onApiStart();
    void onNext(int errorcode, T data);
    void onError(Throwable e, int errorcode, String errormsg);
    void onCompleted();
}
