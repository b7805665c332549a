package com.solvilio.mobile.barcode.sdk.resultcollector;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the result and image ids out of a read result's XML and out of its SVG graphics.
 */
public final class DmccResponseParserUtils {

    private static final Pattern RESULT = Pattern.compile("<result\\s+id=\"(-?\\d+)\"(?:\\s+image_id=\"(-?\\d+)\")?");
    private static final Pattern SVG = Pattern.compile("<svg\\s+id=\"(-?\\d+)\"");
    private static final Pattern GROUP = Pattern.compile("<g\\b[^>]*\\sid=\"(-?\\d+)\"");

    private DmccResponseParserUtils() {
    }

    public static class XmlIds {
        public final HashSet<Integer> containedResultIds = new HashSet<>();
        public final HashSet<Integer> referredImageIds = new HashSet<>();
    }

    public static class SvgIds {
        public int referredImageId = -1;
        public final HashSet<Integer> referredResultIds = new HashSet<>();
    }

    /** Every result id in the XML, and every image id that names an image (negative ones do not). */
    public static XmlIds extractIdsFromReadXml(String xml) {
        XmlIds ids = new XmlIds();
        Matcher m = RESULT.matcher(xml);
        while (m.find()) {
            ids.containedResultIds.add(Integer.valueOf(m.group(1)));
            if (m.group(2) != null && Integer.parseInt(m.group(2)) >= 0) ids.referredImageIds.add(Integer.valueOf(m.group(2)));
        }
        return ids;
    }

    /** The SVG's own id is the image it is drawn over; its groups' ids are the results drawn. */
    public static SvgIds extractIdsFromSvg(String svg) {
        SvgIds ids = new SvgIds();
        Matcher m = SVG.matcher(svg);
        if (m.find()) ids.referredImageId = Integer.parseInt(m.group(1));
        m = GROUP.matcher(svg);
        while (m.find()) ids.referredResultIds.add(Integer.valueOf(m.group(1)));
        return ids;
    }
}
