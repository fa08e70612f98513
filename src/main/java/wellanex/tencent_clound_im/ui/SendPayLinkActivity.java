/*
 * Shows one created payment link with its title, description and URL, plus a QR code built from
 * that URL, and sends either the link or the QR image into chat. initView inflates and binds the
 * layout and styles the title bar. initData fills the texts from the intent's entity and starts
 * the QR task, and click() posts through the SendPayLinkEvent singleton before closing. The QR
 * image can be sent only once the image view holds a bitmap drawable.
 */
package wellanex.tencent_clound_im.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.CreateLinksBackEntity;
import wellanex.tencent_clound_im.entities.LinksEntity;
import wellanex.tencent_clound_im.global.Env;
import wellanex.tencent_clound_im.global.RequestCodes;
import wellanex.tencent_clound_im.listeners.SendPayLinkEvent;
import wellanex.tencent_clound_im.threads.CreateQRcodeTask;
import wellanex.tencent_clound_im.utils.SdcardUtils;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * 发送支付链接：显示链接和它的二维码，把链接或二维码图片发到聊天里（SendPayLinkEvent，
 * 聊天页用 SendPayLinkListener 接收）。发出后以 66 返回 GeneratePayLinkActivity。
 */
public class SendPayLinkActivity extends BaseActivity {

    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_link_title)
    TextView mIdLinkTitle;
    @InjectView(R.id.id_link_value)
    TextView mIdLinkValue;
    @InjectView(R.id.id_link_url)
    TextView mIdLinkUrl;
    @InjectView(R.id.id_qr_code)
    ImageView mIdQrCode;

    /**
     * Read from the "entity" extra in initData and used again by click(), so the launching intent
     * must carry it.
     */
    private CreateLinksBackEntity mEntity;

    @Override
    public void init() {
        setPageName(SendPayLinkActivity.class.getSimpleName());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_pay_link);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        // The getColor overload that takes a theme exists from API 23; older releases only have
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.send_pay_link));
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });
        setupTitleBar(mTitleBar);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mEntity = (CreateLinksBackEntity) getIntent().getSerializableExtra("entity");
        mIdLinkTitle.setText(mEntity.getTitle());
        mIdLinkValue.setText(mEntity.getDescription());
        mIdLinkUrl.setText(mEntity.getUrl());
        //生成链接的二维码
        new CreateQRcodeTask(this, mIdQrCode, mEntity.getUrl()).execute();
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.id_send_link, R.id.id_send_qr})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_send_link:
                LinksEntity.ListsBean link = new LinksEntity.ListsBean();
                link.setTitle(mEntity.getTitle());
                link.setDescription(mEntity.getDescription());
                link.setUrl(mEntity.getUrl());
                SendPayLinkEvent.getInstance().sendPayLink(link);
                sent();
                break;
            case R.id.id_send_qr:
                // When the path is null nothing is sent and the page stays open, so the user can
                // try again.
                String path = saveQRCode();
                if (path != null) {
                    SendPayLinkEvent.getInstance().sendQRImage(path);
                    sent();
                }
                break;
        }
    }

    /** 二维码图片存成文件，返回路径；二维码还没生成或写不出时为 null。 */
    private String saveQRCode() {
        // A drawable that is null or not a bitmap, for instance before the QR task has finished,
        // fails the instanceof test and yields null.
        Drawable drawable = mIdQrCode.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The millisecond timestamp gives each save its own file, so images already sent are not
        // overwritten.
        File file = new File(SdcardUtils.getPublicDir(this, Env.DIR_IMAGE_PUBLIC),
                "pay_qr_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The finally block still closes the stream before the path reaches the caller.
            return file.getAbsolutePath();
        } catch (IOException e) {
            // The failure is shown to the user, and nothing is sent on.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** GeneratePayLinkActivity.onActivityResult acts on request and result 66. */
    private void sent() {
        setResult(RequestCodes.RE_GENERATE_LINK);
        finish();
    }
}
