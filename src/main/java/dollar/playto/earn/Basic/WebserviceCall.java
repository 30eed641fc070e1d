/*
 * Wraps one AsyncHttpClient per instance for a given activity. A caller sets a WebserviceResponse
 * listener, then calls callWebservice with a URL, a method and parameters. The reply is routed to
 * success or failure together with the URL, so one listener can serve several requests and tell
 * them apart.
 */
package dollar.playto.earn.Basic;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Sends a request with loopj's AsyncHttpClient and hands the answer to the listener on the main
 * thread: the body to success, or the failure's body or message to failure.
 */
public class WebserviceCall {

    public interface WebserviceResponse {
        void success(String url, String response);

        void failure(String url, String response);
    }

    private final Activity activity;
    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Read when the reply arrives, not when the request is sent; if it is still null then, the
     * reply is dropped.
     */
    private WebserviceResponse webserviceResponse;

    public WebserviceCall(Activity activity) {
        this.activity = activity;
    }

    public void setWebserviceResponse(WebserviceResponse webserviceResponse) {
        this.webserviceResponse = webserviceResponse;
    }

    public void callWebservice(final String url, String method, RequestParams params) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (webserviceResponse != null) {
                    // The body bytes are turned into text; an empty reply with no body passes null
                    // rather than an empty string.
                    webserviceResponse.success(url, responseBody == null ? null : new String(responseBody));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (webserviceResponse != null) {
                    // Fallback order is the body if any, then the error's message, then the status
                    // code as text. For example, no body and no error with status 404 gives "404".
                    webserviceResponse.failure(url, responseBody != null ? new String(responseBody)
                            : String.valueOf(error == null ? statusCode : error.getMessage()));
                }
            }
        };
        // Case-insensitive, so "post" and "POST" both send a POST. Any other value, null included,
        // sends a GET with the parameters in the query.
        if (ChangeConstants.POST.equalsIgnoreCase(method)) {
            client.post(activity, url, params, handler);
        } else {
            client.get(activity, url, params, handler);
        }
    }
}
