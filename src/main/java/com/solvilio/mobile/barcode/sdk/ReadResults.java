package com.solvilio.mobile.barcode.sdk;

import android.graphics.Bitmap;
import android.util.Base64;

import com.solvilio.dataman.sdk.DataManDeviceClass;
import com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult;
import com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The reads of one trigger: the read itself and, when several codes were read at once, each
 * code's own read as a sub-result.
 */
public class ReadResults {

    private static final Pattern SUB_RESULT = Pattern.compile("<result id=\"-?\\d+\" image_id=\"-?\\d+\">(.*?)</result>", Pattern.DOTALL);

    private final List<ReadResult> results = new ArrayList<>();
    private final List<ReadResult> subResults = new ArrayList<>();

    public int getCount() {
        return results.size();
    }

    public ReadResult getResultAt(int index) {
        return results.get(index);
    }

    public List<ReadResult> getSubResults() {
        return subResults;
    }

    /**
     * Builds the reads from a complex result's XML, read string, image and graphics. The read
     * string is decoded from the XML's bytes with the given encoding; an MX reader's results may
     * name their charset in an ECI prefix.
     */
    public static ReadResults parse(ComplexResult complexResult, ReaderDevice.ResultParser parser, ReadStringEncoding encoding, DataManDeviceClass deviceClass) {
        String xml = null;
        String readString = null;
        String graphics = null;
        Bitmap image = null;
        for (SimpleResult simpleResult : complexResult.getSimpleResults()) {
            switch (simpleResult.getResultId().getType()) {
                case READ_XML: xml = simpleResult.getDataAsString(); break;
                case READ_STRING: readString = simpleResult.getDataAsString(); break;
                case IMAGE: image = (Bitmap) simpleResult.getData(); break;
                case IMAGE_GRAPHICS: graphics = simpleResult.getDataAsString(); break;
                default: break;
            }
        }
        ReadResults readResults = new ReadResults();
        ReadStringDecoder decoder = deviceClass == DataManDeviceClass.MX ? new MXReadStringDecoder() : new ReadStringDecoder();
        if (xml == null) {
            if (readString != null) readResults.results.add(new ReadResult(true, readString, null, image, graphics));
            return readResults;
        }
        Matcher sub = SUB_RESULT.matcher(xml);
        while (sub.find()) {
            readResults.subResults.add(read(sub.group(1), null, decoder, encoding, image, graphics));
        }
        readResults.results.add(read(SUB_RESULT.matcher(xml).replaceAll(""), readString, decoder, encoding, image, graphics));
        return readResults;
    }

    private static ReadResult read(String xml, String readString, ReadStringDecoder decoder, ReadStringEncoding encoding, Bitmap image, String graphics) {
        boolean good = "GOOD READ".equals(element(xml, "status"));
        String fullString = element(xml, "full_string");
        if (fullString != null && !fullString.isEmpty()) {
            byte[] bytes = Base64.decode(fullString, Base64.DEFAULT);
            String charset = element(xml, "readStringEncoding");
            readString = decoder.readStringFromBytes(bytes, encoding, charset == null || charset.isEmpty() ? null : charset, Symbology.fromName(element(xml, "symbology")));
        }
        String symbology = element(xml, "symbology");
        return new ReadResult(good, readString == null ? "" : readString, symbology == null ? null : Symbology.fromName(symbology), image, graphics);
    }

    /** The text of the first element with the given tag, or null. */
    private static String element(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + "(?:\\s[^>]*)?>(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
