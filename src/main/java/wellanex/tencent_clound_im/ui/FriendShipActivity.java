/*
 * Shows one contact's profile, taking the peer id, avatar, nickname, remark and "tention" value
 * from the launch intent. It then fills in the rest from two requests: a sales lookup, whose rows
 * become clickable "come from" links, and a CRM customer lookup, whose gender and area are shown
 * and also written back into the local contact row. Taps on the bound views open related screens
 * and carry the current values along as extras. A remark listener registered in initListener keeps
 * mRemark current until onDestroy unregisters it, so screens opened later receive the updated
 * remark.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.CRMCustomerInfoEntity;
import wellanex.tencent_clound_im.entities.SalesMsgEntity;
import wellanex.tencent_clound_im.entities.SetRemarkEntity;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.SetRemarkMsgInterface;
import wellanex.tencent_clound_im.listeners.SetRemarkMsgListener;
import wellanex.tencent_clound_im.managers.GreenDaoManager;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.MD5Utils;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.KeyValueView;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * 好友界面
 */
public class FriendShipActivity extends BaseActivity implements
        ApiRequestCallBack<SalesMsgEntity>, SetRemarkMsgInterface {

    /**
     * These views are filled by ButterKnife.inject in initView and stay null until then, so any
     * code that touches them must run after initView.
     */
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;

    @InjectView(R.id.id_avatar_header)
    ImageView mIdAvatarHeader;
    @InjectView(R.id.id_name)
    TextView mIdName;
    @InjectView(R.id.id_peer)
    KeyValueView mIdPeer;
    @InjectView(R.id.id_come_from)
    KeyValueView mIdComeFrom;
    @InjectView(R.id.id_tention)
    KeyValueView mIdTention;
    @InjectView(R.id.id_area)
    KeyValueView mIdArea;
    @InjectView(R.id.id_gender)
    ImageView mIdGender;
    @InjectView(R.id.id_set_remark)
    KeyValueView mIdSetRemark;
    @InjectView(R.id.id_look_moment)
    KeyValueView mIdLookMoment;
    @InjectView(R.id.id_follow_up)
    KeyValueView mIdFollowUp;
    @InjectView(R.id.id_sync_msg)
    KeyValueView mIdSyncMsg;
    @InjectView(R.id.id_send_msg)
    Button mIdSendMsg;

    /**
     * Copied from the launch extras in init. mRemark is also overwritten by setSuccess, while the
     * others keep their launch values for the life of the screen.
     */
    private String mIdentifier;
    private String mFaceUrl;
    private String mRemark;
    private String mNickName;
    private String mTention;


    @OnClick({
            R.id.id_avatar_header,
            R.id.id_set_remark,
            R.id.id_look_moment,
            R.id.id_follow_up,
            R.id.id_sync_msg,
            R.id.id_send_msg,
    })
    public void click(View v) {
        // The ids handled here are the same six that the injector hooks to click, and each case
        // builds its intent from the fields as they are at tap time.
        switch (v.getId()) {
            case R.id.id_avatar_header:
                // Passes the avatar URL under "path" and the peer id under "msgId" for the image
                // viewer.
                Intent intent = new Intent(FriendShipActivity.this,ImageWatchActivity.class);
                intent.putExtra("path", mFaceUrl);
                intent.putExtra("msgId", mIdentifier);
                startActivity(intent);
                break;
            case R.id.id_set_remark:
                Intent remark = new Intent(FriendShipActivity.this,RemarkMsgActivity.class);
                remark.putExtra("identifier", mIdentifier);
                remark.putExtra("remark", mRemark);
                startActivity(remark);
                break;
            case R.id.id_look_moment:
                // The analytics event is recorded before the screen is started, so it is counted
                // even if the launch fails.
                MobclickAgent.onEvent(FriendShipActivity.this,"customermoment_event");
                Intent moment = new Intent(FriendShipActivity.this,FriMomentActivity.class);
                moment.putExtra("face", mFaceUrl);
                moment.putExtra("identifier", mIdentifier);
                moment.putExtra("nickname", mNickName);
                moment.putExtra("remark", mRemark);
                startActivity(moment);
                break;
            case R.id.id_follow_up:
                MobclickAgent.onEvent(FriendShipActivity.this,"follow_event");
                Intent followup = new Intent(FriendShipActivity.this, FollowUpActivity.class);
                followup.putExtra("nickname", mNickName);
                followup.putExtra("remark", mRemark);
                followup.putExtra("identifier", mIdentifier);
                startActivity(followup);
                break;
            case R.id.id_sync_msg:
                MobclickAgent.onEvent(FriendShipActivity.this,"lookhistory_event");
                Intent msg = new Intent(FriendShipActivity.this, SyncMsgFromCRMActivity.class);
                msg.putExtra("identifier", mIdentifier);
                msg.putExtra("nickname", mNickName);
                msg.putExtra("remark", mRemark);
                // Only this screen receives the logged-in user's id as well as the peer's id, read
                // from TIMManager at tap time.
                msg.putExtra("curentuser", TIMManager.getInstance().getLoginUser());
                msg.putExtra("face", mFaceUrl);
                startActivity(msg);
                break;
            case R.id.id_send_msg:
                // The send button starts nothing new; it only closes this screen.
                finish();
                break;
        }
    }

    @Override
    public void init() {
        setPageName(FriendShipActivity.class.getSimpleName());
        // getExtras() must return a bundle here, so the activity must be started with extras. A
        // missing key leaves its field null, which initData covers with isEmpty checks for
        // tention, nickname and remark but not for identifier.
        mIdentifier = getIntent().getExtras().getString("identifier");
        mFaceUrl = getIntent().getExtras().getString("face");
        mRemark = getIntent().getExtras().getString("remark");
        mNickName = getIntent().getExtras().getString("nickname");
        mTention = getIntent().getExtras().getString("tention");

    }

    @Override
    public void initView() {
        // inject has to come after setContentView, because the finder looks the ids up in the
        // layout set here.
        setContentView(R.layout.activity_friendship);
        ButterKnife.inject(this);
        // On API 23 and above the theme-aware getColor overload is used, passing a null theme, and
        // older versions use the single-argument form. Both apply the same colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary,null));
        }else{
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.details));
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                FriendShipActivity.this.onBackPressed();
            }
        });
        setupTitleBar(mTitleBar);
        // Below Lollipop a plain background drawable is used for the four rows, and from Lollipop
        // on a ripple variant is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mIdSetRemark.setBackgroundResource(R.drawable.bg_key_value_item);
            mIdSyncMsg.setBackgroundResource(R.drawable.bg_key_value_item);
            mIdLookMoment.setBackgroundResource(R.drawable.bg_key_value_item);
            mIdFollowUp.setBackgroundResource(R.drawable.bg_key_value_item);
        } else {
            mIdSetRemark.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange);
            mIdSyncMsg.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange);
            mIdLookMoment.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange);
            mIdFollowUp.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This flag is what initData checks on restore to decide whether to send the user back to
        // the splash screen.
        outState.putBoolean("have_open_last", true);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // When the activity is recreated from saved state, the flag set in onSaveInstanceState is
        // present, so it restarts at SplashActivity and closes itself instead of loading the
        // profile.
        if (savedInstanceState!=null && savedInstanceState.getBoolean("have_open_last")){
            startActivity(new Intent(FriendShipActivity.this, SplashActivity.class));
            finish();
        }else {
            LoadImageUtils.loadImage(Glide.with(this),mFaceUrl,mIdAvatarHeader);
            // With no tention extra the row shows "0", and empty nickname and remark show as blank
            // text rather than "null".
            mIdTention.setValueText(TextUtils.isEmpty(mTention) ? "0" :mTention);
            mIdName.setText(TextUtils.isEmpty(mNickName) ? "" : mNickName);
            mIdPeer.setValueText(mIdentifier);
            mIdSetRemark.setValueText(TextUtils.isEmpty(mRemark) ? "" : mRemark);
            // Two independent requests are started. The sales lookup reports to this activity's
            // own onNext and onError, and the CRM lookup reports to the anonymous callback below,
            // so the two can finish in either order.
            ApiClient client = new ApiClient();
            SetRemarkEntity setRemarkEntity = new SetRemarkEntity();
            setRemarkEntity.setSender(TIMManager.getInstance().getLoginUser());
            setRemarkEntity.setGetter(mIdentifier);
            client.get(SalesMsgEntity.class, mIdentifier, this);
            // The request body carries the logged-in user as sender and the viewed peer as getter.
            client.post(CRMCustomerInfoEntity.class, setRemarkEntity, new ApiRequestCallBack<CRMCustomerInfoEntity>() {
                @Override
                public void onApiStart() {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e, int errCode, String msg) {
                    Toast.makeText(FriendShipActivity.this, getString(R.string.get_gender_arer_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(int code, CRMCustomerInfoEntity info) {
                    // Only sex 1 gets the blue icon; every other value, such as 0 or 2, gets the
                    // red one.
                    if (info.getSex() == 1) {
                        mIdGender.setImageDrawable(new IconicsDrawable(FriendShipActivity.this)
                                .icon(MaterialDesignIconic.Icon.gmi_account)
                                .color(Color.BLUE)
                                .sizeDp(10));
                    } else {
                        mIdGender.setImageDrawable(new IconicsDrawable(FriendShipActivity.this)
                                .icon(MaterialDesignIconic.Icon.gmi_account)
                                .color(Color.RED)
                                .sizeDp(10));
                    }

                    // Each empty province or city is shown as the placeholder text, independently
                    // of the other.
                    mIdArea.setValueText(getString(R.string.province_city_show,
                            TextUtils.isEmpty(info.getProvince()) ? "未知" : info.getProvince(),
                            TextUtils.isEmpty(info.getCity()) ? "未知" : info.getCity()));
                    // Writes gender and area back into the local contact row for this peer, if stored,
                    // so the contact list reflects what the server returned.
                    Contacts contacts = GreenDaoManager.getInstance(FriendShipActivity.this).queryRawOne("where peer = ?", mIdentifier);
                    if (contacts == null) {
                        return;
                    }
                    contacts.setGender(info.getSex());
                    // The raw province and city are stored, not the placeholders, so "Guangdong"
                    // and "Shenzhen" become "Guangdong,Shenzhen".
                    contacts.setWhere(info.getProvince()+","+info.getCity());
                    GreenDaoManager.getInstance(FriendShipActivity.this).insertOrReplaceContacts(contacts);
                }
            });
        }
    }

    @Override
    public void initListener() {
        // Pairs with the removal in onDestroy; while registered, setSuccess is called when a
        // remark is saved.
        SetRemarkMsgListener.addsSetRemarkMsgListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // UIUtils.pauseRequest is called after super.onDestroy, as this screen goes away.
        UIUtils.pauseRequest();
        SetRemarkMsgListener.removesSetRemarkMsgListener(this);
    }

    @Override
    public void setSuccess(String identifier, String remark) {
        // Kept, so the screens opened from here get the new remark
        mRemark = remark;
        // The peer row is written again along with the remark row, so the screen shows the new
        // remark without reloading.
        mIdSetRemark.setValueText(remark);
        mIdPeer.setValueText(mIdentifier);


    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e, int errCode, String msg) {

        // Only error code 10001 shows the "sales not found" toast; other codes show nothing.
        switch (errCode) {
            case 10001:
                Toast.makeText(this, getString(R.string.sales_not_found), Toast.LENGTH_SHORT).show();
                break;
        }
        // Every error, whatever its code, leaves the come-from row set to the placeholder text.
        mIdComeFrom.setValueText("未知");
    }

    @Override
    public void onNext(int code, SalesMsgEntity data) {
        // At most three entries are shown, with "|" between them. Five entries give "a|b|c" (the
        // loop stops at index 2), and one entry gives "a" because index 0 is also the last. An
        // empty list appends nothing.
        List<SalesMsgEntity> all_sales = data.getAll_sales();
        for (int i = 0; i < all_sales.size(); i++) {
            if (i == 2 || i == all_sales.size() - 1) {
                setFroms(all_sales.get(i).getWeixin());
                break;
            }
            setFroms(all_sales.get(i).getWeixin());
            mIdComeFrom.append("|");
        }

    }

    @Override
    public void onApiStart() {

    }

    /**
     * Appends one weixin id to the come-from row as a link. The weixin value must be non-null,
     * since its length sets the span's range.
     */
    private void setFroms(final String weixin) {
        SpannableString spannableString = new SpannableString(weixin);
        // Tapping the link opens that salesperson's moments screen, which receives an avatar URL
        // built from the MD5 of the weixin id, the weixin id as its identifier, and this contact's
        // nickname and remark.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(FriendShipActivity.this, SalesMomentActivity.class);
                intent.putExtra("face", "http://avatar-storage.example/message_center/avatar/" + MD5Utils.md5(weixin)
                        + ".png");
                intent.putExtra("identifier", weixin);
                intent.putExtra("nickname", mNickName);
                intent.putExtra("remark", mRemark);
                startActivity(intent);
                MobclickAgent.onEvent(FriendShipActivity.this, "salemoment_event");
            }

        }, 0, weixin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIdComeFrom.append(spannableString);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would not receive taps.
        mIdComeFrom.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
