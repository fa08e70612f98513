/*
 * A single no-argument callback, finish(), for the caller to signal completion.
 */
package wellanex.tencent_clound_im.interfaces;

public interface SetAdapterFinishInterface {
	void finish();
}
