/*
 * Long-click variant of OnItemClickListener; it returns a boolean to its caller.
 */
package wellanex.tencent_clound_im.interfaces;

public interface OnItemLongClickListener<T,K> {
    boolean onItemLongClick(int position, T data, K object);
}
