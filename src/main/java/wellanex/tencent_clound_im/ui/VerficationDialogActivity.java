/*
 * Dialog-style screen where a salesperson writes a greeting and sends a friend-add request for a
 * customer. initView inflates the layout, binds the views and picks button backgrounds by platform
 * level. initData copies the wechat and customer_username intent extras into fields, which click
 * later reads. Cancel just closes the screen. Send posts an AddFriEntity through ApiClient, shows
 * the server message on success or an error toast on failure, and closes the screen when the
 * request completes.
 */
package wellanex.tencent_clound_im.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.AddFriEntity;
import wellanex.tencent_clound_im.entities.AddFriSusEntity;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;

public class VerficationDialogActivity extends BaseActivity {

    @InjectView(R.id.id_msg)
    EditText mIdMsg;
    @InjectView(R.id.id_cancel)
    Button mIdCancel;
    @InjectView(R.id.id_send)
    Button mIdSend;
    private String mWeChat;
    private String mCustomerUsername;

    @OnClick({R.id.id_cancel, R.id.id_send})
    public void click(View view) {
        // Both buttons land here through the bound listeners, so the id decides the action.
        switch (view.getId()) {
            case R.id.id_cancel:
                finish();
                break;
            case R.id.id_send:
                ApiClient apiClient = new ApiClient();
                AddFriEntity addFriEntity = new AddFriEntity();
                // The values come from initData; a missing intent extra arrives as null and is
                // sent as is.
                addFriEntity.setWechat(mWeChat);
                addFriEntity.setCustomer_username(mCustomerUsername);
                // The greeting is read at tap time, so an empty field sends an empty string.
                addFriEntity.setSale_hello(mIdMsg.getText().toString());
                apiClient.refresh(AddFriSusEntity.class, addFriEntity, new ApiRequestCallBack<AddFriSusEntity>() {
                    @Override
                    public void onApiStart() {

                    }

                    @Override
                    public void onNext(int what, AddFriSusEntity response) {
                        // Only status 1 shows the server message; any other status is passed over
                        // silently, and the screen still closes in onCompleted.
                        if (response.getStatus() == 1) {
                            Toast.makeText(VerficationDialogActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e, int what, String message) {
                        // The toast puts the numeric request code in front of the text, for
                        // example 0 followed by the failure text.
                        Toast.makeText(VerficationDialogActivity.this, what + "请求验证失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {
                        // Closing happens here rather than in onNext, so the dialog stays open
                        // until the client reports the request finished.
                        VerficationDialogActivity.this.finish();
                    }

                });
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
        setPageName(VerficationDialogActivity.class.getSimpleName());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_verdialog);
        ButterKnife.inject(this);
        // Below Lollipop the ripple drawable is not used and a plain background is set instead;
        // both buttons always get the same look.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mIdCancel.setBackgroundResource(R.drawable.bg_set_remark);
            mIdSend.setBackgroundResource(R.drawable.bg_set_remark);
        } else {
            mIdCancel.setBackgroundResource(R.drawable.bg_ripple_orange);
            mIdSend.setBackgroundResource(R.drawable.bg_ripple_orange);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mWeChat = getIntent().getStringExtra("wechat");
        mCustomerUsername = getIntent().getStringExtra("customer_username");
    }

    @Override
    public void initListener() {

    }
}
