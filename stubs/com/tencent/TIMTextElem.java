/* Stand-in for the cloud IM SDK's TIMTextElem (SDK not available): a text part (the app puts JSON in it). */
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
