/*
 * Builds a BaseRequest that always passes ServiceCalls.INSTANCE.nullCall and forwards the response
 * class, path, URL and timeout.
 */
package unnamed;

public class ServiceCall extends BaseRequest{

    public ServiceCall(Class responseClass, String relativePath, String targetURL, int timeout){
        super(ServiceCalls.INSTANCE.nullCall,responseClass,relativePath,targetURL,timeout);
    }
}
