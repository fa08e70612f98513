/*
 * Reports a successful remark change with the identifier and the value that was set.
 */
package wellanex.tencent_clound_im.interfaces;

public interface SetRemarkMsgInterface {
	void setSuccess(String identify, String value);
}
