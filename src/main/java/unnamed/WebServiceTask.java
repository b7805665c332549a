package unnamed;

import com.priralor.android.businessmodule.microapps.MicroAppError;
import com.priralor.di.android.activities.CommonFormHtmlActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A micro app's call to a web service: the method ("GET", or a body-carrying one such as "POST"
 * with the params as JSON) goes to the service URL with the session token, and the answer, or an
 * error built by buildErrorResponse, goes back to the page's callback function.
 */
public class WebServiceTask extends BaseDownloadTask<String> {

    public final CommonFormHtmlActivity activity;
    public final WebTaskContext taskContext;
    public final String serviceURL;
    public final String params;
    public final String methodName;
    public final String sessionToken;

    public WebServiceTask(CommonFormHtmlActivity activity, WebTaskContext taskContext, String serviceURL,
                          String params, String methodName, String sessionToken) {
        super(activity.getApplicationContext(), null, false);
        this.activity = activity;
        this.taskContext = taskContext;
        this.serviceURL = serviceURL;
        this.params = params;
        this.methodName = methodName;
        this.sessionToken = sessionToken;
    }

    @Override
    public void call() throws Exception {
        Request.Builder request = new Request.Builder().url(serviceURL);
        if (sessionToken != null) {
            request.addHeader("sessiontoken", sessionToken);
        }
        if (methodName == null || "GET".equalsIgnoreCase(methodName)) {
            request.get();
        } else {
            request.method(methodName.toUpperCase(), RequestBody.create(params == null ? "" : params,
                    MediaType.get("application/json; charset=utf-8")));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            deliver(response.isSuccessful() ? body : buildErrorResponse(String.valueOf(response.code()), body));
        }
    }

    @Override
    public void onError(Exception exception) {
        WebTaskContext.log.logger.error("Micro-app web service call failed: " + exception);
        deliver(buildErrorResponse("998", String.valueOf(exception.getMessage())));
    }

    public String buildErrorResponse(String errorCode, String errorMessage) {
        MicroAppError error = new MicroAppError();
        error.setErrorCode(errorCode);
        error.setErrorMsg(errorMessage);
        return GsonHelper.toJson(error);
    }

    public void deliver(final String response) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.jsHandler.callJavascript(activity.jsHandler.callbackName, response);
            }
        });
    }
}
