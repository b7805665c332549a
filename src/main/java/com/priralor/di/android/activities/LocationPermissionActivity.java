/*
 * Explains why location access is needed and offers a proceed button, whose click handling lives
 * in LocationPermissionClickListener. Each time the screen starts, it checks whether the required
 * location permissions are already granted; if so, it opens the base container and closes itself.
 */
package com.priralor.di.android.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;

import com.priralor.android.businessmodule.viewmodule.view.DITextView;
import com.priralor.di.android.R;

import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.PermissionUtils;
import unnamed.LocationPermissionClickListener;

public class LocationPermissionActivity extends DIBaseActivity {
    public static final int DEFAULT_STATE = 0;

    public DITextView descriptionView;
    public Button proceedButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_permission);

        proceedButton = (Button) findViewById(R.id.loc_proceed);
        descriptionView = (DITextView) findViewById(R.id.id_locper_desc);
        // The flag-taking fromHtml overload exists only from API 24, so older versions use the
        // one-argument form.
        if(Build.VERSION.SDK_INT >= 24) {
            descriptionView.setText(Html.fromHtml(this.getString(R.string.loc_perm_desc),
                    Html.FROM_HTML_MODE_LEGACY));
        } else
            descriptionView.setText(Html.fromHtml(this.getString(R.string.loc_perm_desc)));

        proceedButton.setOnClickListener(new LocationPermissionClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked in onStart, so coming back to this screen after permissions were granted moves
        // on at once.
        if(PermissionUtils.arePermissionsGranted(this, DialogUtils.getLocationPermissions()))
        {
            // On SDK versions above 29 the background location permission is required as well.
            if (Build.VERSION.SDK_INT > 29) {
                // Without background location on these versions, the screen stays open.
                if (PermissionUtils.arePermissionsGranted(this, DialogUtils.getBackgroundLocationPermission())) {
                    openBaseContainer();
                    // Finishing keeps this screen out of the back stack.
                    finish();
                }
            }
            else {
                openBaseContainer();
                finish();
            }
        }
    }

}
