/*
 * Dialog button handler that opens the system screen for the draw-over-other-apps permission,
 * using a package URI built from the activity's K0 field.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.gun0912.tedpermission.TedPermissionActivity;

/**
 * @Description :  다이얼로그 버튼 클릭 시, 앱의 다른 앱 위에 표시(오버레이) 권한 설정 화면을 띄어줍니다. (안드로이드6.0이상부터)
 */
public class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

    public final TedPermissionActivity activity;

    public OverlayPermissionClickListener( TedPermissionActivity activity ) {
        this.activity = activity;
    }

    @Override
    @TargetApi ( Build.VERSION_CODES.M )
    public void onClick( DialogInterface dialog, int which ) {

        Uri uri = Uri.fromParts( "package", activity.K0, null );

        Intent intent = new Intent( Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri );

        // The outcome comes back through the activity's onActivityResult with request code 31.
        activity.startActivityForResult( intent, 31 );
    }


}
