/*
 * Runs ChatActivity end to end against the test backend and the simulated IM server, TIMServer.
 * Every test logs in as sales01, opens the chat with cust01 and waits for that conversation's two
 * stored messages. Actions go through the activity's own views, panel entries and result intents.
 * Outcomes are read from the adapter's TCNewMessage list, from the laid-out rows and from the
 * message body stored on both sides. Sending is asynchronous, so a test waits on the newest
 * message's status with waitLast before reading what was stored. The controller is paused, stopped
 * and destroyed after each test.
 */
package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMServer;
import com.tencent.TIMUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.CollectionMsgModel;
import wellanex.tencent_clound_im.services.TurnSendService;
import wellanex.tencent_clound_im.listeners.TurnSendClickEvent;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.adapters.TalkNewAdapter;
import wellanex.tencent_clound_im.entities.LinksEntity;
import wellanex.tencent_clound_im.entities.LongString;
import wellanex.tencent_clound_im.entities.TalkVideoTag;
import wellanex.tencent_clound_im.entities.MessageContent;
import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.global.Env;
import wellanex.tencent_clound_im.global.ExtraKeys;
import wellanex.tencent_clound_im.listeners.SendPayLinkEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wellanex.tencent_clound_im.TestSupport.file;
import static wellanex.tencent_clound_im.TestSupport.func;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Cleared by a test that closes the chat itself, so tearDown does not destroy it twice.
     */
    private ActivityController<ChatActivity> mController;
    private ChatActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Both servers are reset so messages and uploads from earlier tests are gone.
        TestSupport.startBackend();
        Backend.reset();
        TIMServer.reset();
        TIMUser user = new TIMUser();
        user.setIdentifier("sales01");
        // Logs in with a signature issued by the backend; idling delivers the login before the
        // chat opens.
        TIMManager.getInstance().login(0, user, Backend.userSigFor("sales01"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Granted up front, so recording, camera and file access proceed without a permission
        // request.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The peer's identifier and nickname are what the chat and later screens are opened with.
        Intent intent = new Intent(mApp, ChatActivity.class).putExtra("identifier", "cust01").putExtra("nickname", "王伟");
        mController = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        mActivity = mController.get();
        // Not asserted; if the two stored messages never load, the row counts in each test fail.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rows().size() == 2;
            }
        }, 3000);
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private List<TCNewMessage> rows() {
        // The adapter's own list, the one the activity adds new messages to.
        return ((TalkNewAdapter) list().getAdapter()).getData();
    }

    private TCNewMessage last() {
        return rows().get(rows().size() - 1);
    }

    private RecyclerView list() {
        return (RecyclerView) mActivity.findViewById(R.id.id_msg_list);
    }

    /** The row's view, the list laid out tall enough to hold every row. */
    private View row(int position) {
        // Pending updates run first; measuring the list 480 by 4000 gives every row room, since a
        // row left out of layout would have no holder and this would fail on null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void waitLast(final TIMMessageStatus status) throws InterruptedException {
        // Polls the newest message's status for up to 5 s.
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return last().getStatus() == status;
            }
        }, 5000));
    }

    /** The stored body of the newest message on both sides of the conversation. */
    private MessageContent stored() {
        // Compares the newest text stored in each direction, proving both sides hold the same body
        // before it is parsed.
        String text = TestSupport.lastText("sales01", "cust01");
        assertEquals(text, TestSupport.lastText("cust01", "sales01"));
        return new com.google.gson.Gson().fromJson(text, MessageContent.class);
    }

    private Intent nextStarted() {
        // Takes the next started intent off the application's queue, so each intent is checked
        // once.
        return shadowOf(mApp).getNextStartedActivity();
    }

    /** Taps view id of the row at position; the intent it started, for screen. */
    private Intent tap(int position, int id, Class<?> screen) {
        // Asserts the started screen's class and returns its intent for the extras.
        row(position).findViewById(id).performClick();
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void opensWithTheStoredConversation() {
        // Row 0 is the peer's greeting and row 1 the account's reply.
        assertFalse(rows().get(0).isSelf());
        assertTrue(rows().get(1).isSelf());
        assertEquals("你好", ((TextView) row(0).findViewById(R.id.tvText)).getText().toString());
        assertEquals("您好，有什么可以帮您？", ((TextView) row(1).findViewById(R.id.tvText)).getText().toString());
    }

    @Test
    public void textGoesFromSendingToSentAndIsStored() throws Exception {
        EditText edit = (EditText) mActivity.findViewById(R.id.id_edit);
        edit.setText("在吗");
        // With the cursor at the end, the emoji goes after the typed text.
        edit.setSelection(2); // typed: the cursor is at the end
        mActivity.findViewById(R.id.id_emoji_btn).performClick();
        GridView emoji = (GridView) mActivity.findViewById(R.id.id_emoji_panel);
        // Picks the panel's first emoji.
        emoji.performItemClick(null, 0, 0);
        mActivity.findViewById(R.id.id_send_btn).performClick();
        // Right after the tap, before the server answers, the message shows as sending.
        assertEquals(TIMMessageStatus.Sending, last().getStatus());
        waitLast(TIMMessageStatus.SendSucc);
        // The stored body is the typed text followed by the emoji.
        assertEquals("在吗" + emoji.getItemAtPosition(0), stored().getContent());
        // The row's progress indicator is hidden once sent, and the input box is emptied.
        assertEquals(View.GONE, row(2).findViewById(R.id.pbSending).getVisibility());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void linkIsSentAndOpensTheWebPage() throws Exception {
        // the panel's pay-link action leads to the account and pay-link screens
        func(mActivity, R.id.id_func_pay_link);
        // Cancelling the dialog still leads to the pay-link form, opened for the peer.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_cancel).performClick();
        Intent form = nextStarted();
        assertEquals(GeneratePayLinkActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("cust01", form.getStringExtra("identifier"));
        // what the pay-link send screen hands back
        LinksEntity.ListsBean link = new LinksEntity.ListsBean();
        link.setTitle("开户链接");
        link.setDescription("点击开户");
        link.setUrl("http://127.0.0.1/pay/1");
        // Published as the pay-link send screen does; the open chat sends it.
        SendPayLinkEvent.getInstance().sendPayLink(link);
        waitLast(TIMMessageStatus.SendSucc);
        // Links are stored with message type 4.
        assertEquals(4, stored().getMessage_type());
        assertEquals("开户链接", ((TextView) row(2).findViewById(R.id.id_link_title)).getText().toString());
        // Tapping the link row opens the web view on the link's URL.
        assertEquals("http://127.0.0.1/pay/1", tap(2, R.id.id_link_root, OnlyWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void recordedVoiceIsUploadedSentAndPlays() throws Exception {
        // Switches the input to voice.
        mActivity.findViewById(R.id.id_voice_btn).performClick();
        View record = mActivity.findViewById(R.id.id_record_btn);
        // Pressed at 0 ms, the main looper moved on 3 s, released at 3000 ms: a 3 second
        // recording, stored with duration 3.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        waitLast(TIMMessageStatus.SendSucc);
        MessageContent body = stored();
        assertEquals(1, body.getMessage_type());
        assertEquals(3, body.getDuration());
        // The recording is uploaded under the sound folder and the stored content is its URL.
        assertTrue(body.getContent().startsWith(Env.UPLOAD_BASE_URL + "sound/"));
        // The backend holds the uploaded bytes at that path.
        assertTrue(Backend.upload(body.getContent().substring(Env.UPLOAD_BASE_URL.length())) != null);

        // The sender's own row plays the local recording.
        assertPlays(row(2).findViewById(R.id.rlAudio), last().getMessageContent().getCurrentPath());
    }

    private void assertPlays(View audio, String path) {
        final MediaPlayer[] player = new MediaPlayer[1];
        // Captures the player the row creates, so its state can be checked after the tap.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadowMediaPlayer) {
                player[0] = mediaPlayer;
            }
        });
        // Registers a 3000 ms media entry for the path; the shadow player only prepares sources it
        // has an entry for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        audio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must have started playback.
        assertTrue(player[0].isPlaying());
    }

    @Test
    public void downloadedPeerVoiceStillBindsAndPlays() throws Exception {
        // A voice file uploaded to the backend; its URL goes in the pushed message.
        String url = TestSupport.uploadedVoice("peer.amr");
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"" + url + "\",\"message_type\":1,\"duration\":2}");
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Done once the row exists and the content no longer starts with "http": the
                // download has replaced the URL with a local path.
                return rows().size() == 3 && row(2) != null && !last().getMessageContent().getContent().startsWith("http");
            }
        }, 5000));
        // bound again into another holder, as when the row scrolls back into view
        TalkNewAdapter adapter = (TalkNewAdapter) list().getAdapter();
        // A fresh holder for position 2, bound once more.
        LQRViewHolderForRecyclerView holder = adapter.createViewHolder(list(), adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        // The duration shows as the seconds followed by two single quotes: 2 seconds gives "2''".
        assertEquals("2''", ((TextView) holder.itemView.findViewById(R.id.tvDuration)).getText().toString());
        // The rebound row still plays the downloaded file.
        assertPlays(holder.itemView.findViewById(R.id.rlAudio), last().getMessageContent().getContent());
    }

    @Test
    public void pickedImageIsSentAndOpensFullSize() throws Exception {
        // The panel's image entry opens the picker.
        func(mActivity, R.id.id_func_image);
        Intent picker = nextStarted();
        ImageItem image = new ImageItem();
        image.path = file("photo.png", "png").getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(image);
        // Answers as the image picker does, with the chosen items.
        shadowOf(mActivity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitLast(TIMMessageStatus.SendSucc);
        String url = stored().getContent();
        // Uploaded under the image folder; the stored content is its URL.
        assertTrue(url.startsWith(Env.UPLOAD_BASE_URL + "image/"));
        // Tapping the picture opens the full-size viewer on that URL.
        assertEquals(url, tap(2, R.id.bivPic, ImageWatchActivity.class).getStringExtra("path"));
    }

    @Test
    public void chosenFileIsUploadedAndSent() throws Exception {
        func(mActivity, R.id.id_func_file);
        Intent chooser = nextStarted();
        // The file entry opens a content chooser.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(mActivity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("offer.txt", "报价单"))));
        waitLast(TIMMessageStatus.SendSucc);
        MessageContent body = stored();
        assertEquals(3, body.getMessage_type());
        // The uploaded URL keeps the file name.
        assertTrue(body.getContent().endsWith("/offer.txt"));
        // The backend holds the file's exact text.
        assertEquals("报价单", new String(Backend.upload(body.getContent().substring(Env.UPLOAD_BASE_URL.length())), "UTF-8"));
    }

    @Test
    public void sameNamedFilesKeepTheirOwnUploadsAndAFailedUploadShowsTheErrorMark() throws Exception {
        String[] urls = new String[2];
        // Two files with the same name but different contents, sent one after the other.
        for (int i = 0; i < 2; i++) {
            func(mActivity, R.id.id_func_file);
            shadowOf(mActivity).receiveResult(nextStarted(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file("offer.txt", "报价单" + i))));
            waitLast(TIMMessageStatus.SendSucc);
            urls[i] = stored().getContent();
        }
        // Each gets its own URL.
        assertFalse(urls[0].equals(urls[1]));
        // The second upload did not overwrite the first.
        assertEquals("报价单0", new String(Backend.upload(urls[0].substring(Env.UPLOAD_BASE_URL.length())), "UTF-8"));

        // the picked image is gone before its upload
        func(mActivity, R.id.id_func_image);
        ImageItem image = new ImageItem();
        // The path is never created, so the upload cannot read it.
        image.path = new File(mApp.getCacheDir(), "gone.png").getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(image);
        shadowOf(mActivity).receiveResult(nextStarted(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitLast(TIMMessageStatus.SendFail);
        // Rows 2 and 3 are the two files, so the failed image is row 4, and its error mark shows.
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.llError).getVisibility());
    }

    @Test
    public void recordedVideoIsSentAndPlays() throws Exception {
        String path = file("clip.mp4", "mp4").getAbsolutePath();
        // The panel's camera entry opens TakePhotoActivity.
        func(mActivity, R.id.id_func_camera);
        Intent camera = nextStarted();
        assertEquals(TakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        // what the camera screen hands back for a recording
        Intent taken = new Intent().putExtra(ExtraKeys.TAKE_PHOTO, false).putExtra(ExtraKeys.TAKE_DURATION, 5)
                .putExtra(ExtraKeys.TAKE_PATH, new LongString(path));
        // A recording 5 seconds long comes back from the camera screen.
        shadowOf(mActivity).receiveResult(camera, Activity.RESULT_OK, taken);
        waitLast(TIMMessageStatus.SendSucc);
        // Videos are stored with message type 6.
        assertEquals(6, stored().getMessage_type());
        // Tapping the video opens VideoActivity on the local file.
        assertEquals(path, tap(2, R.id.fl_click, VideoActivity.class).getStringExtra("path"));
    }

    @Test
    public void takenPhotoIsSavedUploadedAndSent() throws Exception {
        func(mActivity, R.id.id_func_camera);
        Intent camera = nextStarted();
        // The real camera screen, started with the chat's intent; its capture and result are
        // handed back as the system would.
        TakePhotoActivity shoot = Robolectric.buildActivity(TakePhotoActivity.class, camera).setup().get();
        shoot.mJCView.capture();
        shadowOf(mActivity).receiveResult(camera, shadowOf(shoot).getResultCode(), shadowOf(shoot).getResultIntent());
        waitLast(TIMMessageStatus.SendSucc);
        MessageContent body = stored();
        // Photos are stored with message type 2 and uploaded as .jpg images.
        assertEquals(2, body.getMessage_type());
        assertTrue(body.getContent().startsWith(Env.UPLOAD_BASE_URL + "image/") && body.getContent().endsWith(".jpg"));
        assertTrue(Backend.upload(body.getContent().substring(Env.UPLOAD_BASE_URL.length())).length > 0);
    }

    @Test
    public void peerVideoIsDownloadedOnTapThenOpensVideoActivity() throws Exception {
        // The peer sends a video already on the backend.
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"" + Env.UPLOAD_BASE_URL + "seed/c5.mp4\",\"message_type\":6}");
        TestSupport.awaitItems(list(), 3);
        // The first tap on a peer's video starts its download.
        row(2).findViewById(R.id.fl_click).performClick();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The download is done when the message's tag reports success.
                return last().getTag() != null && ((TalkVideoTag) last().getTag()).isSuccess();
            }
        }, 5000));
        // The second tap opens VideoActivity on a file that exists on disk.
        assertTrue(new File(tap(2, R.id.fl_click, VideoActivity.class).getStringExtra("path")).isFile());
    }

    @Test
    public void receivedVideoMissingOnTheServerIsNotPlayed() throws Exception {
        // A URL the backend has no file for.
        String url = Backend.baseUrl() + "uploads/video/gone.mp4";
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"" + url + "\",\"message_type\":6}");
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rows().size() == 3;
            }
        }, 3000));
        // Tapped twice, each time waiting up to 1 s for any screen to start.
        for (int i = 0; i < 2; i++) {
            row(2).findViewById(R.id.fl_click).performClick();
            TestSupport.idleUntil(TestSupport.nextStarted(), 1000);
        }
        // No player opened, and no cache file was left for the missing video.
        assertEquals(null, nextStarted());
        assertEquals(null, wellanex.tencent_clound_im.managers.DownLoadManager.get().getCacheFile(mActivity, url, "hz_video"));
    }

    @Test
    public void failedSendShowsTheErrorMarkAndResends() throws Exception {
        // The IM server is unreachable, so the send fails.
        TIMServer.setReachable(false);
        ((EditText) mActivity.findViewById(R.id.id_edit)).setText("收到请回复");
        mActivity.findViewById(R.id.id_send_btn).performClick();
        waitLast(TIMMessageStatus.SendFail);
        View error = row(2).findViewById(R.id.llError);
        assertEquals(View.VISIBLE, error.getVisibility());
        TIMServer.setReachable(true);
        // With the server back, tapping the error mark sends again.
        error.performClick();
        waitLast(TIMMessageStatus.SendSucc);
        // The resend reuses its row and the server holds one copy: three messages on each count.
        assertEquals(3, rows().size());
        assertEquals(3, TIMServer.history("cust01", "sales01").size());
        assertEquals("收到请回复", stored().getContent());
        // The error mark is hidden once the resend succeeds.
        assertEquals(View.GONE, row(2).findViewById(R.id.llError).getVisibility());
    }

    @Test
    public void peerMessageShowsInTheOpenChatAndCountsUnreadWhenClosed() throws Exception {
        // A link message from the peer while the chat is open.
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"\",\"message_type\":4,\"title\":\"产品介绍\",\"url\":\"http://127.0.0.1/a\"}");
        TestSupport.awaitItems(list(), 3);
        assertEquals("产品介绍", ((TextView) row(2).findViewById(R.id.id_link_title)).getText().toString());
        // A message read in the open chat leaves nothing unread.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "cust01").getUnreadMessageNum());

        // Closes the chat; the field is cleared so tearDown skips it.
        mController.pause().stop().destroy();
        mController = null;
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"在吗\",\"message_type\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        // With the chat closed, the new message counts as unread.
        assertEquals(1, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "cust01").getUnreadMessageNum());
    }

    @Test
    public void peerAvatarOpensTheProfileAndTheApplyLinkTheVerificationDialog() throws Exception {
        // The peer's avatar opens the profile screen with the peer's identifier and nickname.
        Intent profile = tap(0, R.id.ivAvatar, FriendShipActivity.class);
        assertEquals("cust01", profile.getStringExtra("identifier"));
        assertEquals("王伟", profile.getStringExtra("nickname"));

        // A type 5 system message, whose text holds a clickable span.
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"\",\"message_type\":5}");
        TestSupport.awaitItems(list(), 3);
        TextView sys = (TextView) row(2).findViewById(R.id.id_sys_tv);
        ((Spanned) sys.getText()).getSpans(0, sys.length(), ClickableSpan.class)[0].onClick(sys);
        // The span opens the verification dialog for the peer.
        Intent verify = nextStarted();
        assertEquals(VerficationDialogActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("cust01", verify.getStringExtra("customer_username"));
    }

    @Test
    public void longPressForwardsThroughThePickerAndTheService() {
        // Long-pressing the peer's text offers forwarding as the first item.
        row(0).findViewById(R.id.tvText).performLongClick();
        assertEquals("转发", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        // Choosing it opens the picker of forwarding targets.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(ChoiceToTurnSendActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the picker publishes the chosen peers
        TurnSendClickEvent.getInstance().turnSendInit(java.util.Arrays.asList("cust02", "cust03"));
        // The chosen peers and the message are handed to TurnSendService.
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(TurnSendService.class.getName(), service.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList("cust02", "cust03"), service.getStringArrayListExtra("peers"));
        assertEquals("你好", ((TCNewMessage) service.getParcelableExtra("msg")).getMessageContent().getContent());
    }

    @Test
    public void panelEntriesAndTextBoxFitASmallScreen() {
        // Opens the function panel.
        mActivity.findViewById(R.id.id_more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        float dp = mApp.getResources().getDisplayMetrics().density;
        // The test screen is 320 dp wide.
        assertEquals(320, Math.round(mActivity.getWindow().getDecorView().getWidth() / dp));
        TextView camera = (TextView) mActivity.findViewById(R.id.id_func_camera);
        // The camera entry's text fits inside its padding.
        assertTrue(camera.getWidth() - camera.getTotalPaddingLeft() - camera.getTotalPaddingRight() >= camera.getPaint().measureText("拍摄"));
        // The text box keeps at least 150 dp.
        assertTrue(mActivity.findViewById(R.id.id_edit).getWidth() >= 150 * dp);
    }

    @Test
    public void pickedCollectionItemIsSentIntoTheConversation() throws Exception {
        // The panel's collection entry opens CollectionActivity.
        func(mActivity, R.id.id_func_collection);
        Intent collection = nextStarted();
        assertEquals(CollectionActivity.class.getName(), collection.getComponent().getClassName());
        CollectionMsgModel.MessageContent picked = new com.google.gson.Gson().fromJson(
                "{\"content\":\"收藏的报价\",\"message_type\":0}", CollectionMsgModel.MessageContent.class);
        // Answers as the collection page does, with the picked content.
        shadowOf(mActivity).receiveResult(collection, Activity.RESULT_OK,
                new Intent().putExtra(CollectionActivity.EXTRAS_COLLECTION_MESSAGECONTENT, picked));
        waitLast(TIMMessageStatus.SendSucc);
        assertEquals("收藏的报价", stored().getContent());
    }

    @Test
    public void switchingTheSalesAccountDropsItsFromLabel() throws Exception {
        // Two messages through different accounts, then a type 7 switch notice.
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"价格多少\",\"message_type\":0,\"weixin\":\"wx_sales02\"}");
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"好的\",\"message_type\":0,\"weixin\":\"wx_sales01\"}");
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"已转接\",\"message_type\":7}");
        final TextView[] sys = new TextView[1];
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The system text view is taken only once five rows exist, and the wait ends when
                // it reports the switch.
                sys[0] = rows().size() == 5 ? (TextView) row(4).findViewById(R.id.id_sys_tv) : null;
                return sys[0] != null && sys[0].getText().toString().contains("切换到");
            }
        }, 5000));
        // wx_sales01 serves cust01 now: only the other account's message says where it came from
        assertTrue(((TextView) row(2).findViewById(R.id.tvText)).getText().toString().contains("消息来自：wx_sales02"));
        // The message through the current account has no source label.
        assertFalse(((TextView) row(3).findViewById(R.id.tvText)).getText().toString().contains("消息来自"));
        String text = sys[0].getText().toString();
        // The text after the switch wording is the account that was switched to.
        assertEquals("wx_sales02", text.substring(text.indexOf("切换到") + 3));
        ClickableSpan[] spans = ((Spanned) sys[0].getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The notice's last clickable span switches to that account, and the other message then
        // loses its label.
        spans[spans.length - 1].onClick(sys[0]);
        assertFalse(((TextView) row(2).findViewById(R.id.tvText)).getText().toString().contains("消息来自"));
    }

    @Test
    public void peerVoiceDownloadEndingAfterItsHolderMovedOnLeavesTheNewRow() throws Exception {
        final String url = TestSupport.uploadedVoice("moved.amr");
        // Two voices with the same URL, lasting 2 and 7 seconds, each awaited until downloaded.
        for (final int duration : new int[]{2, 7}) {
            TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"" + url + "\",\"message_type\":1,\"duration\":" + duration + "}");
            assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
                @Override
                public boolean holds() {
                    return row(rows().size() - 1) != null && last().getMessageContent().getDuration() == duration
                            && !last().getMessageContent().getContent().startsWith("http");
                }
            }, 5000));
        }
        // the first voice as when the conversation is opened again: its URL, the file in the cache
        rows().get(2).getMessageContent().setContent(url);
        TalkNewAdapter adapter = (TalkNewAdapter) list().getAdapter();
        LQRViewHolderForRecyclerView holder = adapter.createViewHolder(list(), adapter.getItemViewType(2));
        // Binding the URL again starts a fetch for position 2.
        adapter.bindViewHolder(holder, 2);
        TextView duration = (TextView) holder.itemView.findViewById(R.id.tvDuration);
        assertEquals("2''", duration.getText().toString());
        // scrolled on before the download's result is shown: the holder now shows the second voice
        adapter.bindViewHolder(holder, 3);
        // The late result is delivered; it must leave the new row alone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7''", duration.getText().toString());
        // The audio view's tag holds the position now bound, 3.
        assertEquals(3, holder.itemView.findViewById(R.id.rlAudio).getTag());
    }

    @Test
    public void longPressOnAPeerLinkOffersForwardingWithoutOpeningIt() throws Exception {
        // A link from the peer, with no content field.
        TIMServer.pushC2C("cust01", "sales01", "{\"message_type\":4,\"title\":\"课程\",\"url\":\"http://127.0.0.1/pay/1\"}");
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rows().size() == 3;
            }
        }, 5000));
        // A long press on the link row offers forwarding and starts no screen.
        TestSupport.longPress(row(2).findViewById(R.id.id_link_root));
        assertEquals("转发", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        assertEquals(null, nextStarted());
    }
}
