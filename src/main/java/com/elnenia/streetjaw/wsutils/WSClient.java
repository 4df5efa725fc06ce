/*
 * Checks the active network first and only queues the Retrofit call when connected. Each outcome
 * reaches one listener method, tagged with the caller's request code, so one listener can tell
 * several calls apart.
 */
package com.elnenia.streetjaw.wsutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnenia.streetjaw.listeners.IParseListener;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sends a web-service call and reports to the listener under the caller's request code: no
 * connection, the reply's text, or the failure. Retrofit calls back on the main thread.
 */
public class WSClient {

    public static void request(Context context, final int requestCode, Call<ResponseBody> call,
                               final IParseListener listener) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; the call is then never enqueued, so
        // no error callback follows the no-connection one.
        if (networkInfo == null || !networkInfo.isConnected()) {
            listener.noInternetConnection(requestCode);
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Replies outside the 2xx range are wrapped in HttpException, so the listener gets
                // them through the same error path as network failures.
                if (!response.isSuccessful()) {
                    listener.errorResponse(requestCode, new HttpException(response));
                    return;
                }
                try {
                    // string() reads the whole body and closes it; a failure while reading goes to
                    // the error path instead of success.
                    listener.successResponse(requestCode, response.body().string());
                } catch (IOException e) {
                    listener.errorResponse(requestCode, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures to connect, time-outs and failures while building the request all end
                // here, not in onResponse.
                listener.errorResponse(requestCode, t);
            }
        });
    }
}
