/*
 * Adapts a Retrofit Callback to two abstract hooks. 2xx responses go to onSuc, while HTTP errors
 * and transport failures both end in onFail with a message string. Timeouts and connection
 * failures also show a short toast first.
 */
package com.quarovan.chrpandroid.cloud;

import android.util.Log;
import android.widget.Toast;

import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.util.ContextHolder;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 此类已废弃
 */
@Deprecated
public abstract class MyCallBack<T extends ApiResponse> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            Log.e("result", "onResponse: >>>>>>>>1");
            onSuc(response);
        } else {
            // A non-2xx status is routed through onFailure, so onFail receives the raw OkHttp
            // response description as its message instead of a body.
            onFailure(call, new RuntimeException(response.raw().toString()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof SocketTimeoutException) {
            Log.e("result", "onFailure: SocketTimeoutException" + MyApplication.getContext().getString(R.string.newwork_timeout));
            Toast.makeText(ContextHolder.getContext(), MyApplication.getContext().getString(R.string.newwork_timeout), Toast.LENGTH_SHORT).show();
        } else if (t instanceof ConnectException) {
            Log.e("result", "onFailure: ConnectException" + MyApplication.getContext().getString(R.string.network_not_connect));
            Toast.makeText(ContextHolder.getContext(), MyApplication.getContext().getString(R.string.network_not_connect), Toast.LENGTH_SHORT).show();

        }
        // Runs for every failure, toast or not; the message passed on can be null when the
        // throwable carries none.
        onFail(t.getMessage());
        Log.e("H--Result", "onFailure: >>>>>>>>>>>>" + t.getMessage());
    }

    /**
     * Called only for 2xx responses; the body may still hold an application-level error status.
     */
    public abstract void onSuc(Response<T> response);

    public abstract void onFail(String err);
}
