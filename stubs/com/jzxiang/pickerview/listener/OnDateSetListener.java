/* Stand-in for the pickerview library's OnDateSetListener (com.jzxiang.pickerview, not served by
 * any registry): told the time the user confirmed. */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
