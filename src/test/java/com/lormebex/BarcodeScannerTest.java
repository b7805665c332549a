package com.lormebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.BarcodeFrames;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeScannerTest {

    @Test
    public void grayscaleFrameIsDecodedForEnabledCodesOnly() {
        byte[] frame = BarcodeFrames.gray("ITEM-42", 400, 200);
        BarcodeScanner.MWBdisableCode(0xFFFF);
        assertNull(BarcodeScanner.MWBscanGrayscaleImage(frame, 400, 200));

        BarcodeScanner.MWBenableCode(32);
        BarcodeScanner.MWBsetResultType(2);
        BarcodeScanner.MWResults results = new BarcodeScanner.MWResults(BarcodeScanner.MWBscanGrayscaleImage(frame, 400, 200));
        assertEquals(1, results.count);
        assertEquals("ITEM-42", results.getResult(0).text);
        assertEquals(11, results.getResult(0).type);
        assertNull(BarcodeScanner.MWBscanGrayscaleImage(BarcodeFrames.gray(null, 400, 200), 400, 200));
    }
}
