package docs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.TutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bg.BackgroundHost;
import unnamed.StopManager;

/** Settings' Tutorial: the screen opens the company's tutorial page, which the login's settings name. */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobTest {

    @After
    public void tearDown() {
        SignedInDriver.processEnds(BackgroundHost.server);
    }

    @Test
    public void theTutorialScreenOpensTheCompanysTutorialPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        // the device binds the location service that the screens ask for
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, DIReportLocationService.class),
                Robolectric.setupService(DIReportLocationService.class).onBind(null));
        CompanySetting tutorial = new CompanySetting();
        tutorial.setCompanyCode("ACME");
        tutorial.setParamName("TUTORIAL_URL");
        tutorial.setParamValue(BackgroundHost.server.baseUrl() + "/tutorial ");
        StopManager.getInstance(app).dbHelper.getCompanySettingDao().create(tutorial);

        TutorialActivity screen = Robolectric.buildActivity(TutorialActivity.class, new Intent(app, TutorialActivity.class)).setup().get();

        assertEquals(app.getString(R.string.tutorial), screen.getSupportActionBar().getTitle());
        assertEquals(BackgroundHost.server.baseUrl() + "/tutorial", shadowOf(screen.webView).getLastLoadedUrl());
    }
}
