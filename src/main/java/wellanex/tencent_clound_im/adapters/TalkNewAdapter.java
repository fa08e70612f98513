/*
 * Binds chat messages to RecyclerView rows, choosing a send or receive layout from each message's
 * type and rendering text, voice, image, link, video, file or system notices into it. The layout
 * id doubles as the view type, so convert only has to dispatch on the message type: it first sets
 * the time label, then for chat types the avatar and send status, then the type-specific content.
 * User actions on rows are forwarded to the TalkAdapterViewClickInterface given to the
 * constructor, and video rows are handed to an ItemVideoCtrl that is tied to this adapter. Rows
 * still sending schedule their own rebind until their status changes.
 */
package wellanex.tencent_clound_im.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.emoji.MoonUtils;
import com.tencent.TIMMessageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.MessageContent;
import wellanex.tencent_clound_im.entities.SalesMsgEntity;
import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.entities.TalkVideoTag;
import wellanex.tencent_clound_im.interfaces.OnFileDownLoadCallback;
import wellanex.tencent_clound_im.interfaces.TalkAdapterViewClickInterface;
import wellanex.tencent_clound_im.managers.DownLoadManager;
import wellanex.tencent_clound_im.model.adapter.Adapter;
import wellanex.tencent_clound_im.model.adapter.ctrl.ItemVideoCtrl;
import wellanex.tencent_clound_im.model.adapter.view.ItemVideoView;
import wellanex.tencent_clound_im.ui.ImageWatchActivity;
import wellanex.tencent_clound_im.utils.FileUtils;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.SpanTagHandler;
import wellanex.tencent_clound_im.utils.TimeUtil;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.CircularProgressBar;
import wellanex.tencent_clound_im.view.NewBubbleImageView;

/**
 * 对话的adpater（用于会话显示图文消息的部分）
 */

