package com.lormebex;

import android.content.Context;
import android.graphics.PointF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the barcode-decoder SDK (a native library that no registry serves). Grayscale
 * frames are decoded through ZXing; the code, subcode, flag, parameter and level calls keep the
 * state that the getters return. Registration always refuses: no key is accepted.
 */
public class BarcodeScanner {

    /** Registration result: the key is refused. */
    public static final int MWB_RTREG_INVALID_KEY = -1;

    /** Code masks as the SDK's command table uses them, and the ZXing formats each one reads. */
    private static final Map<Integer, BarcodeFormat[]> FORMATS = new HashMap<>();
    /** Result type codes as the SDK's symbology names use them. */
    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<>(BarcodeFormat.class);

    static {
        FORMATS.put(1, new BarcodeFormat[]{BarcodeFormat.QR_CODE});
        FORMATS.put(2, new BarcodeFormat[]{BarcodeFormat.DATA_MATRIX});
        FORMATS.put(4, new BarcodeFormat[]{BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED});
        FORMATS.put(8, new BarcodeFormat[]{BarcodeFormat.CODE_39});
        FORMATS.put(16, new BarcodeFormat[]{BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E});
        FORMATS.put(32, new BarcodeFormat[]{BarcodeFormat.CODE_128});
        FORMATS.put(64, new BarcodeFormat[]{BarcodeFormat.PDF_417});
        FORMATS.put(128, new BarcodeFormat[]{BarcodeFormat.AZTEC});
        FORMATS.put(256, new BarcodeFormat[]{BarcodeFormat.ITF});
        FORMATS.put(512, new BarcodeFormat[]{BarcodeFormat.CODE_93});
        FORMATS.put(1024, new BarcodeFormat[]{BarcodeFormat.CODABAR});
        FORMATS.put(16384, new BarcodeFormat[]{BarcodeFormat.MAXICODE});
        TYPES.put(BarcodeFormat.DATA_MATRIX, 1);
        TYPES.put(BarcodeFormat.CODE_39, 2);
        TYPES.put(BarcodeFormat.RSS_14, 3);
        TYPES.put(BarcodeFormat.RSS_EXPANDED, 6);
        TYPES.put(BarcodeFormat.EAN_13, 7);
        TYPES.put(BarcodeFormat.EAN_8, 8);
        TYPES.put(BarcodeFormat.UPC_A, 9);
        TYPES.put(BarcodeFormat.UPC_E, 10);
        TYPES.put(BarcodeFormat.CODE_128, 11);
        TYPES.put(BarcodeFormat.PDF_417, 12);
        TYPES.put(BarcodeFormat.QR_CODE, 13);
        TYPES.put(BarcodeFormat.AZTEC, 14);
        TYPES.put(BarcodeFormat.ITF, 15);
        TYPES.put(BarcodeFormat.CODE_93, 17);
        TYPES.put(BarcodeFormat.CODABAR, 18);
        TYPES.put(BarcodeFormat.MAXICODE, 29);
    }

    private static int activeCodes = 0;
    private static final Map<Integer, Integer> subcodes = new HashMap<>();
    private static final Map<Integer, Integer> flags = new HashMap<>();
    private static final Map<Integer, Integer> minLengths = new HashMap<>();
    private static final Map<String, Integer> params = new HashMap<>();
    private static int level = 2;
    private static int direction = 1;
    private static int resultType = 1;
    private static byte[] duplicate;
    private static long duplicateTime;
    private static int duplicatesTimeout;

    /** A corner of a found code, in image pixels. */
    public static class MWLocation {
        public PointF p1;
        public PointF p2;
        public PointF p3;
        public PointF p4;
    }

    /** One decoded code. */
    public static class MWResult {
        public String text;
        public byte[] bytes;
        public int bytesLength;
        public int type;
        public int subtype;
        public boolean isGS1;
        public MWLocation locationPoints;
        public int imageWidth;
        public int imageHeight;
        public float moduleSizeX;
        public float moduleSizeY;
        public int modulesCountX;
        public int modulesCountY;
        public String textEncoding;
    }

    /** The results of one scan, read back from the buffer that {@link #MWBscanGrayscaleImage} returns. */
    public static class MWResults {
        public int count;
        private final List<MWResult> results = new ArrayList<>();

