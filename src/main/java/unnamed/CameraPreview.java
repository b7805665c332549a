/*
 * Shows a live camera preview on a SurfaceView by registering itself as the holder's callback and
 * driving the given Camera from the surface lifecycle. Creation attaches the surface and starts
 * the preview. Each change stops the preview, reads the supported sizes into fields, applies the
 * size from pickPreviewSize and restarts. Destruction only clears the flag. The static previewing
 * flag is shared by all instances and reflects the last lifecycle step.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
  public SurfaceHolder holder;
  public Camera camera;
  public static AppLogger log = new AppLogger(CameraPreview.class);
  public List<Camera.Size> supportedSizes;
  public Camera.Parameters parameters;
  /**
   * Static, so constructing any instance resets it for all of them.
   */
  public static boolean previewing = false;
  
  public CameraPreview(Context context, Camera camera)
  {
    super(context);
    log.logger.info("Inside CameraPreview(Context context, Camera camera)");
    this.camera = camera;
    previewing = false;
    this.holder = getHolder();
    this.holder.addCallback(this);
    this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }
  
  /**
   * Needs at least two supported sizes, since the fallback reads index 1. For example, widths
   * [640, 1280, 800] give maxpos 1 in the first pass, so 1280 at index 1 is returned without the
   * fallback.
   */
  public Camera.Size pickPreviewSize()
  {
    int maxpos = 0;
    int maxwidth = this.supportedSizes.get(0).width;
    for (int i = 0; i < this.supportedSizes.size(); i++) {
      if (this.supportedSizes.get(i).width > maxwidth) {
        maxwidth = this.supportedSizes.get(i).width;
        maxpos = i;
      }
    }
    // maxpos stays 0 when the first entry is the widest or tied for widest. For example, widths
    // [1280, 640, 800] reach the second pass, which starts at 640 and returns 800 at index 2.
    if (maxpos == 0)
    {
      // Fall back to the widest size starting from the second entry
      maxpos = 1;
      maxwidth = this.supportedSizes.get(1).width;
      for (int i = 1; i < this.supportedSizes.size(); i++) {
        if (this.supportedSizes.get(i).width > maxwidth) {
          maxwidth = this.supportedSizes.get(i).width;
          maxpos = i;
        }
      }
    }
    return this.supportedSizes.get(maxpos);
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
  {
    if (this.holder.getSurface() == null)
    {
      if (log.isDebugEnabled()) {
        log.logger.debug("onsurfaceChanged : preview surface does not exist");
      }
      
      return;
    }
    
    try
    {
      if (log.isDebugEnabled()) {
        log.logger.debug("onsurfaceChanged :stop preview before making resize/rotate/reformatting changes");
      }
      // Cleared before stopPreview, so it reads false even when stopping throws and the exception
      // is only logged.
      previewing = false;
      this.camera.stopPreview();
    } catch (Exception e) {
      log.logger.error("onsurfaceChanged :Ignored surfaceChanged because tried to stop a non-existent preview", e);
    }
    
    if (this.camera != null) {
      // Parameters and supported sizes are reread on every change, so pickPreviewSize sees the
      // camera's current list.
      this.parameters = this.camera.getParameters();
      this.supportedSizes = this.parameters.getSupportedPreviewSizes();
      
      // Each pickPreviewSize call rescans the same list and returns the same entry, so width and
      // height come from one size.
      this.parameters.setPreviewSize(pickPreviewSize().width, pickPreviewSize().height);
      this.camera.setParameters(this.parameters);
      if (log.isDebugEnabled()) {
        log.logger.debug(StringHelpers.newBuilderOf("onsurfaceChanged : made resize/rotate/reformatting changes:preview size:").append(String.valueOf(pickPreviewSize().width)).append(":").append(String.valueOf(pickPreviewSize().height)).toString());
      }
    }
    
    try
    {
      if (log.isDebugEnabled()) {
        log.logger.debug("onsurfaceChanged :start preview with new settings");
      }
      if (this.camera != null) {
        // The display is reattached because the preview was stopped above; previewing turns true
        // only if startPreview returns normally.
        this.camera.setPreviewDisplay(this.holder);
        this.camera.startPreview();
        log.logger.info("onsurfaceChanged :start preview with new settings");
        previewing = true;
      }
      
    }
    catch (Exception e)
    {
      log.logger.error("onsurfaceChanged :Error while resetting camera preview on surfaceChanged.", e);
    }
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    try
    {
      // Without a camera nothing happens; only an IOException is caught, so other exceptions from
      // the camera reach the caller.
      if (this.camera != null) {
        log.logger.info("Camera Surface has been created, now tell the camera where to draw the preview.");
        this.camera.setPreviewDisplay(holder);
        this.camera.startPreview();
        previewing = true;
      }
    }
    catch (IOException e) {
      log.logger.error("Error occured in surfaceCreated.", e);
    }
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    log.logger.info("Camera SurfaceView Destroyed.");
    // Only the shared flag changes; no camera call is made here.
    previewing = false;
  }
}
