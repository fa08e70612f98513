/*
 * Shows the signed-in user's profile page and handles its menu rows. initView inflates and binds
 * the layout and creates the profile presenter, init creates the update checker with mHandler, and
 * initData asks the presenter for the user's own profile. The presenter answers through
 * showUserInfo, which fills avatar, nickname, id and version text, preferring values saved in
 * SharedPreferences over the fetched profile. click dispatches each row by view id to a toast, an
 * update check, another activity or logout. Update-check results come back as messages to
 * mHandler, so the check-new row needs init to have run first.
 */
package wellanex.tencent_clound_im.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.base.BaseFragment;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.ui.ChoiceToMassActivity;
import wellanex.tencent_clound_im.ui.OnlyWebViewActivity;
import wellanex.tencent_clound_im.ui.SplashActivity;
import wellanex.tencent_clound_im.utils.CheckNewUtils;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.VersionUtils;
import wellanex.tencent_clound_im.view.ItemButton;

/**
 * 我的Fragment
 */
public class MeFragment extends BaseFragment implements FriendInfoView, Serializable {

	private static final long serialVersionUID = -6381385282683758426L;

	@InjectView(R.id.id_avatar_header) ImageView mIdAvatarHeader;
	@InjectView(R.id.id_nick_name) TextView mIdNickName;
	@InjectView(R.id.id_peer) TextView mIdPeer;
	@InjectView(R.id.id_login_out) Button mIdLoginOut;
	@InjectView(R.id.id_delete_conversation) ItemButton mIdDeleteConversation;
	@InjectView(R.id.id_check_new) ItemButton mIdCheckNew;
	@InjectView(R.id.id_mass) ItemButton mIdMass;
	@InjectView(R.id.id_for) ItemButton mIdFor;
	@InjectView(R.id.id_tomoxueyuan) ItemButton mIdTomoxueyuan;
	@InjectView(R.id.id_tv_version_msg) TextView mIdTvVersionMsg;
	
