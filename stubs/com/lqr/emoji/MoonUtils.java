/* Stand-in for LQREmojiLibrary (com.lqr.emoji, not served by any registry): puts message text into a
 * TextView. Emoji tags such as "[微笑]" stay as readable text (no emoji images here); HTML <a href>
 * tags become clickable links. */
package com.lqr.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoonUtils {

    private static final Pattern A_TAG = Pattern.compile(
            "<a\\s+[^>]*?href\\s*=\\s*[\"']?([^\"'>\\s]+)[\"']?[^>]*>(.*?)</a>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private MoonUtils() {
    }

    /** Sets value on textView (a TextView), turning <a href="url">label</a> into a link on label. align is unused. */
    public static void identifyFaceExpressionAndATags(Context context, View textView, String value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) textView;
        SpannableStringBuilder text = new SpannableStringBuilder();
        boolean hasLinks = false;
        String source = value == null ? "" : value;
        Matcher matcher = A_TAG.matcher(source);
        int last = 0;
        while (matcher.find()) {
            text.append(source, last, matcher.start());
            int start = text.length();
            String label = matcher.group(2);
            text.append(label.length() > 0 ? label : matcher.group(1));
            text.setSpan(new URLSpan(matcher.group(1)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
            hasLinks = true;
        }
        text.append(source, last, source.length());
        tv.setText(text);
        if (hasLinks) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Sets value on textView (a TextView) with emoji tags kept as text. align is unused. */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value == null ? "" : value);
        }
    }
}
