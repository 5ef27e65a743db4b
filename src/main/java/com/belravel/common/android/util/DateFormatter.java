package com.belravel.common.android.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Date display helpers.
 */
public class DateFormatter {

    /** The date in the given format; a missing date cannot be formatted. */
    public static String formatDate(Date date, DateFormat format) throws ParseException {
        if (date == null) {
            throw new ParseException("No date to format", 0);
        }
        return format.format(date);
    }
}
