package app.main;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide singleton. Only the first caller's application context is kept, so no activity is
 * held; contexts passed later are ignored.
 */
public class AdsManager {
    private static AdsManager instance;
    private final Context context;
    private RequestQueue requestQueue;

    private AdsManager(Context context) {
        this.context = context.getApplicationContext();
        this.requestQueue = getRequestQueue();
    }

    public static synchronized AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            // Built once, lazily, from the application context.
            this.requestQueue = Volley.newRequestQueue(this.context.getApplicationContext());
        }
        return this.requestQueue;
    }

    public void addRequest(Request request) {
        getRequestQueue().add(request);
    }
}
