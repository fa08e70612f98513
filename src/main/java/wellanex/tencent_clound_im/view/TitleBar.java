/*
 * A configurable Android title bar that builds its child views lazily, the first time a caller
 * asks for each one. The root frame holds mTitleFrame. That frame holds a navigation button or
 * text pinned to the start, menu controls pinned to the end, and mTitleContentFrame, which is
 * inset by one button width on each side. The title/subtitle, search and name views are added
 * inside mTitleContentFrame. Every click is forwarded to one OnTitleBarListener. Colour and enable
 * settings are stored in fields, so controls created later pick them up, and controls that already
 * exist are updated where the setters touch them.
 */
package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.listeners.OnMultiTouchListener;
import wellanex.tencent_clound_im.utils.DensityUtils;

public class TitleBar extends FrameLayout {

    /**
     * Inner frame that carries every child. In onMeasure it is pushed below the status bar with a
     * top margin, so the bar's own background can extend under the status bar.
     */
    private FrameLayout mTitleFrame;
    /**
     * Centre area shared by TitleView, SearchView and NameView. Each is added here when first
     * requested, so using more than one stacks them on top of each other.
     */
    private FrameLayout mTitleContentFrame;
    private ImageButton mNavButton;
    private Button mSingleMenuButton;
    private LinearLayout mMenuLinearLayout;
    private ImageButton mMenuButton;
    private ImageButton mMenuButton2;
    private TitleView mTitleView;
    private SearchView mSearchView;
    private NameView mNameView;
    private TextView mNavTitle;
    private TextView mMenuTextButton;

    private Drawable mNavIcon;
    private CharSequence mTitle;
    private CharSequence mSubTitle;
    /** Colour resource ids, as setTitleColor and setSubTitleColor take them. */
    private int mTitleColor = R.color.white;
    private int mSubTitleColor = R.color.white;

    /**
     * Remembered so that menu controls created after setMenuEnable(false) still start disabled.
     */
    private boolean mMenuEnable = true;

    /**
     * Field initialisers run after the FrameLayout super constructor, so getResources() is already
     * usable here. At a density of 3.0, 48 dp gives 144 px, and the height reuses that same square
     * size.
     */
    private int mButtonWidth = dp2px(48);
    private int mButtonHeight = mButtonWidth;

    /**
     * Single receiver for nav, menu and second-menu clicks. It may stay null; every click handler
     * checks for null before calling it.
     */
    private OnTitleBarListener mTitleBarListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTitleFrame = new FrameLayout(context);
        mTitleContentFrame = new FrameLayout(context);
        // Left and right margins of one button width keep centred content clear of the nav button
        // and the menu button. The vertical centre puts a short title in the middle of the bar's
        // height.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = mButtonWidth;
        layoutParams.rightMargin = mButtonWidth;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mTitleContentFrame.setLayoutParams(layoutParams);
        mTitleFrame.addView(mTitleContentFrame);

