/*
 * Fetches the signed-in user's own profile through FriendshipManagerPresenter, which calls back
 * into this class as its FriendInfoView. Callers chain getInstance, then initPresenter, then
 * getSelfInfo. getSelfInfo uses whichever presenter the latest initPresenter call stored. When the
 * profile arrives, showUserInfo sets it as the global user and saves its identifier, face URL,
 * nickname and remark in the "user_save_name" preferences.
 */
package wellanex.tencent_clound_im.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;

import java.util.List;

import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.managers.Global;

public class GetSelfInfoUtils implements FriendInfoView {

    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;
    @SuppressLint("StaticFieldLeak")
    private static FriendshipManagerPresenter mFriendshipManagerPresenter;
    @SuppressLint("StaticFieldLeak")
    private static GetSelfInfoUtils mGetSelfInfoUtils;

    private GetSelfInfoUtils() {
    }

    /**
     * Each call replaces the stored activity and builds a new instance, so callers do not share
     * one object; the activity stays in a static field until the next call.
     */
    public static GetSelfInfoUtils getInstance(Activity activity) {
        mActivity = activity;
        mGetSelfInfoUtils = new GetSelfInfoUtils();
        return mGetSelfInfoUtils;
    }

    public GetSelfInfoUtils initPresenter() {
        mFriendshipManagerPresenter = new FriendshipManagerPresenter(this);
        // Returns the static instance so the calls can be chained.
        return mGetSelfInfoUtils;
    }

    public void getSelfInfo() {
        mFriendshipManagerPresenter.getMyProfile();
    }

    @Override
    public void showUserInfo(List<TIMUserProfile> profiles) {
        // Only the first profile is used; an empty list throws IndexOutOfBoundsException here.
        TIMUserProfile profile = profiles.get(0);
        Global.getGlobal().setUser(new GlobalUser(profile));
        SharedPreferences pref = mActivity.getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("identifier", profile.getIdentifier());
        editor.putString("current_face", profile.getFaceUrl());
        editor.putString("nickname", profile.getNickName());
        editor.putString("remark", profile.getRemark());
        // apply writes to disk asynchronously, so the values are readable from pref at once but
        // may not be stored yet.
        editor.apply();
    }

    @Override
    public void showFriendInfo(List<TIMUserProfile> profiles) {

    }

    @Override
    public void setFriendCustomInfo() {

    }
}