public class TalkNewAdapter extends LQRAdapterForRecyclerView<TCNewMessage>
		implements Adapter {

	private static final String TAG = "TalkNewAdapter";

	/**
	 * Message type to layout resource for the user's own messages. Types 5, 7 and 10 all map to
	 * the shared system layout, so those rows look the same whichever side sent them; a type
	 * absent from the map falls back to the type-0 layout in getItemViewType.
	 */
	private static final Map<Integer, Integer> SEND_LAYOUTS = new HashMap<Integer, Integer>() {
		private static final long serialVersionUID = -952893980891277561L;

		{
			put(0, R.layout.item_text_send);
			put(1, R.layout.item_audio_send);
			put(2, R.layout.item_image_send);
			put(3, R.layout.item_file_send);
			put(4, R.layout.item_link_send);
			put(5, R.layout.item_model_system);
			put(6, R.layout.item_video_send);
			put(7, R.layout.item_model_system);
			put(10, R.layout.item_model_system);

		}
	};
	/**
	 * Receive-side counterpart of SEND_LAYOUTS, with the same keys.
	 */
	private static final Map<Integer, Integer> RECEIVE_LAYOUTS = new HashMap<Integer, Integer>() {
		private static final long serialVersionUID = -3345381973745193261L;

		{
			put(0, R.layout.item_text_receive);
			put(1, R.layout.item_audio_receive);
			put(2, R.layout.item_image_receive);
			put(3, R.layout.item_file_receive);
			put(4, R.layout.item_link_receive);
			put(5, R.layout.item_model_system);
			put(6, R.layout.item_video_receive);
			put(7, R.layout.item_model_system);
			put(10, R.layout.item_model_system);
		}
	};
	/**
	 * True only while convert runs; exposed through isOnBinding on the Adapter interface.
	 */
	private boolean mOnBind;
	private Activity mContext;
	private TalkAdapterViewClickInterface mTalkAdapterViewClickInterface;
	/**
	 * Upload progress keyed by TIM message id; updateProgress reads it, and a missing entry leaves
	 * the progress view as it was.
	 */
	private Map<String, Float> mProgress = new HashMap<>();
	private Handler mHandler = new Handler();
	/**
	 * Accounts of this conversation; the constructor replaces this empty list with the caller's
	 * own list object, so later changes the caller makes to it show on the next bind.
	 */
	private List<SalesMsgEntity> mAllFroms=new ArrayList<>();
	private String mCurrentWechat;
	/**
	 * Set when a long press fires on a text bubble and cleared on the next touch down, so the
	 * touch listener can swallow the matching ACTION_UP.
	 */
	private boolean mIsLongClick;
	private ItemVideoCtrl mItemVideoCtrl;
	/**
	 * Compared with "robot_xiaohua" through equals in setTextMessage, so it must not be null.
	 */
	private String mCurrentCustomerPeer;

	public TalkNewAdapter(Activity context, List<TCNewMessage> data, List<SalesMsgEntity> allFroms, String currentWechat, String currentCustomerPeer,TalkAdapterViewClickInterface talkAdapterViewClickInterface) {//初始化
		super(context, data);
		this.mContext = context;
		this.mTalkAdapterViewClickInterface = talkAdapterViewClickInterface;//初始化外界显示接口
		this.mCurrentCustomerPeer=currentCustomerPeer;
		this.mAllFroms=allFroms;
		this.mCurrentWechat=currentWechat;
		// Passing this adapter to ItemVideoCtrl ties the control to this adapter's Adapter
		// methods, isOnBinding and playVideo.
		mItemVideoCtrl = new ItemVideoCtrl(context, this, this);//视频播放控件
	}

	/**
	 * Changes which account counts as current for origin labels and switch links; rows already on
	 * screen keep their text until they are bound again, as nothing is notified here.
	 */
	public void setCurrentWechat(String currentWechat) {
		mCurrentWechat = currentWechat;
	}

	// 依据不同的消息类型去相对应的render
	@Override
	public void convert(LQRViewHolderForRecyclerView helper, TCNewMessage item, int position) {
		// The flag is raised for the whole bind and lowered at the end, so any callback made
		// synchronously from the render methods sees isOnBinding return true.
		mOnBind = true;
		setTime(helper, item, position);
		int type = item.getMessageContent().getMessage_type();
		// System notices (types 5, 7 and 10) use the shared system layout, which gets no avatar or
		// send status; every other type goes through both before its content is drawn.
		if (type!=10&&type!=5&&type!=7){//聊天会话之外的消息不添加头像等
			setHeader(helper, item);
			setViewWithStatus(helper, item, position);//根据消息的返回状态改变显示状态
		}
		if (type == 0) {
			setTextMessage(helper, item);
		} else if (type == 1) {
			setSoundMessage(helper, item, position);
		} else if (type == 2) {
			setImageMessage(helper, item);
		} else if (type == 4) {
			setLinksMessage(helper, item);
		} else if (type == 6) {
			showVideoMessage(helper, item);
		} else if (type == 3) {
			setFileMessage(helper, item);
		}else if (type== 7){
			setModelSysMessage(helper,item);
		}else if (type== 10){
			setModelSysMessage(helper,item);
		}else if (type== 5){
			setModelSysMessage(helper,item);
		}

		mOnBind = false;
	}




	/**
	 * Renders the text with emoji and link spans; text from an account other than the current one
	 * gets a blue origin line appended, and a received message in the robot conversation is
	 * re-rendered from HTML instead.
	 */
	private void setTextMessage(final LQRViewHolderForRecyclerView helper, final TCNewMessage item) {//文本消息的显示
		final MessageContent msg = item.getMessageContent();
		TextView tvText = helper.getView(R.id.tvText);
		if (item.getStatus() == TIMMessageStatus.SendFail) {
			helper.setViewVisibility(R.id.llError, View.VISIBLE);//显示ui错误
			View llError = helper.getView(R.id.llError);
			llError.setTag(item);
			llError.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTalkAdapterViewClickInterface.reSendText(v);//重新发送
				}
			});
		}
		// Both branches render the content the same way; they differ only in the appended origin
		// line.
		if (isCurrentWeChat(msg)) {//是否当前微信
			MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvText, msg.getContent(), ImageSpan.ALIGN_BOTTOM);//新增文本中链接
		} else {//不是当前微信显示消息从哪里来的
			MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvText, msg.getContent(), ImageSpan.ALIGN_BOTTOM);
			if (msg.getWeixin()!=null){
				String fromWx = "\n\n消息来自：" + msg.getWeixin();
				SpannableString spannableString=new SpannableString(fromWx);
				spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),0,fromWx.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvText.append(spannableString);
			}

		}
		// For the robot peer the HTML rendering replaces everything set above, origin line
		// included, because setText overwrites rather than appends; LinkMovementMethod is what
		// lets taps reach the spans built by SpanTagHandler.
		if (mCurrentCustomerPeer.equals("robot_xiaohua")&&!item.isSelf()){
			tvText.setText(Html.fromHtml(msg.getContent(),null,new SpanTagHandler(new SpanTagHandler.ClickCallBack() {
				@Override//是机器人的div的span标签点击回调（商品的点击


				public void clickBack(int i) {
					// The callback index is used as a position in the list of uname values taken
					// from the span tags in order of appearance, so SpanTagHandler has to count
					// spans the same way.
					List<String> spanUnames=match(msg.getContent(),"span","uname");

					Intent intent=new Intent();
					intent.putExtra("uname",spanUnames.get(i));
					// Hands the chosen uname back to the calling activity with result code 1022
					// and closes this screen.
					mContext.setResult(1022,intent);
					mContext.finish();
				}
			})));
			tvText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Returning true consumes the long press; the flag set here lets the touch listener below
		// also consume the release.
		tvText.setOnLongClickListener(new View.OnLongClickListener() {//点击监听
			@Override
			public boolean onLongClick(View v) {
				mIsLongClick = true;
				mTalkAdapterViewClickInterface.onLongClick(v, item);
				return true;
			}
		});

		tvText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 处理长按事件和单击事件的冲突
				boolean ret = false;
				// Returning true on ACTION_UP after a long press stops the TextView's own handling
				// of the release, so a link span under the finger is not also clicked.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ret = mIsLongClick;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mIsLongClick = false;
				}
				return ret;
			}
		});
	}

	/**
	 * 获取正则表达式的所有匹配数据
	 * @param content 匹配字符串
	 * @param tag 匹配的标签名
	 * @param attr 要提取的属性名
	 * @return 所有匹配到的属性值
	 */
	public static List<String> match(String content,String tag,String attr) {
		// Collects every value of attr in tags named tag, in order. E.g. with tag span and attr
		// uname, the content <span class="a" uname="b1">x</span><span uname='c2'> gives [b1, c2]:
		// the optional quote is skipped, the lazy group stops at the closing quote, and later
		// attributes fall into the second group. The attribute must follow whitespace, and the tag
		// text must hold no angle brackets.
		List<String> result = new ArrayList<String>();
		Pattern p = Pattern.compile("<" + tag + "[^<>]*?\\s"+attr+"=['\"]?(.*?)['\"]?(\\s.*?)?>");
		Matcher m = p.matcher(content);
		while (m.find()) {
			result.add(m.group(1));
		}
		return result;
	}

	/**
	 * Title and description fall back to fixed placeholder strings when empty; clicks and long
	 * presses on the link body go to the click interface.
	 */
	private void setLinksMessage(final LQRViewHolderForRecyclerView helper, final TCNewMessage item) {//设置链接消息的出现
		// TextUtils.isEmpty treats null as empty, so a null title also gets the placeholder.
		helper.setText(R.id.id_link_title, TextUtils.isEmpty(item.getMessageContent().getTitle())?"无标题":item.getMessageContent().getTitle());
		helper.setText(R.id.id_link_value, TextUtils.isEmpty(item.getMessageContent().getDescription())?"无内容":item.getMessageContent().getDescription());
		item.getMessageContent().setUrl(item.getMessageContent().getUrl());
		if (item.getStatus() == TIMMessageStatus.SendFail) {
			helper.setViewVisibility(R.id.llError, View.VISIBLE);
			View llError = helper.getView(R.id.llError);
			llError.setTag(item);
			llError.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTalkAdapterViewClickInterface.reSendLink(v);
				}
			});
		}
		View linkRoot = helper.getView(R.id.id_link_root);
		// The item rides on the view tag because linkClick only receives the view.
		linkRoot.setTag(item);
		linkRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTalkAdapterViewClickInterface.linkClick(v);
			}
		});
		linkRoot.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mTalkAdapterViewClickInterface.onLongClick(v, item);
				// Consumed, so the click listener does not also open the link on release.
				return true;
			}
		});
	}

	private void setSoundMessage(final LQRViewHolderForRecyclerView helper, final TCNewMessage item, final int position) {//设置语音消息出现
		final MessageContent msg = item.getMessageContent();
		if (item.isSelf()) {
			showSoundMessage(helper, item, position);
		} else {
			final String filePath = msg.getContent();
			if (filePath != null && !filePath.equals("") && filePath.contains("http://")) {
				// Shown from the URL until the file is there, so a recycled row keeps nothing of its
				// earlier message.
				showSoundMessage(helper, item, position);
				DownLoadManager.get().downloadFile(mContext, filePath, new OnFileDownLoadCallback() {//下载语音文件
					@Override
					public void onProgressChanged(int progress) {

					}

					@Override
					public void onSuccess(final File file) {
						// Rendering is posted through mHandler, which runs on the thread that
						// created the adapter, so the view is not touched from the download
						// callback's thread. It is skipped once the holder was bound again to
						// another row (its tag is that row's position), or the item moved.
						Runnable r = new Runnable() {
							@Override
							public void run() {
								if (getData().indexOf(item) == position && Integer.valueOf(position).equals(helper.getView(R.id.rlAudio).getTag())) {
									showSoundMessage(helper, item, msg.getDuration(), file.getPath(), position);//显示语音消息
								}
							}
						};
						mHandler.post(r);
					}

					@Override
					public void onError(Throwable e) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								// A failed download only shows a toast; the content stays a remote
								// address, so the next bind of this row starts another download.
								Toast.makeText(mContext, mContext.getString(R.string.dowlad_voice_error), Toast.LENGTH_SHORT).show();
							}
						};
						mHandler.post(r);
					}
				}, "hz_voice");
				// The origin label is set right away, before the download finishes.
				showNoMsgFrom(helper, msg);
			} else {
				showSoundMessage(helper, item, position);// already downloaded: content is the local file
			}
		}
	}

	/**
	 * Own images prefer the local file at currentPath while it still exists, otherwise the message
	 * content is loaded; a click opens the image viewer.
	 */
	private void setImageMessage(LQRViewHolderForRecyclerView helper, final TCNewMessage item) {//显示图片消息


		NewBubbleImageView iv = helper.getView(R.id.bivPic);
		final MessageContent msg = item.getMessageContent();
		if (item.getStatus() == TIMMessageStatus.SendFail) {
			helper.setViewVisibility(R.id.llError, View.VISIBLE);
			View llError = helper.getView(R.id.llError);
			llError.setTag(item);
			llError.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTalkAdapterViewClickInterface.reSendImage(v);
				}
			});
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageWatchActivity.class);
				// The viewer gets the message content, not currentPath, even for own images.
				intent.putExtra("msgId",item.getTimMessage().getMsgId());//屏幕显示
				intent.putExtra("path", item.getMessageContent().getContent());
				mContext.startActivity(intent);
			}
		});

		iv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mTalkAdapterViewClickInterface.onLongClick(v, item);
				return true;
			}
		});
		if (item.isSelf()) {
			File file = null;
			// With no current path the default image is set first, and then showImage still loads
			// the content over it, since file stays null.
			if (msg.getCurrentPath() != null) {
				file = new File(msg.getCurrentPath());
			} else {
				iv.setImageResource(R.drawable.ic_default_image);
			}

			if (file != null && file.exists()) {
				showImageMessage(iv, item, msg.getCurrentPath());//自己消息显示则直接将本机消息显示
			} else {//显示网络消息
				showImage(item, iv);
			}
		} else {
			showImage(item, iv);
			showNoMsgFrom(helper, msg);
		}
	}

	private void showImage(TCNewMessage item, ImageView iv) {//判断是否是在主线程
		// Off the main thread nothing is loaded and the view keeps its current image; Glide loads
		// into a view must start on the main thread.
		if (!Util.isOnMainThread()) {
			return;
		}
		try {
			LoadImageUtils.loadImage(Glide.with(mContext), item.getMessageContent().getContent(), iv);
		} catch (IllegalArgumentException e) {
			Toast.makeText(mContext, mContext.getString(R.string.loadimage_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same guards as showImage, but loads the given path instead of the message content.
	 */
	private void showImageMessage(ImageView iv, TCNewMessage item, String imageUrl) {//显示图片消息
		if (!Util.isOnMainThread()) {
			return;
		}
		try {
			LoadImageUtils.loadImage(Glide.with(mContext), imageUrl, iv);
		} catch (IllegalArgumentException e) {
			Toast.makeText(mContext, mContext.getString(R.string.loadimage_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the duration followed by two apostrophes, e.g. duration 5 gives 5'', and tags the
	 * audio view with the adapter position that the download callback checks before re-rendering.
	 */
	private void showSoundMessage(LQRViewHolderForRecyclerView helper, TCNewMessage item, int position) {//根据消息类型初始化语音消息显示
		MessageContent msg = item.getMessageContent();
		helper.setText(R.id.tvDuration, msg.getDuration() + "''");
		View sound = helper.getView(R.id.rlAudio);
		sound.setTag(position);
		sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTalkAdapterViewClickInterface.playSound(v);
			}
		});

		if (item.getStatus() == TIMMessageStatus.SendFail) {
			helper.setViewVisibility(R.id.llError, View.VISIBLE);
			View llError = helper.getView(R.id.llError);
			llError.setTag(item);
			llError.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTalkAdapterViewClickInterface.reSendVoice(v);
				}
			});
		}
	}

	/**
	 * Rebuilds the item's content as a type-1 message whose content is the downloaded file path,
	 * then renders through the three-argument overload.
	 */
	private void showSoundMessage(LQRViewHolderForRecyclerView helper, TCNewMessage item, long duration, String
			content, int position) {//播放语音消息
		MessageContent msg = new MessageContent();
		msg.setDuration(duration);
		msg.setMessage_type(1);
		msg.setContent(content);
		item.setMessageContent(msg);
		helper.setText(R.id.tvDuration, duration + "''");
		helper.getView(R.id.rlAudio);
		showSoundMessage(helper, item, position);
	}

	private void showVideoMessage(final LQRViewHolderForRecyclerView helper, final TCNewMessage item) {//视频消息显示
		helper.getView(R.id.fl_click).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mTalkAdapterViewClickInterface.onLongClick(v, item);
				return true;
			}
		});

		if (item.isSelf()) {//自己消息的显示（若有本地视频则使用本地视频）
			// An own video with no remote path yet shows the spinner on a transparent frame and
			// returns before the video control is involved; the row changes once it is bound again
			// with a remote path.
			if (item.getRemoteVideoPath() == null) {
				showVideoLoading(helper, true);
				((ImageView) helper.getView(R.id.bivPic)).setImageResource(R.color.transparent);
				return;
			}
			MessageContent msg = item.getMessageContent();
			String localPath = msg.getCurrentPath();
			// When the recorded file is still on disk, the item is tagged with a TalkVideoTag
			// naming that local path before the item is passed to the video control.
			if (FileUtils.fileExists(localPath)) {
				item.setTag(new TalkVideoTag(100, null, localPath, true));
			}
		} else {
			showNoMsgFrom(helper, item.getMessageContent());
		}

		// The anonymous ItemVideoView gives the control this holder's click area, spinner and
		// preview image; notifyDataSetChangedAdapter rebinds every row, and nullAdapterImgShow
		// does nothing.
		mItemVideoCtrl.showVideoMessage(new ItemVideoView() {//显示视频消息

			@Override
			public void setClick(View.OnClickListener onClickListener) {
				helper.getView(R.id.fl_click).setOnClickListener(onClickListener);
			}

			@Override
			public void showLoading(boolean isLoading) {
				showVideoLoading(helper, isLoading);
			}

			@Override
			public ImageView getProImageView() {
				return helper.getView(R.id.bivPic);
			}

			@Override
			public void notifyDataSetChangedAdapter() {
				notifyDataSetChanged();
			}

			@Override
			public void nullAdapterImgShow() {

			}
		}, item);
	}

	/**
	 * File rows get a fixed icon and a long-press handler only, beyond the common steps in
	 * convert.
	 */
	private void setFileMessage(final LQRViewHolderForRecyclerView helper, final TCNewMessage item) {//显示文件消息
		ImageView fileImg = helper.getView(R.id.id_file_img);
		fileImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.file_show));
		fileImg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mTalkAdapterViewClickInterface.onLongClick(v, item);
				return true;
			}
		});
	}

	/**
	 * Spinner and play icon are mutually exclusive: after each call exactly one of them is
	 * visible.
	 */
	private void showVideoLoading(LQRViewHolderForRecyclerView view, boolean isLoading) {//视频消息播放时显示进度条
		View loading = view.getView(R.id.cpbLoading);
		View ivPlay = view.getView(R.id.ivPlay);
		if (isLoading) {
			loading.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.GONE);
		} else {
			loading.setVisibility(View.GONE);
			ivPlay.setVisibility(View.VISIBLE);
		}
	}

	private void setTime(LQRViewHolderForRecyclerView helper, TCNewMessage item, int position) {//显示时间
		// prev stays 0 for the first row, whose time label is always shown.
		long prev = 0;
		if (position > 0) {
			TCNewMessage prevMsg = getData().get(position - 1);
			prev = prevMsg.getTimestamp();
		}
		long curr = item.getTimestamp();
		// The label is hidden when this message is at most 300 timestamp units after the previous
		// one; e.g. previous 1000 and current 1250 differ by 250, so no label, while 1400 would
		// show it. Each row checks only its direct neighbour, so a long run of close messages
		// shows a single label.
		if (position > 0 && curr - prev <= 300L) {
			helper.setViewVisibility(R.id.tvTime, View.GONE);
		} else {
			helper.setViewVisibility(R.id.tvTime, View.VISIBLE).setText(R.id.tvTime, TimeUtil.getTimeStr(item
					.getTimestamp()));
		}
	}

	private void setHeader(final LQRViewHolderForRecyclerView helper, TCNewMessage item) {//设置头像
		final ImageView ivAvatar = helper.getView(R.id.ivAvatar);
		String portraitUrl = item.getHeader();
		// A non-empty URL is loaded only on the main thread; otherwise, or with no URL, the
		// default head is set so a recycled row does not keep the previous sender's picture.
		if (!TextUtils.isEmpty(portraitUrl) && Util.isOnMainThread()) {//加载头像
			LoadImageUtils.loadImage(Glide.with(mContext), portraitUrl, ivAvatar, R.mipmap.default_head);
		} else {
			ivAvatar.setImageResource(R.mipmap.default_head);
		}
		// Only other people's avatars get a click handler.
		if (!item.isSelf()) {
			ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {//头像点击监听
					mTalkAdapterViewClickInterface.headClick(ivAvatar);
				}
			});
		}
	}
	/**
	 * Type 7 and type 10 show their content, type 5 shows a fixed friend-request text with a
	 * clickable apply link; types 7 and 5 then add a switch-account link when another account is
	 * available.
	 */
	private void setModelSysMessage(final LQRViewHolderForRecyclerView helper,final TCNewMessage item){
		MessageContent msg = item.getMessageContent();
		TextView tvSys=helper.getView(R.id.id_sys_tv);
		if (msg.getMessage_type()==7){//切换微商
			MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvSys, msg.getContent(), ImageSpan.ALIGN_BOTTOM);//新增文本中链接
			// The switch link is added when there are at least two accounts, or exactly one that
			// is not the current one; with one entry equal to the current account it is left out,
			// which also keeps getDifferenceWechat from looping forever.
			if (mAllFroms.size()>0){
				if (mAllFroms.size()==1){
					if (!mAllFroms.get(0).getWeixin().equals(mCurrentWechat)){
						appendSwitchWx(tvSys);
					}
				}else {
					appendSwitchWx(tvSys);
				}
			}
			// LinkMovementMethod is required for the ClickableSpans to receive taps.
			tvSys.setMovementMethod(LinkMovementMethod.getInstance());
		}else if (msg.getMessage_type()==10){
			MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvSys, msg.getContent(), ImageSpan.ALIGN_BOTTOM);//新增文本中链接

		}else if (msg.getMessage_type()==5){
			MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvSys, mContext.getString(R.string.apply_add_fri), ImageSpan.ALIGN_BOTTOM);//新增文本中链接
			String agreeAdd=mContext.getString(R.string.apply_link);
			SpannableString spAgree=new SpannableString(agreeAdd);
			spAgree.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					((TextView) widget).setLinkTextColor(ContextCompat.getColor(mContext, R.color.gray8));//点击后链接颜色
					mTalkAdapterViewClickInterface.verificationClick(widget);
				}
			},0,agreeAdd.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvSys.append(spAgree);
			if (mAllFroms.size()>0){
				if (mAllFroms.size()==1){
					if (!mAllFroms.get(0).getWeixin().equals(mCurrentWechat)){
						appendSwitchWx(tvSys);
					}
				}else {
					appendSwitchWx(tvSys);
				}
			}
			tvSys.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Appends a blank line and a clickable text naming a randomly chosen other account; the click
	 * passes that same account to switchWxClick, so the named and the switched account match.
	 */
	private void appendSwitchWx(TextView tvSys) {
		final String weixin = getDifferenceWechat();
		String switchString = mContext.getString(R.string.switch_wx,weixin);
		SpannableString span=new SpannableString(switchString);
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				((TextView) widget).setLinkTextColor(ContextCompat.getColor(mContext, R.color.gray8));//点击后链接颜色
				mTalkAdapterViewClickInterface.switchWxClick(weixin,widget);
			}
		},0,switchString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSys.append("\n\n");
		tvSys.append(span);
	}

	/**
	 * Drives the error marker and progress views from the TIM send status.
	 */
	private void setViewWithStatus(final LQRViewHolderForRecyclerView helper, final TCNewMessage item, final int position) {//显示消息发送状态
		TIMMessageStatus status = item.getStatus();
		if (status == TIMMessageStatus.SendSucc) {//发送成功
			helper.setViewVisibility(R.id.llError, View.GONE);
			setProgressVisible(helper, item, false);//进度条消失
		} else if (status == TIMMessageStatus.SendFail) {//发送失败
			helper.setViewVisibility(R.id.llError, View.VISIBLE);
			setProgressVisible(helper, item, false);//进度条消失
		} else if (status == TIMMessageStatus.Sending) {//发送中

			helper.setViewVisibility(R.id.llError, View.GONE);
			setProgressVisible(helper, item, true);
			updateProgress(helper, item);
			// While the status is Sending, each bind schedules another rebind of this position, so
			// progress keeps refreshing until a bind sees another status.
			UIUtils.postTaskDelay(new Runnable() {
				@Override
				public void run() {
					notifyItemChanged(position);//任务重复执行
				}
			}, 1000);
		}
	}

	/**
	 * Only types 0, 1 and 2 are handled; other types are left unchanged. For received text a
	 * request to show the spinner still hides it, and a received image being hidden gets its
	 * percent set to 100.
	 */
	private void setProgressVisible(LQRViewHolderForRecyclerView helper, TCNewMessage item, boolean visible) {//设置进度条是否可见
		MessageContent msg = item.getMessageContent();
		int method = msg.getMessage_type();
		if (visible) {
			if (item.isSelf()) {
				if (method == 0) {
					helper.setViewVisibility(R.id.pbSending, View.VISIBLE);
				} else if (method == 2) {
					NewBubbleImageView biv = helper.getView(R.id.bivPic);
					biv.showShadow(true);
					biv.setProgressVisible(visible);
				} else if (method == 1) {
					helper.setViewVisibility(R.id.pbSending, View.VISIBLE);
				}
			} else {
				if (method == 0) {
					helper.setViewVisibility(R.id.pbSending, View.GONE);
				} else if (method == 2) {
					NewBubbleImageView biv = helper.getView(R.id.bivPic);
					biv.showShadow(true);
					biv.setProgressVisible(visible);
				} else if (method == 1) {
					helper.setViewVisibility(R.id.pbSending, View.VISIBLE);
				}
			}
		} else {
			if (item.isSelf()) {
				if (method == 0) {
					helper.setViewVisibility(R.id.pbSending, View.GONE);
				} else if (method == 2) {
					NewBubbleImageView biv = helper.getView(R.id.bivPic);
					biv.showShadow(false);
					biv.setProgressVisible(false);
				} else if (method == 1) {
					helper.setViewVisibility(R.id.pbSending, View.GONE);
				}
			} else {
				if (msg != null) {
					if (method == 0) {
						helper.setViewVisibility(R.id.pbSending, View.GONE);
					} else if (method == 2) {
						NewBubbleImageView biv = helper.getView(R.id.bivPic);
						biv.showShadow(false);
						biv.setProgressVisible(false);
						biv.setPercent(100);
					} else if (method == 1) {
						helper.setViewVisibility(R.id.pbSending, View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Progress floats are truncated to int, e.g. 42.7 gives 42; images show it on the bubble
	 * overlay, voice on the circular bar.
	 */
	private void updateProgress(LQRViewHolderForRecyclerView helper, TCNewMessage item) {//更新进度条
		int method = item.getMessageContent().getMessage_type();
		if (method == 2) {
			NewBubbleImageView biv = helper.getView(R.id.bivPic);
			Float p = getProgress(item);
			if (p != null) {
				biv.setPercent((int) (float) p);
			}
		} else if (method == 1) {
			CircularProgressBar cpb = helper.getView(R.id.cpbLoading);
			Float p = getProgress(item);
			if (p != null) {
				cpb.setProgress((int) (float) p);
			}
		}
	}

	/**
	 * The item must carry a TIM message, whose id is the key.
	 */
	private Float getProgress(TCNewMessage item) {
		return mProgress.get(item.getTimMessage().getMsgId());
	}

	/**
	 * @param message 消息内容
	 * @return 消息是否来自当前微信（为真时不显示消息来自什么微商）
	 */
	private boolean isCurrentWeChat(MessageContent message){
		// A missing message, origin or current account all count as current, so no origin label is
		// shown; only two known and different accounts return false.
		if (message==null||message.getWeixin()==null){
			return true;
		}
		if (mCurrentWechat==null){
			return true;
		}
		return mCurrentWechat.equals(message.getWeixin());
	}

	/**
	 * @return 获取当前微商微信号的索引下表
	 */
	private int getCurrentWxInt(){
		// Returns the first index whose account equals the current one, or -1 when nothing matches
		// or there is no current account.
		for (int i=0;i<mAllFroms.size();i++){
			if (mCurrentWechat!=null&&mAllFroms.get(i).getWeixin().equals(mCurrentWechat)){
				return i;
			}
		}
		return -1;
	}

	// 随机选出一个与当前微信不同的微信号
	private String getDifferenceWechat(){
		// Draws indices until one differs from the current account's index; with no current match
		// (index -1) the first draw is accepted. E.g. three accounts with current at 1: draws of 1
		// repeat until 0 or 2 comes up. The list must be non-empty, as nextInt(0) throws.
		Random random=new Random();
		int mainWx=getCurrentWxInt();
		int currentMainWxInt=random.nextInt(mAllFroms.size());
		while (mainWx==currentMainWxInt){
			currentMainWxInt=random.nextInt(mAllFroms.size());
		}
		return mAllFroms.get(currentMainWxInt).getWeixin();
	}

	/**
	 * Shows the origin label on voice, image and video rows when the sender differs from the
	 * current account, and hides it otherwise so a recycled row does not keep an old label.
	 */
	private void showNoMsgFrom(LQRViewHolderForRecyclerView helper, MessageContent msg) {
		if (!isCurrentWeChat(msg)) {
			if (msg.getWeixin()!=null){
				String fromWx = "\n\n消息来自：" + msg.getWeixin();
				helper.setViewVisibility(R.id.id_no_currentWechat, View.VISIBLE);
				helper.setText(R.id.id_no_currentWechat,fromWx);
			}
		}else {
			helper.setViewVisibility(R.id.id_no_currentWechat,View.GONE);
		}
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the layout resource id itself. Unknown message types fall back to the
		// type-0 text layout.
		TCNewMessage item = getData().get(position);
		int method = item.getMessageContent().getMessage_type();
		Log.i(TAG, String.valueOf(method));
		// E.g. a received type 3 gives item_file_receive, and a sent type 8 falls back to
		// item_text_send.
		if (item.isSelf()) {
			return SEND_LAYOUTS.containsKey(method) ? SEND_LAYOUTS.get(method) : SEND_LAYOUTS.get
					(0);
		} else {
			return RECEIVE_LAYOUTS.containsKey(method) ? RECEIVE_LAYOUTS.get(method) : RECEIVE_LAYOUTS.get
					(0);
		}
	}

	/**
	 * Adapter callback reporting the flag set around convert.
	 */
	@Override
	public boolean isOnBinding() {
		return mOnBind;
	}

	/**
	 * Adapter callback; hands the local path to the click interface's playVideo.
	 */
	@Override
	public void playVideo(String localPath) {
		mTalkAdapterViewClickInterface.playVideo(localPath);
	}
}
