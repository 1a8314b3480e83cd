/*
 * RxJava Observer base that ties a request to a LoadingView. It refuses to start when offline,
 * shows loading while the request runs and hides it afterwards, and turns each failure into a
 * toast plus an onFailure call. Subclasses implement onSuccess and onFailure. The message
 * constructor keeps loading on with that text, and the boolean constructor can turn loading off
 * and leaves the message null.
 */
package com.rensaza.wangan.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.blankj.utilcode.util.NetworkUtils;
import com.rensaza.wangan.LoadingView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

public abstract class BaseSimpleCallback<T> implements Observer<T> {
    /**
     * Defaults to true, so the message constructor always shows loading.
     */
    private boolean isShowLoading = true;
    private LoadingView loadingView;
    private String message;

    protected abstract void onSuccess(T body);

    protected abstract void onFailure(String msg);

    public BaseSimpleCallback(@NonNull LoadingView loadingView, @Nullable String message) {
        this.loadingView = loadingView;
        this.message = message;
    }

    public BaseSimpleCallback(LoadingView loadingView, boolean isShowLoading) {
        this.loadingView = loadingView;
        this.isShowLoading = isShowLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // When offline the subscription is disposed at once, stopping the request; onFailure and
        // the toast are the outcome, and no loading is shown.
        if (!NetworkUtils.isConnected()) {
            d.dispose();
            onFailure("网络异常");
            loadingView.showToast("网络异常");
        } else {
            if (isShowLoading) {
                loadingView.showLoading(message);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (isShowLoading) {
            loadingView.dismissLoading();
        }
        // Exceptions thrown by onSuccess are printed and swallowed, so they never reach onError or
        // onFailure.
        try {
            onSuccess(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isShowLoading) {
            loadingView.dismissLoading();
        }
        // Connection and unknown-host failures, InterruptedIOException (which includes socket
        // timeouts), fastjson or java.text parse exceptions, and everything else each get their
        // own message, passed to both onFailure and the toast.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onFailure("网络连接错误");
            loadingView.showToast("网络连接错误");
        } else if (e instanceof InterruptedIOException) {
            onFailure("网络连接超时");
            loadingView.showToast("网络连接超时");
        } else if (e instanceof JSONException || e instanceof ParseException) {
            onFailure("数据解析错误");
            loadingView.showToast("数据解析错误");
        } else {
            onFailure("未知错误");
            loadingView.showToast("未知错误");
        }
    }

    @Override
    public void onComplete() {

    }
}
