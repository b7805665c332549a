package docs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.priralor.android.businessmodule.viewmodule.view.ColorSeekBar;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.di.android.R;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.DIFloatablePDFReader;
import com.priralor.di.android.DIPDFReader;
import com.priralor.di.android.activities.DocumentListActivity;
import com.priralor.di.android.activities.ImageViewerActivity;
import com.priralor.di.android.activities.SignatureConfirmationActivity;
import com.priralor.di.android.testing.ShadowPdfDocument;
import com.priralor.di.android.testing.ShadowPdfRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import home.LoadJobsTest;
import server.DispatchServer;
import start.PlayServicesPresent;
import unnamed.DeliveryDatabaseHelper;
import unnamed.FileStorage;

/**
 * A signed-in driver who checked in to load L100 opens stop S1001's documents, which the
 * check-in fetched from the server, views the image and signs the PDF; the signed copy, a stop
 * document, reaches the server with its event through the event sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, ShadowPdfDocument.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class},
        instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class DocumentJobsTest {

    private DispatchServer server;
    private DeliveryDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = SignedInDriver.signIn();
        Application app = RuntimeEnvironment.getApplication();
        db = ((DeliverItApplication) app).getAppSupportHelper();
        SignedInDriver.checkInTo("L100");
        // the check-in fetches the stop's documents (status 103: downloaded)
        LoadJobsTest.await(() -> db.getDocumentDao().queryForEq("DocStatus", 103).size() == 2);
    }

    @After
    public void tearDown() {
        SignedInDriver.processEnds(server);
    }

    @Test
    public void theDriverViewsTheStopsDocumentsFromTheServerAndSignsThePdf() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentListActivity.class)
                .putExtra("loadId", "L100").putExtra("stopId", "S1001").putExtra("fromStopLoadDetails", false)
                .putExtra("toDocList", "stopDetailsDeliverDoc");
        DocumentListActivity list = Robolectric.buildActivity(DocumentListActivity.class, intent).setup().get();
        assertEquals("[Required(2)]", list.groupTitles.toString());

        // the check-in fetched both files from the server with the session's token
        Intent image = open(list, 0);
        assertArrayEquals(server.documents.get("img-0001"), Files.readAllBytes(Paths.get(image.getStringExtra("FILE_PATH"))));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, image).setup().get();
        assertNotNull(((ImageView) viewer.findViewById(R.id.doc_imageview)).getDrawable());

        // from the stop's details the list is view-only: the PDF opens in the floating reader
        DocumentListActivity viewOnly = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent(intent).putExtra("fromStopLoadDetails", true)).setup().get();
        Intent view = open(viewOnly, 1);
        DIFloatablePDFReader floating = Robolectric.buildActivity(DIFloatablePDFReader.class, view).setup().get();
        assertEquals(1, floating.m_doc.GetPageCount());

        Intent pdf = open(list, 1);
        assertEquals(DIPDFReader.class.getName(), pdf.getComponent().getClassName());
        assertArrayEquals(server.documents.get("doc-0001"), Files.readAllBytes(Paths.get(pdf.getStringExtra("FILE_PATH"))));
        DIPDFReader reader = Robolectric.buildActivity(DIPDFReader.class, pdf).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the ink colour is the one drawn under the picker's thumb where the drag stops
        reader.m_colour_pick.performClick();
        ColorSeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.color_seek_bar);
        bar.layout(0, 0, 400, bar.barHeight);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 10, 0));
        bar.draw(new Canvas(Bitmap.createBitmap(400, bar.barHeight, Bitmap.Config.ARGB_8888)));
        assertNotEquals(Color.BLACK, bar.thumbPaint.getColor());
        assertEquals(bar.thumbPaint.getColor(), reader.pickedColour);
        ShadowDialog.getLatestDialog().dismiss();
        // Sign, then a tap on the page places the signature, which the driver draws on the signature screen
        reader.m_btn_sign.performClick();
        reader.m_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent sign = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(SignatureConfirmationActivity.class.getName(), sign.getComponent().getClassName());
        File signature = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(signature)) {
            Bitmap.createBitmap(144, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(reader).receiveResult(sign, Activity.RESULT_OK, new Intent().putExtra("signatureCompleted", true)
                .putExtra("FILE_PATH", signature.getAbsolutePath()).putExtra("recipientName", "Pat Lee"));
        shadowOf(reader).clickMenuItem(R.id.update_pass_btn);

        // the signed copy is a stop document, queued for the event sync with its event
        LoadJobsTest.await(() -> !db.getEventDao().queryForEq("EventCode", "7014").isEmpty());
        Event event = db.getEventDao().queryForEq("EventCode", "7014").get(0);
        StopDocument signed = db.getStopDocumentDao().queryForId(event.getStopDocumentId().getStopDocumentId());
        assertEquals("Pat Lee", signed.getDocumentName());
        assertEquals(Integer.valueOf(1), signed.getRefDocumentId());
        File signedFile = new File(new FileStorage(reader).getFilePath(signed.getDocumentData().substring(5) + ".pdf", "captureddocs"));
        assertTrue(new String(Files.readAllBytes(signedFile.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
        assertEquals(Integer.valueOf(1), db.getDocumentDao().queryForId(1).getIsProcessed());
        // the event sync hands the signed file to the server with its event
        SignedInDriver.syncEvents(db);
        assertArrayEquals(Files.readAllBytes(signedFile.toPath()), server.documents.get(signed.getDocumentData().substring(5)));
        assertTrue(server.events.stream().anyMatch(sent -> "7014".equals(sent.getEventCode())));

        // a photo is kept as a one-page PDF
        File photoPdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.pdf");
        reader.addBitmapToPdf(photoPdf.getAbsolutePath(), Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(photoPdf, ParcelFileDescriptor.MODE_READ_ONLY))) {
            assertEquals(1, renderer.getPageCount());
        }
    }

    /** Taps the document at the given place of the required group and returns the screen it opens. */
    private Intent open(DocumentListActivity list, int child) throws Exception {
        list.adapter.getChildView(0, child, false, null, list.expandableListView).performClick();
        LoadJobsTest.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }
}
