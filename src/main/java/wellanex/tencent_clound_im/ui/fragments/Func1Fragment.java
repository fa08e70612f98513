/*
 * Builds the chat input's function panel and routes each button. Image, file and payment link go
 * to the PrepareImgAndFile callback together with the ChatInput, while collection and camera start
 * activities for result through the host activity. A mass-send panel hides the camera button. Only
 * the mass-send flag travels in the fragment arguments; the bar and the callback are plain fields
 * set by newInstance.
 */
package wellanex.tencent_clound_im.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.global.RequestCodes;
import wellanex.tencent_clound_im.ui.CollectionActivity;
import wellanex.tencent_clound_im.ui.TakePhotoActivity;
import wellanex.tencent_clound_im.view.ChatInput;

/**
 * ChatInput 的底部功能面板：图片、文件、支付链接交给 PrepareImgAndFile；收藏和拍摄由宿主 Activity
 * 以 RequestCodes.COLLECTION / RequestCodes.TAKE_PHOTO 接收结果。
 */
public class Func1Fragment extends Fragment implements View.OnClickListener {

    /**
     * Supplied by the host; each method receives the ChatInput the panel belongs to.
     */
    public interface PrepareImgAndFile {
        void prepareImage(ChatInput bar);

        void prepareFile(ChatInput bar);

        void preparePayLink(ChatInput bar);
    }

    private static final String IS_MASS = "is_mass";
    private ChatInput mBar;
    private PrepareImgAndFile mPrepare;

    /**
     * The way to create the panel, since it sets both fields as well as the arguments.
     */
    public static Func1Fragment newInstance(ChatInput bar, PrepareImgAndFile prepare, boolean isMass) {
        Func1Fragment fragment = new Func1Fragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_MASS, isMass);
        fragment.setArguments(args);
        fragment.mBar = bar;
        fragment.mPrepare = prepare;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_func1, container, false);
        // Every button shares this fragment's onClick, which tells them apart by view id.
        int[] ids = {R.id.id_func_image, R.id.id_func_file, R.id.id_func_pay_link, R.id.id_func_collection, R.id.id_func_camera};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Reads the flag that newInstance put in the arguments; true removes the camera button
        // from the layout.
        if (getArguments().getBoolean(IS_MASS)) {
            view.findViewById(R.id.id_func_camera).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_func_image:
                mPrepare.prepareImage(mBar);
                break;
            case R.id.id_func_file:
                mPrepare.prepareFile(mBar);
                break;
            case R.id.id_func_pay_link:
                mPrepare.preparePayLink(mBar);
                break;
            case R.id.id_func_collection:
                openCollection();
                break;
            case R.id.id_func_camera:
                takePhoto();
                break;
        }
    }

    /** CollectionActivity for RequestCodes.COLLECTION; the host sends the item picked. */
    private void openCollection() {
        // Started from the activity, not the fragment, so the result reaches the activity's
        // onActivityResult with the request code unchanged.
        getActivity().startActivityForResult(new Intent(getActivity(), CollectionActivity.class), RequestCodes.COLLECTION);
    }

    /** TakePhotoActivity for RequestCodes.TAKE_PHOTO; the host sends what it returns. */
    private void takePhoto() {
        getActivity().startActivityForResult(new Intent(getActivity(), TakePhotoActivity.class), RequestCodes.TAKE_PHOTO);
    }
}
