/*
 * Attaches one throwable to another as suppressed. It uses the platform Throwable.addSuppressed,
 * except on Android below API 19, where the wu base handles it.
 */
package unnamed;

import java.lang.reflect.Field;

public class ThrowableSuppressor extends wu {

  @Override
  public void addSuppressed(Throwable cause, Throwable exception) {
    NullChecks.checkNotNullParameter(cause, "cause");
    NullChecks.checkNotNullParameter(exception, "exception");

    // A null sdkInt, meaning not Android or unreadable, counts as new enough, so the platform
    // method is used.
    if (AndroidSdkVersion.sdkInt != null && AndroidSdkVersion.sdkInt < 19) {
      super.addSuppressed(cause, exception);
      return;
    }
    cause.addSuppressed(exception);
  }

  public static final class AndroidSdkVersion {
    // Android version, null if not android or unknown.
    public static final Integer sdkInt;

    static {
      Integer tmpSdkInt = null;
      try {
        // Reflection avoids a compile-time dependency on Android classes; any failure leaves the
        // value null.
        Class<?> buildClass = Class.forName("android.os.Build$VERSION");
        Field sdkIntField = buildClass.getField("SDK_INT");
        Object sdkIntValue = sdkIntField.get(null);
        if (sdkIntValue instanceof Integer) {
          tmpSdkInt = (Integer) sdkIntValue;
        }
      } catch (Throwable e) {
        // Do nothing
      }
      // Non-positive values are treated as unknown.
      sdkInt = tmpSdkInt != null && tmpSdkInt > 0 ? tmpSdkInt : null;
    }
  }
}
