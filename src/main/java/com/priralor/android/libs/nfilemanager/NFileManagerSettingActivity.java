/*
 * Shows a preference screen whose content is the library's settings layout, set when the activity
 * is created.
 */
package com.priralor.android.libs.nfilemanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class NFileManagerSettingActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nfilemanager_settings);
    }
}
