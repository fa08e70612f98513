/*
 * ButterKnife binder for the verification dialog screen: inject looks up the message field and
 * both buttons in the given source, stores them in the target activity's fields, and routes both
 * button taps to the target's single click method. reset clears those references again. The field
 * and method names in each lookup's description string are used only in the error message reported
 * when a required view is missing.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;

public class VerficationDialogActivity$$ViewInjector<T extends VerficationDialogActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with that description if the layout lacks the id, so the layout
        // and this binder must keep the same ids.
        view = finder.findRequiredView(source, R.id.id_msg, "field 'mIdMsg'");
        target.mIdMsg = finder.castView(view, R.id.id_msg, "field 'mIdMsg'");
        view = finder.findRequiredView(source, R.id.id_cancel, "field 'mIdCancel' and method 'click'");
        target.mIdCancel = finder.castView(view, R.id.id_cancel, "field 'mIdCancel'");
        // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
        // handled, so a quick double tap on send fires one request.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clicked
                    ) {
                        target.click(clicked);
                    }
                });
        // Send shares the same click method as cancel; the method tells them apart by view id.
        view = finder.findRequiredView(source, R.id.id_send, "field 'mIdSend' and method 'click'");
        target.mIdSend = finder.castView(view, R.id.id_send, "field 'mIdSend'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clicked
                    ) {
                        target.click(clicked);
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the binder's hold on the views; the target must not touch them
        // after reset.
        target.mIdMsg = null;
        target.mIdCancel = null;
        target.mIdSend = null;
    }
}
