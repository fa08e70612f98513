/*
 * Base fragment that fixes the lifecycle order for subclasses: init runs before super.onCreate,
 * the abstract initView supplies the root view, and initData then initListener run when the host
 * activity is created. On each resume initPageName is called before the fragment name is reported
 * to MobclickAgent as a page start, and onPause reports the page end. It also keeps at most one
 * MaterialDialog open at a time through showMaterialDialog and hideMaterialDialog.
 */
package wellanex.tencent_clound_im.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import me.drakeet.materialdialog.MaterialDialog;

public abstract class BaseFragment extends Fragment implements Serializable {

    private MaterialDialog mMaterialDialog;
    /**
     * Only recorded by setUserVisibleHint below, which does not call the superclass.
     */
    public boolean mIsUserVisible = false;
    public String mFragmentName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init();
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must build and return the root view itself; the inflater, container and saved
        // state are not passed on.
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        initData();
        initData(savedInstanceState);
        initListener();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initPageName runs on every resume, so a subclass can call setPageName there and have the
        // name set before it is logged and reported.
        initPageName();
        Log.e("pageName",mFragmentName);
        MobclickAgent.onPageStart(mFragmentName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mFragmentName);
    }

    public void init(){};

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsUserVisible = isVisibleToUser;
    }

    public abstract View initView();

    public void initData(){};

    public void initData(Bundle savedInstanceState){};

    public void initListener(){};

    public abstract void initPageName();

    public MaterialDialog showMaterialDialog(final String title, final String message, final String positiveStr, final String negativeStr, View.OnClickListener onPositiveListener, View.OnClickListener onNegativeListener) {
        // Any dialog already shown is dismissed first, so mMaterialDialog holds only the latest
        // one.
        hideMaterialDialog();
        mMaterialDialog = new MaterialDialog(getActivity());
        // Null or empty strings are skipped, so passing null for negativeStr, for example, gives a
        // dialog with only a positive button.
        if (!TextUtils.isEmpty(title)) {
            mMaterialDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            mMaterialDialog.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveStr)) {
            mMaterialDialog.setPositiveButton(positiveStr, onPositiveListener);
        }
        if (!TextUtils.isEmpty(negativeStr)) {
            mMaterialDialog.setNegativeButton(negativeStr, onNegativeListener);
        }
        mMaterialDialog.show();
        return mMaterialDialog;
    }

    public void setPageName(String pageName) {
        this.mFragmentName = pageName;
    }

    public void hideMaterialDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
    }

}
