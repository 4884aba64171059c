package app.main;

import android.content.Context;

import requests.Request;
import requests.RequestDispatcher;

import toolbox.DispatcherProvider;

/**
 * Process-wide singleton. Only the first caller's context is kept; contexts passed later are
 * ignored.
 */
public class AdsManager {
    private static AdsManager instance;
    private final Context context;
    private RequestDispatcher dispatcher;

    private AdsManager(Context context) {
        this.context = context;
        this.dispatcher = getDispatcher();
    }

    public static synchronized AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    private RequestDispatcher getDispatcher() {
        if (this.dispatcher == null) {
            // Built once, lazily, from the application context rather than the context passed in.
            this.dispatcher = DispatcherProvider.provideDispatcher(this.context.getApplicationContext());
        }
        return this.dispatcher;
    }

    public void addRequest(Request request) {
        getDispatcher().add(request);
    }
}
