/*
 * Holds the string keys under which a taken photo, its path and its duration are passed.
 */
package wellanex.tencent_clound_im.global;

public class ExtraKeys {
	public static final String TAKE_PHOTO = "take_photo";
	public static final String TAKE_PATH = "take_path";
	public static final String TAKE_DURATION = "take_duration";


	private ExtraKeys() {
	}
}
