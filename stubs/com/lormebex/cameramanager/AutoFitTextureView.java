package com.lormebex.cameramanager;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for the decoder SDK's camera preview view (not served): a plain TextureView.
 */
public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context) {
        super(context);
    }
}
