/*
 * A list footer that inflates its own layout and switches between three states: loading with a
 * visible progress bar, a failed load that asks for a retry, and reached-the-end, each with
 * matching text.
 */
package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import wellanex.tencent_clound_im.R;

public class FooterView extends LinearLayout
{
    private ProgressBar mPb;
    private TextView mText;

    public FooterView(Context context) {
        this(context,null);
    }

    public FooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates item_footer with this view as root, so the progress bar and text become its
        // children; the two lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.item_footer,this);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mText = (TextView) findViewById(R.id.text);
    }

    public void loading(){
        mPb.setVisibility(View.VISIBLE);
        mText.setText(R.string.loading);
    }

    public void error(){
        // In the error and end states the spinner is set to GONE rather than INVISIBLE, so it
        // takes no space next to the text.
        mPb.setVisibility(View.GONE);
        mText.setText(R.string.loading_fail_retry);
    }

    public void end(){
        mPb.setVisibility(View.GONE);
        mText.setText(R.string.the_end);
    }
}