        addView(mTitleFrame);
    }


    private int dp2px(int dp) {
        // applyDimension returns a float that the cast truncates. For example, 48 dp at density
        // 2.625 gives 126.0 px, which becomes 126.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the window lays out behind the status bar, grow by its height and push the content down
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                ((getWindowSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
                        == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))) {

            int statusBarHeight = ViewUtils.getStatusBarHeight();

            // The bar asks for the incoming height plus the status-bar height, while keeping the
            // original mode. For example, a 168 px EXACTLY spec with a 72 px status bar becomes a
            // 240 px EXACTLY spec.
            int heightSize = MeasureSpec.getSize(heightMeasureSpec) + statusBarHeight;
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

            // mTitleFrame was added without explicit params, so it carries FrameLayout defaults.
            // Setting topMargin on them moves all content below the status-bar strip before
            // super.onMeasure lays it out.
            FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) mTitleFrame.getLayoutParams();
            titleLayoutParams.topMargin = statusBarHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Creates the nav button on the first call. Later calls only toggle visibility between VISIBLE
     * and GONE, so the icon and listener set up here persist.
     */
    public void setNavEnable(boolean visible) {
        if (mNavButton == null) {
            mNavButton = new ImageButton(getContext());

            // Background list with an empty default entry followed by a translucent black (alpha
            // 50 of 255) entry tied to the pressed state. The same construction is repeated for
            // every menu button below.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{}, null);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.argb(50, 0, 0, 0)));

            mNavButton.setBackgroundDrawable(stateListDrawable);


            LayoutParams layoutParams = new LayoutParams(mButtonWidth, mButtonHeight);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

            mNavButton.setLayoutParams(layoutParams);

            // Uses an icon stored earlier by setNavIcon(Drawable) if there is one; otherwise it
            // uses the built-in back arrow.
            if (mNavIcon == null) {
                mNavButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_back));
            } else {
                mNavButton.setImageDrawable(mNavIcon);
            }

            mNavButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitleBarListener != null) {
                        mTitleBarListener.onNavClick();
                    }
                }
            });

            mTitleFrame.addView(mNavButton);
        }
        mNavButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the first call reads clickable, navTitleColor, textSize and marginLeft. Later calls
     * update just the text and visibility. In the size, colour and margin arguments, zero means
     * "keep the default": the TextView's own text size, white text, and no left margin.
     */
    public void setNavTitleEnable(boolean visible, boolean clickable, String navTitle, @ColorRes int navTitleColor, float textSize, int marginLeft) {
        if (mNavTitle == null) {
            mNavTitle = new TextView(getContext());

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{}, null);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.argb(50, 0, 0, 0)));

            mNavTitle.setBackgroundDrawable(stateListDrawable);


            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, mButtonHeight);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

            if (marginLeft != 0) {
                layoutParams.leftMargin = marginLeft;
            }

            mNavTitle.setGravity(Gravity.CENTER);
            mNavTitle.setLayoutParams(layoutParams);

            if (textSize != 0) {
                mNavTitle.setTextSize(textSize);
            }

            // A null title falls back to the app_name string resource. The same rule is applied
            // again on later calls in the else branch.
            if (navTitle == null) {
                mNavTitle.setText(getResources().getString(R.string.app_name));
            } else {
                mNavTitle.setText(navTitle);
            }

            if (navTitleColor == 0) {
                mNavTitle.setTextColor(getResources().getColor(R.color.white));
            } else {
                mNavTitle.setTextColor(getResources().getColor(navTitleColor));
            }

            // When clickable, a click reports onNavClick, exactly like the nav arrow. Otherwise
            // the text view is marked non-clickable so touches pass through.
            if (clickable) {
                mNavTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTitleBarListener != null) {
                            mTitleBarListener.onNavClick();
                        }
                    }
                });
            } else {
                mNavTitle.setClickable(false);
            }

            mTitleFrame.addView(mNavTitle);
        } else {
            if (navTitle == null) {
                mNavTitle.setText(getResources().getString(R.string.app_name));
            } else {
                mNavTitle.setText(navTitle);
            }
        }
        mNavTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavIcon(@DrawableRes int icon) {
    }

    /**
     * Needs the nav button to exist already, because it is created only by setNavEnable. The white
     * 16 dp glyph is not stored in mNavIcon, so it is not reused if the button is rebuilt.
     */
    public void setNavIcon(IIcon iicon) {
        mNavButton.setImageDrawable(new IconicsDrawable(getContext()).icon(iicon).color(Color.WHITE).sizeDp(16));
    }

    /**
     * Stored first so that a nav button created later by setNavEnable uses this icon. It is also
     * applied at once when the button already exists.
     */
    public void setNavIcon(Drawable icon) {
        mNavIcon = icon;
        if (mNavButton != null) {
            mNavButton.setImageDrawable(icon);
        }
    }

    public void setTitle(@StringRes int title) {
        setTitle(getContext().getText(title));
    }

    /**
     * Creates the TitleView on first use. The colour must be pushed before setTitle, because
     * TitleView resolves its colour resource only while setting text. A setTitleColor call
     * therefore takes effect at the next setTitle.
     */
    public void setTitle(CharSequence title) {
        if (mTitleView == null) {
            createTitleView();
        }

        if (mTitleView.getTitleColor() != mTitleColor) {
            mTitleView.setTitleColor(mTitleColor);
        }
        mTitleView.setTitle(title);
        // Cached so getTitle can return the last text without querying the child view.
        mTitle = title;
    }




    /**
     * Creates the search field on the first call, then reapplies its colours and hint on every
     * call. It must run before getSearchView, which otherwise reads a null mSearchView.
     */
    public void setSearchView() {
        if (mSearchView == null) {
            createSearchView();
        }
        mSearchView.initEditText();
    }

    /**
     * Same lazy pattern as setSearchView. The setNameViewText overloads below depend on this
     * having run, since the NameView and its text views exist only afterwards.
     */
    public void setNameView() {
        if (mNameView == null) {
            createNameView();
        }
        mNameView.initNameView();
    }

    public void setNameViewText(CharSequence nameText) {
        mNameView.setNameText(nameText);
    }

    public void setNameViewText(CharSequence nameText, CharSequence comeFrom) {
        mNameView.setNameText(nameText);
        mNameView.setComeFromText(comeFrom);
    }

    public EditText getSearchView() {
        return mSearchView.getEditText();
    }


    /**
     * Only stores the resource id. Nothing is redrawn until the next setTitle compares this id
     * with the one held by TitleView.
     */
    public void setTitleColor(@ColorRes int titleColor) {
        mTitleColor = titleColor;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setSubTitle(@StringRes int subtitle) {
        setSubTitle(getContext().getText(subtitle));
    }

    /**
     * Mirrors setTitle, using the subtitle colour id and the mSubTitle cache. Whichever of title
     * or subtitle is set first becomes the upper line of the vertical TitleView.
     */
    public void setSubTitle(CharSequence subtitle) {
        if (mTitleView == null) {
            createTitleView();
        }

        if (mTitleView.getSubTitleColor() != mSubTitleColor) {
            mTitleView.setSubTitleColor(mSubTitleColor);
        }
        mTitleView.setSubTitle(subtitle);
        mSubTitle = subtitle;
    }

    public void setSubTitleColor(@ColorRes int subtitleColor) {
        mSubTitleColor = subtitleColor;
    }

    public CharSequence getSubTitle() {
        return mSubTitle;
    }

    private void createTitleView() {
        mTitleView = new TitleView(getContext());
        mTitleContentFrame.addView(mTitleView);
    }

    private void createSearchView() {
        mSearchView = new SearchView(getContext());
        mTitleContentFrame.addView(mSearchView);
    }

    private void createNameView() {
        mNameView = new NameView(getContext());
        mTitleContentFrame.addView(mNameView);
    }

    /**
     * Resolves the drawable resource and delegates to the Drawable overload, which applies the
     * same text-button removal and lazy creation.
     */
    public void setMenuIcon(@DrawableRes int icon) {
        setMenuIcon(getResources().getDrawable(icon));
    }

    /**
     * Any text menu from setMenu is removed first, so the text and the icon never share the end
     * slot. The image button is created once at END and reused; only its enabled state and its
     * white 16 dp glyph are refreshed on each call.
     */
    public void setMenuIcon(IIcon iicon) {
        if (mMenuTextButton != null) {
            mTitleFrame.removeView(mMenuTextButton);
            mMenuTextButton = null;
        }

        if (mMenuButton == null) {
            mMenuButton = new ImageButton(getContext());

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{}, null);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.argb(50, 0, 0, 0)));

            mMenuButton.setBackgroundDrawable(stateListDrawable);

            LayoutParams layoutParams = new LayoutParams(mButtonWidth, mButtonHeight);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            mMenuButton.setLayoutParams(layoutParams);

            mMenuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitleBarListener != null) {
                        mTitleBarListener.onMenuClick();
                    }
                }
            });

            mTitleFrame.addView(mMenuButton);
        }
        // Reapplies the stored enable flag, so a setMenuEnable(false) made before the button
        // existed still holds.
        mMenuButton.setEnabled(mMenuEnable);
        mMenuButton.setImageDrawable(new IconicsDrawable(getContext()).icon(iicon).color(Color.WHITE).sizeDp(16));
    }

    public ImageButton getMenuButton() {
        return mMenuButton;
    }

    /**
     * The drawable resource is read only when the button is first created, so later calls change
     * only the text and the enabled state. The height of 90 and the right margin of 30 are raw
     * pixels, not dp, unlike the other controls.
     */
    public void setMenuButton(String text, int drawable) {
        if (mMenuTextButton != null) {
            mTitleFrame.removeView(mMenuTextButton);
            mMenuTextButton = null;
        }

        if (mSingleMenuButton == null) {
            mSingleMenuButton = new Button(getContext());
            // Context.getDrawable exists only from API 21 and Context.getColor only from API 23.
            // Older devices go through Resources instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSingleMenuButton.setBackground(getContext().getDrawable(drawable));
            } else {
                mSingleMenuButton.setBackground(getContext().getResources().getDrawable(drawable));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mSingleMenuButton.setTextColor(getContext().getColor(R.color.white));
            } else {
                mSingleMenuButton.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            mSingleMenuButton.setTextSize(10);

            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, 90);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = 30;

            mSingleMenuButton.setGravity(Gravity.CENTER);

            mSingleMenuButton.setLayoutParams(layoutParams);

            mSingleMenuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitleBarListener != null) {
                        mTitleBarListener.onMenuClick();
                    }
                }
            });

            mTitleFrame.addView(mSingleMenuButton);
        }
        mSingleMenuButton.setEnabled(mMenuEnable);
        mSingleMenuButton.setText(text);
    }

    /**
     * The whole body runs only while mMenuLinearLayout is null, so a second call changes neither
     * icon. It builds a horizontal row at the end: the first button reports onMenuClick and the
     * second reports onMenuClick2.
     */
    public void setMenu2Icon(IIcon iicon, IIcon iicon2) {
        if (mMenuTextButton != null) {
            mTitleFrame.removeView(mMenuTextButton);
            mMenuTextButton = null;
        }

        if (mMenuLinearLayout == null) {
            mMenuLinearLayout = new LinearLayout(getContext());

            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            mMenuLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mMenuLinearLayout.setLayoutParams(layoutParams);

            if (mMenuButton == null) {
                mMenuButton = new ImageButton(getContext());

                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{}, null);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.argb(50, 0, 0, 0)));

                mMenuButton.setBackgroundDrawable(stateListDrawable);

                // These params have no gravity because position comes from the LinearLayout row;
                // only the row itself is gravity END.
                LayoutParams layoutParams2 = new LayoutParams(mButtonWidth, mButtonHeight);

                mMenuButton.setLayoutParams(layoutParams2);

                mMenuButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTitleBarListener != null) {
                            mTitleBarListener.onMenuClick();
                        }
                    }
                });

                mMenuLinearLayout.addView(mMenuButton);
            }
            mMenuButton.setEnabled(mMenuEnable);
            mMenuButton.setImageDrawable(new IconicsDrawable(getContext()).icon(iicon).color(Color.WHITE).sizeDp(16));

            if (mMenuButton2 == null) {
                mMenuButton2 = new ImageButton(getContext());

                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{}, null);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.argb(50, 0, 0, 0)));

                ViewCompat.setBackground(mMenuButton2, stateListDrawable);

                LayoutParams layoutParams3 = new LayoutParams(mButtonWidth, mButtonHeight);

                mMenuButton2.setLayoutParams(layoutParams3);

                mMenuButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTitleBarListener != null) {
                            mTitleBarListener.onMenuClick2();
                        }
                    }
                });

                mMenuLinearLayout.addView(mMenuButton2);
            }
            // mMenuButton2 reads mMenuEnable only here; setMenuEnable later updates the first
            // button but not this one.
            mMenuButton2.setEnabled(mMenuEnable);
            mMenuButton2.setImageDrawable(new IconicsDrawable(getContext()).icon(iicon2).color(Color.WHITE).sizeDp(16));
            // The row is attached to mTitleFrame only after both buttons are configured, and only
            // on this first, creating call.
            mTitleFrame.addView(mMenuLinearLayout);
        }
    }

    /**
     * Same as setMenuIcon(IIcon), except the caller's drawable is used as is, with no tint or
     * resizing.
     */
    public void setMenuIcon(Drawable icon) {
        if (mMenuTextButton != null) {
            mTitleFrame.removeView(mMenuTextButton);
            mMenuTextButton = null;
        }

        if (mMenuButton == null) {
            mMenuButton = new ImageButton(getContext());

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{}, null);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.argb(50, 0, 0, 0)));

            mMenuButton.setBackgroundDrawable(stateListDrawable);


            LayoutParams layoutParams = new LayoutParams(mButtonWidth, mButtonHeight);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            mMenuButton.setLayoutParams(layoutParams);

            mMenuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitleBarListener != null) {
                        mTitleBarListener.onMenuClick();
                    }
                }
            });

            mTitleFrame.addView(mMenuButton);
        }
        mMenuButton.setEnabled(mMenuEnable);
        mMenuButton.setImageDrawable(icon);
    }

    public void setMenu(@StringRes int menu) {
        setMenu(getResources().getString(menu));
    }

    /**
     * Text is shown only while no icon menu button exists; if mMenuButton was created, the call
     * does nothing. The label fits in one button width as a single 14 sp white line that is cut
     * with an ellipsis when too long.
     */
    public void setMenu(String menu) {
        if (mMenuButton == null) {
            if (mMenuTextButton == null) {
                mMenuTextButton = new TextView(getContext());

                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{}, null);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.argb(50, 0, 0, 0)));

                ViewCompat.setBackground(mMenuTextButton, stateListDrawable);

                LayoutParams layoutParams = new LayoutParams(mButtonWidth, mButtonHeight);
                layoutParams.gravity = Gravity.END;

                mMenuTextButton.setLayoutParams(layoutParams);

                mMenuTextButton.setGravity(Gravity.CENTER);
                mMenuTextButton.setTextSize(14);
                mMenuTextButton.setSingleLine();
                mMenuTextButton.setEllipsize(TextUtils.TruncateAt.END);
                mMenuTextButton.setTextColor(Color.WHITE);

                mMenuTextButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTitleBarListener != null) {
                            mTitleBarListener.onMenuClick();
                        }
                    }
                });

                mTitleFrame.addView(mMenuTextButton);
            }
            mMenuTextButton.setEnabled(mMenuEnable);
            mMenuTextButton.setText(menu);
        }
    }

    /**
     * Updates the stored flag and every existing menu control the method knows about, which covers
     * the icon button, the text button and the single button. mMenuButton2 is not touched here.
     */
    public void setMenuEnable(boolean enable) {
        mMenuEnable = enable;
        if (mMenuButton != null) {
            mMenuButton.setEnabled(enable);
        }

        if (mMenuTextButton != null) {
            mMenuTextButton.setEnabled(enable);
        }

        if (mSingleMenuButton != null) {
            mSingleMenuButton.setEnabled(enable);
        }
    }

    /**
     * Affects only mMenuButton. The text menu, the single button and the two-button row keep their
     * visibility.
     */
    public void setMenuVisibility(boolean visibility) {
        if (mMenuButton != null) {
            mMenuButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener titleBarListener) {
        mTitleBarListener = titleBarListener;
    }

    /**
     * Installs a touch listener on the whole bar and replaces any touch listener set before.
     * OnMultiTouchListener decides when a double click has happened; this only forwards it.
     */
    public void setOnMultiTouchListener(final OnDoubleTouchListener onDoubleTouchListener) {
        setOnTouchListener(new OnMultiTouchListener(new OnMultiTouchListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                onDoubleTouchListener.onDoubleClick();
            }
        }));
    }

    public interface OnDoubleTouchListener {
        void onDoubleClick();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Every callback has an empty default, so a subclass overrides only the clicks it cares about.
     */
    public static abstract class OnTitleBarListener {

        public void onNavClick() {
        }

        public void onMenuClick() {
        }

        public void onMenuClick2() {
        }
    }

    /**
     * Two centred, single-line white texts stacked vertically: an 18 sp name over a 10 sp origin
     * line. setNameText and setComeFromText need initNameView to have created them first.
     */
    private static class NameView extends LinearLayout {

        private TextView mNameText;
        private TextView mComeFromText;



        public void setNameText(CharSequence nameText) {
            this.mNameText.setText(nameText);
        }

        public void setComeFromText(CharSequence comeFromText) {
            this.mComeFromText.setText(comeFromText);
        }

        public NameView(Context context) {
            this(context, null);
        }

        public NameView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NameView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(VERTICAL);
        }

        /**
         * Creates and adds the two text views the first time. After that, only the white text and
         * hint colours are reapplied.
         */
        private void initNameView() {
            if (mNameText == null || mComeFromText == null) {
                mNameText = new TextView(getContext());
                mNameText.setTextSize(18);
                mNameText.setSingleLine();
                mNameText.setMaxLines(1);

                mComeFromText = new TextView(getContext());
                mComeFromText.setSingleLine();
                mComeFromText.setMaxLines(1);
                mComeFromText.setTextSize(10);

                mNameText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mComeFromText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                mNameText.setGravity(Gravity.CENTER_HORIZONTAL);
                mComeFromText.setGravity(Gravity.CENTER_HORIZONTAL);

                addView(mNameText);
                addView(mComeFromText);
            }
            mNameText.setTextColor(Color.WHITE);
            mNameText.setHintTextColor(Color.WHITE);
            mComeFromText.setTextColor(Color.WHITE);
            mComeFromText.setHintTextColor(Color.WHITE);
        }


    }

    /**
     * Wraps one EditText in a vertical LinearLayout. The field is 32 dp tall with an 8 dp left
     * padding, and the keyboard's action key is set to search.
     */
    private static class SearchView extends LinearLayout {

        private EditText mEditText;
        private int mEditTextColor;

        public SearchView(Context context) {
            this(context, null);
        }

        public SearchView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(VERTICAL);
        }

        /**
         * The field is created and added once. Colours and the searchTip hint are reset on every
         * call, so repeated setSearchView calls restore these defaults.
         */
        private void initEditText() {
            if (mEditText == null) {
                mEditText = new EditText(getContext());
                mEditText.setPadding(DensityUtils.dp2px(getContext(), 8), 0, 0, 0);
                mEditText.setSingleLine();
                mEditText.setMaxLines(1);
                mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                mEditText.setBackgroundResource(R.drawable.bg_corners_no_padding);
                mEditText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 32)));
                addView(mEditText);
            }
            mEditText.setTextColor(Color.WHITE);
            mEditText.setHintTextColor(Color.GRAY);
            mEditText.setHint(R.string.searchTip);
        }

        public EditText getEditText() {
            return mEditText;
        }
    }

    /**
     * Vertical stack of an 18 sp left-aligned title and a 12 sp centred subtitle, both single-line
     * and ellipsized at the end. The colour fields hold colour resource ids, not colour values,
     * and start at 0 until TitleBar sets them.
     */
    private static class TitleView extends LinearLayout {

        private TextView mTitleView;
        private TextView mSubTitleView;
        private int mTitleColor;
        private int mSubTitleColor;

        public TitleView(Context context) {
            this(context, null);
        }

        public TitleView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(VERTICAL);
        }

        /**
         * The text view is created on first use, which fixes its place in the stack. The colour is
         * resolved from the current resource id on every call, which is why TitleBar sets the id
         * before calling this.
         */
        public void setTitle(CharSequence title) {
            if (mTitleView == null) {
                mTitleView = new TextView(getContext());

                mTitleView.setGravity(Gravity.LEFT);
                mTitleView.setTextSize(18);
                mTitleView.setSingleLine();
                mTitleView.setEllipsize(TextUtils.TruncateAt.END);

                addView(mTitleView);
            }
            mTitleView.setTextColor(getResources().getColor(mTitleColor));

            mTitleView.setText(title);
        }

        public void setTitleColor(@ColorRes int color) {
            mTitleColor = color;
        }

        public int getTitleColor() {
            return mTitleColor;
        }

        /**
         * Same pattern as setTitle, using the subtitle view and mSubTitleColor.
         */
        public void setSubTitle(CharSequence subtitle) {
            if (mSubTitleView == null) {
                mSubTitleView = new TextView(getContext());

                mSubTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                mSubTitleView.setTextSize(12);
                mSubTitleView.setSingleLine();
                mSubTitleView.setEllipsize(TextUtils.TruncateAt.END);

                addView(mSubTitleView);
            }
            mSubTitleView.setTextColor(getResources().getColor(mSubTitleColor));

            mSubTitleView.setText(subtitle);
        }

        public void setSubTitleColor(@ColorRes int color) {
            mSubTitleColor = color;
        }

        public int getSubTitleColor() {
            return mSubTitleColor;
        }
    }
}
