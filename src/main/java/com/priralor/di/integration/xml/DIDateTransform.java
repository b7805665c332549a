/*
 * Converts between Date values and XML text for Simple, trying a 24-hour pattern first and an
 * optional 12-hour pattern as a fallback in both directions. Each format object is locked while in
 * use, because SimpleDateFormat keeps mutable state, so one instance can serve several threads.
 */
package com.priralor.di.integration.xml;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.transform.Transform;

public class DIDateTransform implements Transform<Date> {

    private String dateFormat24h = null;
    private String dateFormat12h = null;

    private DateFormat formatObj12h = null;
    private DateFormat formatObj24h = null;

    /**
     * With this constructor dateFormat12h stays null, and read and write never touch formatObj12h.
     */
    public DIDateTransform(String dateFormat24h) {
        this.dateFormat24h = dateFormat24h;
        formatObj24h = new SimpleDateFormat(this.dateFormat24h);
    }

    public DIDateTransform(String dateFormat24h, String dateFormat12h) {
        this.dateFormat24h = dateFormat24h;
        this.dateFormat12h = dateFormat12h;
        formatObj24h = new SimpleDateFormat(this.dateFormat24h);
        formatObj12h = new SimpleDateFormat(this.dateFormat12h);
    }

    public Date read(String value) throws ParseException {
        Date d = null;
        try {
            ParsePosition pos = new ParsePosition(0);
            synchronized (formatObj24h) {
                d = formatObj24h.parse(value, pos);
            }
            // Parsing with a ParsePosition returns null on failure instead of throwing, so the
            // failure is turned into a ParseException to reach the catch path.
            if (d == null) {
                throw new ParseException(value, pos.getErrorIndex());
            }
            // When a fallback exists, a partial 24-hour match that leaves characters unread counts
            // as failure; without one, trailing text after the parsed part is ignored.
            if (dateFormat12h != null && pos.getIndex() < value.length()) {
                throw new ParseException(value, pos.getIndex());
            }
        } catch (ParseException e) {
            // Without a 12-hour pattern this ParseException propagates. With one, that pattern's
            // ParseException propagates.
            if (dateFormat12h != null) {
                synchronized (formatObj12h) {
                    d = formatObj12h.parse(value);
                }
            } else {
                throw e;
            }
        }
        return d;
    }

    public String write(Date value) {
        String s = null;
        try {
            synchronized (formatObj24h) {
                s = formatObj24h.format(value);
            }
        } catch (IllegalArgumentException e) {
            // Without a 12-hour pattern the exception is swallowed and write returns null.
            if (dateFormat12h != null) {
                synchronized (formatObj12h) {
                    s = formatObj12h.format(value);
                }
            }
        }
        return s;
    }

}
