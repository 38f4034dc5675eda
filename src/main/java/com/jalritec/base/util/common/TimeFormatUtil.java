/*
 * Holds one shared java.text.Format that turns a millisecond count into clock text.
 */
package com.jalritec.base.util.common;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats a duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
 */
public class TimeFormatUtil {
    public static final Format DURATION_FORMAT = new Format() {
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // Milliseconds are truncated to whole seconds. Example: 3,725,000 ms is 3725 s, giving
            // "1:" then "02:05", so "1:02:05". By contrast, 65,000 ms gives "01:05" and the hour
            // is never zero-padded.
            long seconds = ((Number) obj).longValue() / 1000;
            if (seconds >= 3600) {
                toAppendTo.append(seconds / 3600).append(':');
            }
            return toAppendTo.append(String.format("%02d:%02d", seconds / 60 % 60, seconds % 60));
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            return null;
        }
    };
}
