/*
 * Reacts to the camera permission request of a StopDeliveryExceptionActivity. A grant starts
 * CaptureScanActivity for a VIN scan flagged as an exception scan, and the result returns to the
 * activity under REQUEST_SCAN_VIN. A plain denial is only logged, and a permanent one shows a
 * dialog offering the app settings.
 */
package unnamed;

import android.content.Intent;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.StopDeliveryExceptionActivity;

import java.util.List;

public class ExceptionScanPermissionCallback implements PermissionCallback
   {
   public final StopDeliveryExceptionActivity activity;

   public ExceptionScanPermissionCallback(StopDeliveryExceptionActivity activity)
      {
      this.activity = activity;
      }

   @Override
   public void onPermissionDeniedPermanently()
      {
      DialogUtils.showSettingsDialog(this.activity, this.activity.getString(R.string.req_permission_title), this.activity.getString(R.string.camera_permission_request_denied_message), this.activity.getString(R.string.go_app_settings), this.activity.getString(R.string.cancel_cap));
      }

   @Override
   public void onPermissionDenied(List<String> deniedPermissions)
      {
      StopDeliveryExceptionActivity.LOG.logger.info("Permission denied for scanning. openDeliveryScan()");
      }

   @Override
   public void onPermissionGranted(String... permissions)
      {
      // stopId and comingFrom are read from the activity when the grant arrives, not when this
      // callback is built.
      Intent intent = new Intent(this.activity, CaptureScanActivity.class);
      intent.putExtra("stopId", this.activity.stopId);
      intent.putExtra("isScanVin", true);
      intent.putExtra("coming_from", this.activity.comingFrom);
      // pass it as exception scan
      intent.putExtra("isException", true);
      this.activity.startActivityForResult(intent, StopDeliveryExceptionActivity.REQUEST_SCAN_VIN);
      }
   }
