/* Stand-in for the pickerview library's TimePickerDialog (com.jzxiang.pickerview, not served by any
 * registry): a small working support DialogFragment with year/month/day/hour/minute pickers that
 * hands the chosen time (clamped to min/max) to the OnDateSetListener. Members this app calls. */
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Builds an AlertDialog with year, month, day, hour and minute NumberPickers, starting at the
 * builder's current time and kept within its min and max; the confirm button passes the picked
 * millis to the listener and saves them as the next starting time. The builder's Type is stored
 * but never read, so all five columns always appear, whereas in the library the Type decides which
 * wheels are shown.
 */
public class TimePickerDialog extends DialogFragment {

    private Builder mConfig = new Builder();
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;

    public TimePickerDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Builder c = mConfig;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(c.mCurrent > 0 ? c.mCurrent : System.currentTimeMillis());
        int nowYear = cal.get(Calendar.YEAR);
        int minYear = nowYear - 20;
        int maxYear = nowYear + 20;
        Calendar bound = Calendar.getInstance();
        if (c.mMin > 0) {
            bound.setTimeInMillis(c.mMin);
            minYear = bound.get(Calendar.YEAR);
        }
        if (c.mMax > 0) {
            bound.setTimeInMillis(c.mMax);
            maxYear = bound.get(Calendar.YEAR);
        }

        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        mYear = column(row, minYear, Math.max(minYear, maxYear), cal.get(Calendar.YEAR), c.mYearText, false);
        mMonth = column(row, 1, 12, cal.get(Calendar.MONTH) + 1, c.mMonthText, c.mCyclic);
        mDay = column(row, 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH), cal.get(Calendar.DAY_OF_MONTH),
                c.mDayText, c.mCyclic);
        mHour = column(row, 0, 23, cal.get(Calendar.HOUR_OF_DAY), c.mHourText, c.mCyclic);
        mMinute = column(row, 0, 59, cal.get(Calendar.MINUTE), c.mMinuteText, c.mCyclic);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar m = Calendar.getInstance();
                m.clear();
                m.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                mDay.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        mYear.setOnValueChangedListener(fixDays);
        mMonth.setOnValueChangedListener(fixDays);

        TextView title = new TextView(getActivity());
        title.setText(c.mTitle);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(c.mThemeColor);

        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(title)
                .setView(row)
                .setNegativeButton(c.mCancel, null)
                .setPositiveButton(c.mSure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long chosen = getChosenMillis();
                        c.mCurrent = chosen; // shown again next time
                        if (c.mCallBack != null) {
                            c.mCallBack.onDateSet(TimePickerDialog.this, chosen);
                        }
                    }
                })
                .create();
    }

    /** The time the pickers show, clamped to the min/max given to the builder. */
    private long getChosenMillis() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), mHour.getValue(), mMinute.getValue());
        long t = cal.getTimeInMillis();
        if (mConfig.mMin > 0 && t < mConfig.mMin) {
            t = mConfig.mMin;
        }
        if (mConfig.mMax > 0 && t > mConfig.mMax) {
            t = mConfig.mMax;
        }
        return t;
    }

    private NumberPicker column(LinearLayout row, int min, int max, int value, String label, boolean cyclic) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(mConfig.mNormalColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mConfig.mTextSize,
                    getResources().getDisplayMetrics()));
        }
        row.addView(picker);
        TextView text = new TextView(getActivity());
        text.setText(label);
        text.setTextColor(mConfig.mSelectorColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mConfig.mTextSize);
        row.addView(text);
        return picker;
    }

    /** Collects the settings; build() makes the dialog. */
    public static class Builder {
        OnDateSetListener mCallBack;
        String mCancel = "Cancel";
        String mSure = "OK";
        String mTitle = "";
        String mYearText = "";
        String mMonthText = "";
        String mDayText = "";
        String mHourText = "";
        String mMinuteText = "";
        boolean mCyclic = true;
        long mMin;
        long mMax;
        long mCurrent;
        int mThemeColor = Color.DKGRAY;
        Type mType = Type.ALL;
        int mNormalColor = Color.GRAY;
        int mSelectorColor = Color.BLACK;
        int mTextSize = 12;

        public Builder setCallBack(OnDateSetListener callBack) {
            mCallBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String text) {
            mCancel = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            mSure = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            mTitle = text;
            return this;
        }

        public Builder setYearText(String text) {
            mYearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            mMonthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            mDayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            mHourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            mMinuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mCyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mMin = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mMax = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mCurrent = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            mThemeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            mType = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int sp) {
            mTextSize = sp;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mConfig = this;
            return dialog;
        }
    }
}
