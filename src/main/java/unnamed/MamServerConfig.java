/*
 * Holds the HTTPS settings and the service address used to reach the MAM server. The constructor
 * builds the socket factory and hostname verifier through their lazy getters. After reset clears
 * them, the next getter call builds them again. The service address is cached in fullUrl: it is
 * filled from the stored user session's registration URL on first read, and setServiceUrl composes
 * it from a portal address and the current login name.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class MamServerConfig {
   public static MamServerConfig instance;
   public static AppLogger log = new AppLogger(MamServerConfig.class);
   public Context context;
   public HostnameVerifier hostnameVerifier;
   public String serviceUrl;
   public SSLSocketFactory socketFactory;
   public String unusedUrl;
   public String fullUrl;
   

   public MamServerConfig(final Context context) {
      this.context = context;
      socketFactory = getSocketFactory();
      hostnameVerifier = getHostnameVerifier();
   }

   public void reset() {
      socketFactory = null;
      hostnameVerifier = null;
   }
   
   /**
    * Forgets the portal address, before a registration check names one again.
    */
   public void prepare() {
      serviceUrl = null;
   }

   /**
    * Reads the command address (portal plus login name) again from the session now, so that a
    * portal address set after it stands until setServiceUrl.
    */
   public void refresh() {
      fullUrl = null;
      getServiceUrl();
   }

   public HostnameVerifier getHostnameVerifier() {
      if (this.hostnameVerifier == null) {
         this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
      }

      return this.hostnameVerifier;
   }

   public SSLSocketFactory getSocketFactory() {
      if (this.socketFactory == null) {
         SSLContext sslContext = null;

         try {
            sslContext = SSLContext.getInstance("SSL");
            // null trust managers select the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
         } catch (Exception e) {
            log.logger.error("Exception inside genSocketFactory.", e);
         }

         this.socketFactory = sslContext.getSocketFactory();
      }

      return this.socketFactory;
   }

   /**
    * Returns the cached address, or on a miss builds it from the session. With no context, no
    * session, or no registration URL in the session, null is returned, and the next call tries
    * again.
    */
   public String getServiceUrl() {
      if (fullUrl == null && context != null) {
         UserSession userSession = SessionUtils.getSession(StopManager.getInstance(context).dbHelper);
         if (userSession != null && userSession.getRegistrationURL() != null) {
            setServiceUrl(userSession.getRegistrationURL());
         }
      }
      return fullUrl;
   }

   public void setServiceUrl(String url) {
      // Only one trailing slash is trimmed. For example, portal/ with login name u1 gives
      // serviceUrl portal and fullUrl portal/u1, while portal// keeps one slash.
      if (url != null && url.endsWith("/")) {
         log.logger.error("MAMService url shouldn't end with /");
         serviceUrl = url.substring(0, url.length() - 1);
      } else {
         serviceUrl = url;
      }

      // loginName is read at this moment, so a later login change shows up only after another
      // setServiceUrl or refresh. A null url gives a fullUrl that begins with the text null.
      fullUrl = String.format("%s/%s", serviceUrl, StopManager.getInstance(this.context).loginName);
   }
}
