package com.rensaza.wangan;

/**
 * Implemented by screens that can show a blocking loading dialog and short toast messages.
 */
public interface LoadingView {

    /**
     * 显示加载对话框
     *
     * @param messages
     */
    void showLoading(String... messages);

    /**
     * 显示Toast提示信息
     *
     * @param msg
     */
    void showToast(String msg);

    /**
     * 关闭对话框
     */
    void dismissLoading();
}
