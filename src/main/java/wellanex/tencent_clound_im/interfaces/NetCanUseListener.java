/*
 * Callback that reports in one boolean whether the network can be used.
 */
package wellanex.tencent_clound_im.interfaces;

public interface NetCanUseListener {

    public void isCan(boolean flag);
}
