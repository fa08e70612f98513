/*
 * Click callbacks for a talk adapter's item views. Every method except playVideo, which gets a
 * URL, receives the clicked View; switchWxClick adds a title and onLongClick adds the pressed
 * TCNewMessage. Resending has one method for each message kind.
 */
package wellanex.tencent_clound_im.interfaces;

import android.view.View;

import wellanex.tencent_clound_im.entities.TCNewMessage;

public interface TalkAdapterViewClickInterface {

    void switchWxClick(String title, View v);

    void verificationClick(View v);

    void headClick(View v);

    void onLongClick(View v, TCNewMessage tcNewMessage);

    void playSound(View v);
    void playVideo(String url);

    void reSendText(View v);
    void reSendImage(View v);
    void reSendLink(View v);
    void reSendVoice(View v);

    void linkClick(View v);
}