        public MWResults(byte[] buffer) {
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer))) {
                count = in.readInt();
                for (int i = 0; i < count; i++) {
                    MWResult r = new MWResult();
                    r.type = in.readInt();
                    r.bytesLength = in.readInt();
                    r.bytes = new byte[r.bytesLength];
                    in.readFully(r.bytes);
                    r.text = new String(r.bytes, StandardCharsets.UTF_8);
                    r.textEncoding = StandardCharsets.UTF_8.name();
                    r.isGS1 = in.readBoolean();
                    r.imageWidth = in.readInt();
                    r.imageHeight = in.readInt();
                    r.locationPoints = new MWLocation();
                    r.locationPoints.p1 = new PointF(in.readFloat(), in.readFloat());
                    r.locationPoints.p2 = new PointF(in.readFloat(), in.readFloat());
                    r.locationPoints.p3 = new PointF(in.readFloat(), in.readFloat());
                    r.locationPoints.p4 = new PointF(in.readFloat(), in.readFloat());
                    results.add(r);
                }
            } catch (IOException e) {
                count = results.size();
            }
        }

        public MWResult getResult(int index) {
            return results.get(index);
        }
    }

    /** Always refuses: the stand-in accepts no key. */
    public static int MWBregisterSDK(String key, Context context) {
        return MWB_RTREG_INVALID_KEY;
    }

    /** Always refuses: the stand-in accepts no key. */
    public static int MWBregisterSDKCustom(String key, String customData, Context context) {
        return MWB_RTREG_INVALID_KEY;
    }

    public static String MWBgetLibVersionText() {
        return "stand-in (ZXing)";
    }

    /** A device id made from this host's name, at least 6 characters long. */
    public static String MWBgetDeviceID() {
        String id = Integer.toHexString(String.valueOf(System.getProperty("user.name")).hashCode()).toUpperCase();
        return ("000000" + id).substring(id.length());
    }

    public static synchronized void MWBenableCode(int codeMask) { activeCodes |= codeMask; }
    public static synchronized void MWBdisableCode(int codeMask) { activeCodes &= ~codeMask; }
    public static synchronized int MWBgetActiveCodes() { return activeCodes; }

    public static synchronized void MWBenableSubcode(int codeMask, int subcode) { subcodes.put(codeMask, MWBgetActiveSubcodes(codeMask) | subcode); }
    public static synchronized void MWBdisableSubcode(int codeMask, int subcode) { subcodes.put(codeMask, MWBgetActiveSubcodes(codeMask) & ~subcode); }
    public static synchronized int MWBgetActiveSubcodes(int codeMask) { return subcodes.getOrDefault(codeMask, 0); }

    public static synchronized void MWBenableFlag(int codeMask, int flag) { flags.put(codeMask, MWBgetFlags(codeMask) | flag); }
    public static synchronized void MWBdisableFlag(int codeMask, int flag) { flags.put(codeMask, MWBgetFlags(codeMask) & ~flag); }
    public static synchronized int MWBgetFlags(int codeMask) { return flags.getOrDefault(codeMask, 0); }

    public static synchronized void MWBsetParam(int codeMask, int paramId, int value) { params.put(codeMask + ":" + paramId, value); }
    public static synchronized int MWBgetParam(int codeMask, int paramId) { return params.getOrDefault(codeMask + ":" + paramId, 0); }

    public static synchronized void MWBsetMinLength(int codeMask, int length) { minLengths.put(codeMask, length); }
    public static synchronized void MWBsetLevel(int newLevel) { level = newLevel; }
    public static synchronized void MWBsetDirection(int newDirection) { direction = newDirection; }
    public static synchronized int MWBgetDirection() { return direction; }
    public static synchronized void MWBsetResultType(int type) { resultType = type; }
    public static synchronized int MWBgetResultType() { return resultType; }

    /** Scanning areas are not kept: the stand-in reads the whole frame. */
    public static void MWBsetScanningRect(int codeMask, float left, float top, float width, float height) { }

    public static void MWBsetScanningRect(int codeMask, android.graphics.Rect rect) { }

    public static void MWBsetTargetRect(float left, float top, float width, float height) { }

    /** The given result is not reported again until the duplicates timeout has passed. */
    public static synchronized void MWBsetDuplicate(byte[] bytes, int length) {
        duplicate = Arrays.copyOf(bytes, length);
        duplicateTime = System.currentTimeMillis();
    }

    public static synchronized void MWBsetDuplicatesTimeout(int seconds) { duplicatesTimeout = seconds; }

    /**
     * Decodes a grayscale frame (one byte a pixel) with the enabled codes. Returns the results
     * buffer that {@link MWResults} reads, or null when no code is found.
     */
    public static byte[] MWBscanGrayscaleImage(byte[] gray, int width, int height) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (Map.Entry<Integer, BarcodeFormat[]> e : FORMATS.entrySet()) {
            if ((MWBgetActiveCodes() & e.getKey()) != 0) formats.addAll(Arrays.asList(e.getValue()));
        }
        if (formats.isEmpty() || gray == null) return null;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (level > 2) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false);
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
        byte[] bytes = result.getText().getBytes(StandardCharsets.UTF_8);
        Integer mask = null;
        for (Map.Entry<Integer, BarcodeFormat[]> e : FORMATS.entrySet()) {
            if (Arrays.asList(e.getValue()).contains(result.getBarcodeFormat())) mask = e.getKey();
        }
        if (mask != null && bytes.length < minLengths.getOrDefault(mask, 0)) return null;
        synchronized (BarcodeScanner.class) {
            if (duplicate != null && Arrays.equals(duplicate, bytes)
                    && System.currentTimeMillis() - duplicateTime < duplicatesTimeout * 1000L) return null;
        }
        ResultPoint[] points = result.getResultPoints();
        float minX = width, minY = height, maxX = 0, maxY = 0;
        for (ResultPoint p : points) {
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
            minY = Math.min(minY, p.getY());
            maxY = Math.max(maxY, p.getY());
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(buffer)) {
            out.writeInt(1);
            out.writeInt(TYPES.getOrDefault(result.getBarcodeFormat(), 0));
            out.writeInt(bytes.length);
            out.write(bytes);
            Object symbologyId = result.getResultMetadata() == null ? null : result.getResultMetadata().get(ResultMetadataType.SYMBOLOGY_IDENTIFIER);
            out.writeBoolean("]C1".equals(symbologyId) || "]e0".equals(symbologyId) || "]d2".equals(symbologyId) || "]Q3".equals(symbologyId));
            out.writeInt(width);
            out.writeInt(height);
            for (float v : new float[]{minX, minY, maxX, minY, maxX, maxY, minX, maxY}) out.writeFloat(v);
        } catch (IOException e) {
            return null;
        }
        return buffer.toByteArray();
    }
}
