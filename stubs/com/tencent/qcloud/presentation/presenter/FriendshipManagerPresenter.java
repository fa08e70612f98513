/* Stand-in for the IM demo presentation layer's FriendshipManagerPresenter (not available): fills a
 * FriendInfoView with the own profile / the friend list, and accepts friend requests. */
package com.tencent.qcloud.presentation.presenter;

import android.util.Log;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendshipManagerPresenter {
    private static final String TAG = "FriendshipPresenter";
    private final FriendInfoView mView;

    public FriendshipManagerPresenter(FriendInfoView view) {
        mView = view;
    }

    /** view.showUserInfo(list of the own profile); nothing on error. */
    public void getMyProfile() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "getMyProfile failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                if (mView != null) {
                    mView.showUserInfo(Collections.singletonList(profile));
                }
            }
        });
    }

    /** view.showFriendInfo(friends); an empty list on error, so the caller's loading state ends. */
    public void getAllFriend() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "getAllFriend failed: " + code + " " + desc);
                if (mView != null) {
                    mView.showFriendInfo(new ArrayList<TIMUserProfile>());
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                if (mView != null) {
                    mView.showFriendInfo(profiles);
                }
            }
        });
    }

    /** Accepts identify's pending request to the login user (FriendshipEvent ADD follows). */
    public static void acceptFriendRequest(String identify, TIMValueCallBack<TIMFriendResult> callBack) {
        TIMFriendshipManager.getInstance().acceptFriendRequest(identify, callBack);
    }
}
