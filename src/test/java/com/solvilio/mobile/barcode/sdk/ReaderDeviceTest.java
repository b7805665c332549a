package com.solvilio.mobile.barcode.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.solvilio.dataman.sdk.DmccParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import unnamed.BarcodeFrames;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderDeviceTest {

    private static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 100 && list.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void phoneCameraReaderDecodesAGivenImageWhileRegistrationIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        ReaderDevice device = ReaderDevice.getPhoneCameraDevice(activity, 0, 0, container, "");
        final List<Object> completed = new ArrayList<>();
        final List<ReadResults> reads = new ArrayList<>();
        device.setReaderDeviceListener(new ReaderDevice.ReaderDeviceListener() {
            @Override public void onConnectionStateChanged(ReaderDevice sender) { }
            @Override public void onReadResultReceived(ReaderDevice sender, ReadResults readResults) { reads.add(readResults); }
            @Override public void onAvailabilityChanged(ReaderDevice sender) { }
        });
        device.connect((sender, error) -> completed.add(error == null ? "ok" : error));
        waitFor(completed);
        assertEquals("ok", completed.get(0));
        assertTrue(ShadowLog.getLogsForTag("REG_INFO").get(0).msg.endsWith("registration status: Invalid Key"));

        device.setSymbologyEnabled(Symbology.C128, true, null);
        int[] pixels = new int[400 * 200];
        byte[] gray = BarcodeFrames.gray("ITEM-42", 400, 200);
        for (int i = 0; i < gray.length; i++) pixels[i] = 0xFF000000 | (gray[i] & 0xFF) * 0x010101;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        device.getDataManSystem().sendCommand("IMAGE.LOAD " + png.size(), png.toByteArray(), 5000, false, null);
        waitFor(reads);

        ReadResult read = reads.get(0).getResultAt(0);
        assertTrue(read.isGoodRead());
        assertEquals("ITEM-42", read.getReadString());
        assertEquals(Symbology.C128, read.getSymbology());
        assertNull(read.getImage());
        device.disconnect();
    }

    @Test
    public void dmccParserStopsAtEachFrameEndAndKeepsTheRestForTheNextFrame() {
        DmccParser parser = new DmccParser(null);
        assertEquals(DmccParser.DmccParserState.FOOTER_LF,
                parser.parseBytes("||[0]2\r\nAB||[0]second\r\n".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("2", parser.getLastDmccMessage().getPayLoad());
        parser.setExpectedBinaryDataSize(2);
        assertEquals(DmccParser.DmccParserState.AT_MESSAGE_END, parser.parseBytes(new byte[0]));
        assertEquals("AB", parser.getLastDmccMessage().getBinaryData().toString());
        assertEquals(DmccParser.DmccParserState.FOOTER_LF, parser.parseBytes(new byte[0]));
        assertEquals("second", parser.getLastDmccMessage().getPayLoad());
    }

    @Test
    public void mxReaderIsUnavailableWithoutMxConnect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderDevice device = ReaderDevice.getMXDevice(activity);
        assertEquals(ReaderDevice.Availability.UNAVAILABLE, device.getAvailability());
        assertFalse(device.startAvailabilityListening());
    }
}
