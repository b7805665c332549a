package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.priralor.android.businessmodule.viewmodule.gsonmodels.SignatureJSON;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.app.xml.AppCommentType;
import com.priralor.di.app.xml.AppDimensionType;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppLoadHeader;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.DIAppStopDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The conversions LoadSyncManager's delta processing and the load list rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadDataConversionTest {

    @Test
    public void stopLineKeepsWholeQuantityAndLeavesMissingWeightEmpty() {
        DIAppStopDetail line = new DIAppStopDetail();
        line.setStopDetailId("SD-1");
        AppDimensionType quantity = new AppDimensionType();
        quantity.setValue(7.9);
        quantity.setUom("CS");
        line.setQuantity(quantity);
        AppDimensionType volume = new AppDimensionType();
        volume.setValue(2.5);
        volume.setUom("CF");
        line.setVolume(volume);
        Stop stop = new Stop();

        StopDetail row = ConfigManager.getInstance().toStopDetail(line, stop);

        assertSame(stop, row.getStopId());
        assertEquals("SD-1", row.getStopDetailId());
        assertEquals(Integer.valueOf(7), row.getQuantity());
        assertEquals("CS", row.getQuantityUOM());
        assertEquals(Double.valueOf(2.5), row.getVolume());
        assertNull(row.getWeightUOM());
    }

    @Test
    public void loadCommentsAreNumberedInOrderAndTiedToTheLoad() {
        AppCommentType first = new AppCommentType();
        first.setComment("Dock 4");
        AppCommentType second = new AppCommentType();
        second.setComment("Call ahead");
        DILoad load = new DILoad();

        List<Comment> rows = CommentMapper.getInstance().toComments(Arrays.asList(first, second), load, null);

        assertEquals(2, rows.size());
        assertEquals("Call ahead", rows.get(1).getComment());
        assertEquals(Integer.valueOf(2), rows.get(1).getCommentSeq());
        assertSame(load, rows.get(0).getLoadId());
        assertNull(rows.get(0).getStopId());
    }

    @Test
    public void signaturePositionReadsBackAsThePdfReaderParsesIt() {
        String position = DocAnnotationMapper.getInstance().toFieldPosition("120", "40", " 11 ");
        SignatureJSON read = GsonHelper.fromJson(position, SignatureJSON.class);
        assertEquals("120", read.getxCoord());
        assertEquals("40", read.getyCoord());
        assertEquals(Integer.valueOf(11), read.getFontSize());

        assertFalse(DocAnnotationMapper.getInstance().toFieldPosition("1", "2", "").contains("FontSize"));
    }

    @Test
    public void stopTextIsShortOnTheLoadCardAndItsKeySkipsBlankParts() {
        DIAppStop stop = new DIAppStop();
        stop.setShipToName("Acme Foods");
        stop.setShipToAddr1("12 Main St");
        stop.setShipToCity(" ");
        stop.setShipToState("TX");
        DeliveryStopSummary summary = new DeliveryStopSummary(stop);
        assertEquals("Acme Foods, 12 Main St, TX", summary.getDisplayText());

        summary.showFullLocation = false;
        assertEquals("Acme Foods", summary.getDisplayText());

        summary.includeStreet = true;
        summary.includeCity = true;
        assertEquals("12 Main St", summary.toKey());
    }

    @Test
    public void storedStopsTakeTheServersTimeZoneAndAStopMatchedByGuidKeepsItsRow() throws Exception {
        DeliveryDatabaseHelper helper = new DeliveryDatabaseHelper(RuntimeEnvironment.getApplication());
        DILoad load = new DILoad();
        load.setLoadId("L1");
        load.setStatus("30");
        helper.getLoadDao().create(load);
        DIAppLoad appLoad = new DIAppLoad();
        appLoad.setLoadHeader(new DIAppLoadHeader());
        appLoad.getLoadHeader().setLoadId("L1");
        appLoad.getLoadHeader().setStatus("30");
        appLoad.setStops(new ArrayList<DIAppStop>());
        for (String id : new String[] {"S1", "S2"}) {
            Stop stop = new Stop();
            stop.setStopId(id);
            stop.setStopGuid("G-" + id);
            stop.setStatus("30");
            stop.setLoadId(load);
            helper.getStopDao().create(stop);
            StopDetail line = new StopDetail();
            line.setStopDetailId("D-" + id);
            line.setStopId(stop);
            helper.getStopDetailDao().create(line);
            DIAppStop sent = new DIAppStop();
            // the server sends S1 under a new id, with the GUID that the stored S1 has
            sent.setStopId("S1".equals(id) ? "S1-new" : id);
            sent.setStopGuid("G-" + id);
            sent.setLocalTZ("America/Chicago");
            appLoad.getStops().add(sent);
        }
        StopManager.getInstance(RuntimeEnvironment.getApplication()).loginName = "driver1";

        LoadSyncManager.getInstance(RuntimeEnvironment.getApplication()).matchLoadsWithDb(helper, new ArrayList<DIAppLoad>(Arrays.asList(appLoad)), new ArrayList<String>());

        assertEquals("America/Chicago", helper.getStopDao().queryForId("S1").getLocalTZ());
        assertEquals("America/Chicago", helper.getStopDao().queryForId("S2").getLocalTZ());
        helper.close();
    }
}
