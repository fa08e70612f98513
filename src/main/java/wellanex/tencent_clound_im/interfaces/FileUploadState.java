package wellanex.tencent_clound_im.interfaces;

public interface FileUploadState {
    /**
     * Reports an upload with its url, a type string and a boolean flag.
     */
    void isSuccess(String url, String type, boolean flag);
}
