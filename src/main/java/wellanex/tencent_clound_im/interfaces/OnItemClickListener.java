package wellanex.tencent_clound_im.interfaces;

public interface OnItemClickListener<T,K> {
    /**
     * Generic click callback. T and K are chosen by the implementing side, and position is passed
     * through as given.
     */
    void onItemClick(int position, T data, K object);
}
