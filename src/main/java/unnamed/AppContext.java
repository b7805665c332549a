package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Process-wide holder of what talking to the server needs: the session that sends the requests, the
 * server addresses, the XML parser, the device details and the trust manager for HTTPS.
 */
public class AppContext {

    public static AppLogger log = new AppLogger(AppContext.class);
    public static AppContext instance;

    public Context context;
    public ServerConfig serverConfig;
    public AgentXmlParser xmlParser = new AgentXmlParser();
    public X509TrustManager trustManager;
    /** The worker thread that request tasks run on (MessageThread: persist, downloads, saving the session). */
    public final MessageThread taskDispatcher = new MessageThread("taskDispatcher");

    public AppContext(@NonNull Context context) {
        this.context = context;
        serverConfig = new ServerConfig(context);
    }

    public static AppContext getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext(context);
                }
            }
        }
        return instance;
    }

    public AppSession getSession() {
        return AppSession.getInstance(context);
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public AgentXmlParser getXmlParser() {
        return xmlParser;
    }

    public CacheManager getCacheManager() {
        return new CacheManager(context);
    }

    public DeviceInfoService getDeviceInfo() {
        return DeviceInfoService.getInstance(context);
    }

    /**
     * The platform's default trust manager, so HTTPS checks certificates as the system does.
     */
    public X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                    }
                }
            } catch (Exception e) {
                log.logger.error("Exception getting the default trust manager.", e);
            }
        }
        return trustManager;
    }
}
