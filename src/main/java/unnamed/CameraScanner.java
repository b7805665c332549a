/*
 * Drives a back-lens barcode scanner with CameraX through one shared instance. Callers call
 * setViews first, then startCamera or requestPermissionsAndStart; startCamera gets the
 * ProcessCameraProvider asynchronously and hands it to a CameraProviderListener on the main
 * thread, while bindCameraUseCases binds a Preview to the PreviewView and an ImageAnalysis whose
 * BarcodeAnalyzer receives this scanner. The analyzer field holds a BarcodeScanLoader built with
 * the scan callback; stopAnalysis cancels its load and release drops every reference, including
 * the singleton.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.priralor.di.android.R;
import com.priralor.mlscanner.GraphicOverlay;

import java.util.List;

public class CameraScanner {
  public Context context;
  @Nullable public ProcessCameraProvider cameraProvider;
  @Nullable public Preview preview;
  @Nullable public ImageAnalysis imageAnalysis;
  @Nullable public Processor analyzer;
  public boolean analysisBound;
  public CameraSelector cameraSelector;
  public PreviewView previewView;
  public GraphicOverlay graphicOverlay;
  public ScanCallback callback;
  /**
   * Shared instance; getInstance creates it and release resets it to null.
   */
  public static CameraScanner instance;

  /**
   * Double-checked creation: only the first call's context and callback are used, and later calls
   * return the same scanner until release clears it.
   */
  public static CameraScanner getInstance(Context context, ScanCallback callback){
    if (instance == null) {
      synchronized (CameraScanner.class) {
        if (instance == null) {
          instance = new CameraScanner(context, callback);
        }
      }
    }
    return instance;
  }

  public CameraScanner(Context context, ScanCallback callback){
    this.context = context;
    this.callback = callback;
  }

  /** Initiates camera detection for barcode & bind camera for preview on UI.*/
  public void startCamera(LifecycleOwner lifecycleOwner){
    // Both views must be set through setViews first; otherwise only a toast is shown and no
    // provider is requested.
    if(previewView == null || graphicOverlay == null){
      Toast.makeText(context, "Before initialize CameraProvider," +
          " set the PreviewView and GraphicOverlay.", Toast.LENGTH_SHORT).show();
    }else{
      ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
          ProcessCameraProvider.getInstance(context);
      cameraProviderFuture.addListener(
          new CameraProviderListener(this, cameraProviderFuture, lifecycleOwner),
          ContextCompat.getMainExecutor(context));
    }
  }

  /**Request runtime permission of  {@link CameraPermissions}
   * if they are granted then binding usecases to camera.*/
  public final void requestPermissionsAndStart(LifecycleOwner lifecycleOwner){
    // Runtime permissions exist only from API 23 (M), so older devices bind straight away.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String[] permissions = CameraPermissions.PERMISSIONS;
      if (!PermissionUtils.arePermissionsGranted(context, permissions)) {
        String deniedMessage = context.getString(R.string.permission_request_denied_message);
        PermissionRequest.PermissionRequestBuilder builder =
            new PermissionRequest.PermissionRequestBuilder(context, null);
        // When all permissions are granted, notifyDone binds the use cases; deliver only logs and
        // shows a toast, so the camera stays unbound after a denial.
        builder.callback =
            new ResultHandler() {
              @Override
              public void notifyDone() {
                Log.d("MLBarcodeScanner", "All permissions are granted.");
                bindCameraUseCases(lifecycleOwner);
              }

              @Override
              public void deliver(List<String> result) {
                Log.d("MLBarcodeScanner", "Permissions are denied." + " Asking for to go Settings screen.");
                Toast.makeText(context, context.getString(R.string.permission_denied_message),
                    Toast.LENGTH_LONG).show();
              }

            };
        builder.permissions = permissions;
        builder.rationaleMessage = context.getString(R.string.permission_rational_message);
        builder.deniedMessage = deniedMessage;
        builder.settingsButtonText = context.getString(R.string.permission_settings_button);
        builder.build();
      } else {
        bindCameraUseCases(lifecycleOwner);
      }
    } else {
      bindCameraUseCases(lifecycleOwner);
    }
  }

  /** Set {@link PreviewView} for camera and {@link GraphicOverlay} for preview view rect..  */
  public void setViews(PreviewView previewView, GraphicOverlay graphicOverlay){
    this.previewView = previewView;
    this.graphicOverlay = graphicOverlay;
    this.cameraSelector = new CameraSelector.Builder()
        .requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
  }

  /**
   * Binds {@link CameraSelector} and its {@link UseCase}  to the camera,
   * it sets the {@link Preview} to the preview view.
   *
   * @param lifecycleOwner A LifecycleOwner to the preview view life cycle
   * for stopping preview and analysis.
   */
  public void bindCameraUseCases(LifecycleOwner lifecycleOwner){
    // Does nothing until cameraProvider is set; unbindAll detaches the previous Preview and
    // ImageAnalysis before new ones are bound.
    if(cameraProvider != null){
      cameraProvider.unbindAll();
      if(cameraProvider != null){
        if(preview != null){cameraProvider.unbind(preview);}
        preview = new Preview.Builder().build();
        // Uses previewView here and cameraSelector below, both of which setViews sets.
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview);
      }
      if(cameraProvider != null){
        if(imageAnalysis != null){
          cameraProvider.unbind(imageAnalysis);
        }
        // In this class analyzer only holds a BarcodeScanLoader or null, which this cast and the
        // one in stopAnalysis rely on; the old loader is cancelled before it is replaced.
        if(analyzer != null){
          ((BarcodeScanLoader) analyzer).cancelLoad();
        }
        analyzer = new BarcodeScanLoader(context, callback);
        imageAnalysis = new ImageAnalysis.Builder().build();
        analysisBound = true;
        // Frames are analysed on the main executor by a BarcodeAnalyzer that receives this
        // scanner, not the loader itself.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(context),
            new BarcodeAnalyzer(this));
        cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageAnalysis);
      }
    }
  }

  /** Stops the running barcode analysis.*/
  public void stopAnalysis(){
    // Cancels only the loader; the use cases stay bound and analyzer keeps its reference until
    // release or the next bind.
    if(analyzer != null){
      ((BarcodeScanLoader) analyzer).cancelLoad();
    }
  }

  /**
   * Cancels analysis, then nulls all state and the singleton, so the next getInstance builds a
   * fresh scanner and setViews must be called again before startCamera.
   */
  public void release(){
    stopAnalysis();
    analyzer = null;
    cameraProvider = null;
    cameraSelector = null;
    analysisBound = false;
    imageAnalysis = null;
    preview = null;
    graphicOverlay = null;
    previewView = null;
    callback = null;
    context = null;
    instance = null;
  }
}
