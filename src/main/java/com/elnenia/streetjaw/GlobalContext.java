package com.elnenia.streetjaw;

import android.app.Application;

import com.elnenia.streetjaw.wsutils.WSEndPointListener;
import com.elnenia.streetjaw.wsutils.WSUtils;
import com.google.firebase.FirebaseApp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The application: starts Firebase from the app's own settings and builds the web-service client
 * that every screen calls through.
 */
public class GlobalContext extends Application {

    /**
     * System property that points the app at another web-service host, as tests and runs do with
     * the stand-in on this machine; without it, requests go to WSUtils.BASE_URL.
     */
    public static final String PROPERTY_BASE_URL = "streetjaw.baseUrl";

    public static WSEndPointListener wsEndPointListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase's own init provider is not run here, so the app starts Firebase itself; a
        // second call keeps the app that is already there.
        FirebaseApp.initializeApp(this);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(WSUtils.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(WSUtils.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WSUtils.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .build();
        wsEndPointListener = new Retrofit.Builder()
                .baseUrl(System.getProperty(PROPERTY_BASE_URL, WSUtils.BASE_URL))
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(WSEndPointListener.class);
    }
}
