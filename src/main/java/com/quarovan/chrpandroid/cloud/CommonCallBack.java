/*
 * Base for Retrofit callbacks whose body is an ApiResponse, turning each reply into one of the
 * subclass's onSuc or onFail hooks, followed by onComplete. A 2xx reply with status "1" goes to
 * onSuc. The status in Constant.RESPONSE_B00401 shows a login-timeout toast and logs the user out
 * without calling onFail. Any other status shows the server's message and calls onFail. Non-2xx
 * replies and network errors go through onFailure, which reports status "4444" with a null
 * response.
 */
package com.quarovan.chrpandroid.cloud;

import android.util.Log;
import android.widget.Toast;

import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.JumpUtil;
import com.quarovan.chrpandroid.util.Util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CommonCallBack<T extends ApiResponse> implements Callback<T> {

    public abstract void onSuc(String status, String msg, Response<T> response);

    public abstract void onFail(String status, String msg, Response<T> response);

    /**
     * Empty by default; subclasses override it for work that must follow onSuc, onFail or the
     * logout path.
     */
    public void onComplete() {
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        if (response.isSuccessful()) {
            // Expects a 2xx reply to carry a parsed body; body() can be null when the body is
            // empty, and reading status would then throw here.
            String status = response.body().status;
            if ("1".equals(status)) {
                onSuc(status, response.body().msg, response);
            } else if (Constant.RESPONSE_B00401.equals(status)) {
                Util.showToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.login_timeout));
                JumpUtil.Companion.goLoginOut();
            } else {
                Util.showToast(MyApplication.getContext(),response.body().msg);
                onFail(status, response.body().msg, response);
            }
            Log.d("result", "onResponse: >>>>>>>>" + status);
        } else {
            // A non-2xx reply is turned into a failure, so it reaches onFail with status "4444"
            // and a null response, and onFailure runs onComplete.
            onFailure(call, new RuntimeException(response.raw().toString()));
            return;
        }
        // Runs on every other onResponse path, and at the end of onFailure.
        onComplete();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // Timeouts and failed connections get their own toast; other throwables, including the
        // RuntimeException from a non-2xx reply, show nothing before onFail.
        if (t instanceof SocketTimeoutException) {
            Log.d("result", "onFailure: SocketTimeoutException" + MyApplication.getContext().getString(R.string.newwork_timeout));
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.newwork_timeout), Toast.LENGTH_SHORT).show();

        } else if (t instanceof ConnectException) {
            Log.d("result", "onFailure: " + MyApplication.getContext().getString(R.string.network_not_connect));
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_not_connect), Toast.LENGTH_SHORT).show();

        }
        // onFail receives a null response on this path, so implementations must not dereference it
        // when the status is "4444".
        onFail("4444", t.getMessage(), null);
        onComplete();
    }
}
