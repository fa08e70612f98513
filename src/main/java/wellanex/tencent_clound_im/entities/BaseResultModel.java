package wellanex.tencent_clound_im.entities;

/**
 * Envelope of the Retrofit answers: errcode (0 = ok) and the data.
 */
public class BaseResultModel<T> {
    private int errcode;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public T getData() {
        return data;
    }
}
