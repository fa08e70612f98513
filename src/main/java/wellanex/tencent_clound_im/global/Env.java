package wellanex.tencent_clound_im.global;

import wellanex.tencent_clound_im.R;

public class Env {

	/**
	 * Relative root of the public folders below, so changing it moves every DIR_*_PUBLIC path at
	 * once.
	 */
	private static final String DIR_PUBLIC = "ExampleCo/im";

	/**
	 * Cache folder names are bare names and do not sit under DIR_PUBLIC.
	 */
	public static final String DIR_CACHE = "hz_cache";
	public static final String DIR_CACHE_VIDEO = "hz_video";
	public static final String DIR_CACHE_VIDEO_PROVIEW = "hz_video_proView";
	public static final String DIR_CACHE_VOICE = "hz_voice";
	public static final String DIR_CACHE_IMAGE = "hz_image";
	public static final String DIR_IMAGE_PUBLIC = DIR_PUBLIC + "/image";
	public static final String DIR_IMAGE_DOWLOAD_PUBLIC = DIR_PUBLIC + "/dowload/image"; // 下载的图片
	public static final String DIR_VIDEO_PUBLIC = DIR_PUBLIC + "/video";

	/**
	 * 默认的头像
	 */
	public static final int DEFAULT_HEAD_IMG = R.mipmap.default_head;


	/**
	 * Settings that point the app at its servers: the app's backend, the upload base that
	 * SendMsgManager turns into message URLs, and the host NetState pings. Here they point at the
	 * backend stand-in on this machine; -Dim.api.base and -Dim.ping.host change them.
	 */
	public static final String API_BASE_URL = System.getProperty("im.api.base",
			"http://127.0.0.1:" + System.getProperty("im.backend.port", "18080") + "/");
	public static final String UPLOAD_BASE_URL = API_BASE_URL + "uploads/";
	public static final String PING_HOST = System.getProperty("im.ping.host", "127.0.0.1");

	private Env() {
	}
}
