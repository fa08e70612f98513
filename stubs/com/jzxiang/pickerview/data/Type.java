/* Stand-in for the pickerview library's Type (com.jzxiang.pickerview, not served by any registry):
 * the columns a TimePickerDialog shows; this app uses ALL (year, month, day, hour, minute). */
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
