/*
 * Holds fixed integer request codes; the three values differ, so a returned result can be matched
 * by its code.
 */
package wellanex.tencent_clound_im.global;

public class RequestCodes {
	/**
	 * 收藏的页面
	 */
	public static final int COLLECTION = 100;
	public static final int RE_GENERATE_LINK = 66;
	public static final int TAKE_PHOTO = 111;


	private RequestCodes() {
	}
}