	private FriendshipManagerPresenter mFriendshipManagerPresenter; 
	/**
	 * Set once showUserInfo has filled the page; it keeps initData from fetching the profile
	 * again.
	 */
	private boolean mHaveData;
	/**
	 * Null until init runs.
	 */
	private CheckNewUtils mCheckNewUtils;

	
	/**
	 * These ids match the six listeners the injector attaches.
	 */
	@OnClick({
		R.id.id_delete_conversation, 
		R.id.id_check_new, 
		R.id.id_mass, 
		R.id.id_tomoxueyuan, 
		R.id.id_for, 
		R.id.id_login_out})
	public void click(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.id_delete_conversation:
			Toast.makeText(getActivity(), getString(R.string.to_be_continue), Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_check_new://检查更新
			MobclickAgent.onEvent(getActivity(), "checknew_event");
			// The result the user sees arrives through mHandler, not through this callback.
			mCheckNewUtils.checkNewVersion(new CheckNewUtils.CheckNewBack() {
				
				@Override
				public void haveNew(boolean b) {
										
				}
			});
			break;
		case R.id.id_mass:
			startActivity(new Intent(getActivity(), ChoiceToMassActivity.class));
			break;
		case R.id.id_tomoxueyuan:
			MobclickAgent.onEvent(getActivity(), "moxueyuan_event");
			intent = new Intent(getActivity(), OnlyWebViewActivity.class);
			intent.putExtra("url", "http://academy.example");
			startActivity(intent);
			break;
		case R.id.id_for:
				Toast.makeText(getActivity(), getString(R.string.to_be_continue), Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_login_out:
			MobclickAgent.onEvent(getActivity(), "logout_event");
			// On success, four saved keys are cleared, the splash screen is started and the host
			// activity finished.
			LoginBusiness.logout(new TIMCallBack() {
				
				@Override
				public void onSuccess() {
					SharedPreferences settings = getActivity().getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// Writing null removes a key, so showUserInfo will read null and refill it
					// from the profile.
					editor.putString("identifier", null);
					editor.putString("current_face", null);
					editor.putString("password", null);
					editor.putString("nickname", null);
					editor.apply();
					Intent intent = new Intent(getActivity() ,SplashActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();
				}
				
				@Override
				public void onError(int code, String desc) {
					
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public View initView() {
		// Fields can only be used after inject, which needs the inflated view. The
		// delete-conversation row is hidden.
		View view = View.inflate(getActivity(), R.layout.fragment_me, null);
		ButterKnife.inject(this,view);
		mFriendshipManagerPresenter = new FriendshipManagerPresenter(this);
		mIdDeleteConversation.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void init() {
		mCheckNewUtils = new CheckNewUtils(getActivity(), mHandler);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Fetches only when the page is shown to the user and not loaded yet; once showUserInfo
		// has set mHaveData, later calls do nothing.
		if (mIsUserVisible && isVisible() && !mHaveData) {
			mFriendshipManagerPresenter.getMyProfile();
		}
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initPageName() {
		super.setPageName(MeFragment.class.getSimpleName());
	}
	
	/**
	 * 删除所有会话
	 */
	private void deleteConversation(){
		// Deletes every listed conversation together with its local messages, addressing each one
		// as a one-to-one chat by its peer.
		List<TIMConversation> conversionList = TIMManager.getInstance().getConversionList();
		for(TIMConversation conversion : conversionList){
			TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, conversion.getPeer());
		}
	}

	@Override
	public void showUserInfo(List<TIMUserProfile> users) {
		// Expects at least one profile; the first is taken as the current user and stored
		// globally.
		TIMUserProfile user = users.get(0);
		Global.getGlobal().setUser(new GlobalUser(user));
		String versionCode = VersionUtils.getVersionCode(getActivity());
		String versionName = VersionUtils.getVersionName(getActivity());
		// Version code and name are joined by a space, e.g. code "12" and name "1.2.0" show as "12
		// 1.2.0".
		mIdTvVersionMsg.setText(versionCode + " " + versionName);
		
		SharedPreferences settings = getActivity().getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
		String currentFace = settings.getString("current_face", null);
		String nickName = settings.getString("nickname", null);
		String identifier = settings.getString("identifier", null);
		
		
		// A saved face URL wins. On first load none is saved, so the profile's URL is stored and
		// shown, with the default head as fallback image.
		if(null == currentFace){
			settings.edit().putString("current_face", user.getFaceUrl()).apply();
			LoadImageUtils.loadImage(
					Glide.with(getActivity()), 
					user.getFaceUrl(), 
					mIdAvatarHeader, 
					R.mipmap.default_head);
		} else{
			LoadImageUtils.loadImage(
					Glide.with(getActivity()), 
					currentFace, 
					mIdAvatarHeader, 
					R.mipmap.default_head);
		}
		
		if(null == nickName){
			settings.edit().putString("nickname", user.getNickName()).apply();
			mIdNickName.setText(user.getNickName());
		} else{
			// A saved but empty nickname falls back to the identifier, e.g. nickname "" and
			// identifier "u1" show "u1".
			mIdNickName.setText(TextUtils.isEmpty(nickName) ? identifier : nickName);
		}

		
		// The id line always comes from the saved identifier, not from the fetched profile.
		mIdPeer.setText(identifier);
		mHaveData = true;
	}

	@Override
	public void showFriendInfo(List<TIMUserProfile> profiles) {
		
	}

	@Override
	public void setFriendCustomInfo() {
		
	}
	
	/**
	 * Bound to the Looper of the thread that builds the fragment. It receives CheckNewUtils
	 * results: a new version carries "url" and "content" in its data bundle and opens the update
	 * dialog, a failed download shows a toast, and other codes are ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CheckNewUtils.MSG_NEW_VERSION:
				Bundle data = msg.getData();
				String downloadUrl = data.getString("url");
				String apkAbout = data.getString("content");
				mCheckNewUtils.showUpdateDialog(getActivity(), downloadUrl, apkAbout);
				
				break;
			case CheckNewUtils.MSG_DOWNLOAD_FAILED://下载失败
				Toast.makeText(getActivity(), "下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	
}
