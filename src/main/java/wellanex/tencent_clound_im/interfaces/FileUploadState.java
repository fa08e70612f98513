package wellanex.tencent_clound_im.interfaces;

public interface FileUploadState {
    /**
     * Reports an upload with its local path, its key on the upload server and whether it succeeded.
     */
    void isSuccess(String path, String key, boolean success);
}
