/*
 * Lazily created shared manager that converts terms-of-use messages into AppTou records for a
 * user.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.mdm.iosagent.xml.AppTermsOfUse;

public class TermsOfUseManager
{
  public static volatile TermsOfUseManager instance;
  public StopManager stopManager;
  public static AppLogger logger = new AppLogger(TermsOfUseManager.class);

  public TermsOfUseManager(@NonNull Context ctx)
  {
    // A null context leaves stopManager null.
    if (ctx != null) {
      this.stopManager = StopManager.getInstance(ctx);
    }
  }

  /**
   * Double-checked locking on a volatile field creates the instance once. The context from the
   * first call is the one used, and later contexts are ignored.
   */
  public static TermsOfUseManager getInstance(@NonNull Context ctx)
  {
    if (null == instance) {
      synchronized (TermsOfUseManager.class)
      {
        if (null == instance) {
          instance = new TermsOfUseManager(ctx);
        }
      }
    }
    return instance;
  }

  /**
   * Builds a new AppTou on every call; termsOfUse must not be null.
   */
  public AppTou toAppTou(AppTermsOfUse termsOfUse, int userId)
  {
    AppTou appTou = new AppTou();
    appTou.setVersion(termsOfUse.getVersion());
    appTou.setName(termsOfUse.getName());
    appTou.setCompanyCode(termsOfUse.getCompanyCode());
    appTou.setCompanyName(termsOfUse.getCompanyName());
    appTou.setTouId(termsOfUse.getTouId());
    appTou.setUserId(userId);
    appTou.setAcceptedDTTM(termsOfUse.getAcceptedDttm());
    return appTou;
  }
}
