/*
 * Checks the version reported by the server against the installed app and, when the server's is
 * newer, takes the user through downloading and installing the APK. update observes the check from
 * UserViewModel, compares the versions with compareVersion and opens showDialog. Confirming that
 * dialog calls downLoadApk, which requests storage permission, downloads with FileDownloader and
 * then launches the system installer. One ProgressDialog, built in the constructor, is shared by
 * every listener callback: it is shown on pending and dismissed on completion, pause or error. All
 * UI work is tied to the FragmentActivity given at construction.
 */
package com.rensaza.wangan.utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.ConstantValue;
import com.rensaza.wangan.LoadingView;
import com.rensaza.wangan.viewmodel.UserViewModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class ApkUpdateUtil {
    private static final String TAG = "ApkUpdateUtil";
    /**
     * Owner used for the dialogs, LiveData observation, the ViewModel lookup and starting the
     * installer.
     */
    private FragmentActivity activity;
    private UserViewModel viewModel;
    /**
     * Horizontal, non-cancelable dialog reused across downloads; the user cannot dismiss it, so
     * only the download listener callbacks close it.
     */
    private ProgressDialog mProgressDialog;
    RxPermissions rxPermissions;

    public ApkUpdateUtil(FragmentActivity activity) {
        this.rxPermissions = new RxPermissions(activity);
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("正在下载");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        this.activity = activity;
        // ViewModelProviders.of(activity) returns the activity-scoped UserViewModel, the same
        // instance other code in that activity receives.
        viewModel = ViewModelProviders.of(activity).get(UserViewModel.class);
    }

    /**
     * Only the length of the varargs flag matters: passing any boolean, even false, marks a manual
     * check that toasts when no newer version exists, while a call with no flag stays silent.
     */
    public void update(LoadingView loadingView, boolean... manual) {
        viewModel.checkVersion(loadingView).observe(activity, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                // Status "0" means the check succeeded; any other status shows the server's msg
                // field as a toast.
                if (jsonObject.getString("status").equals("0")) {
                    String version = jsonObject.getString("version");
                    String localVersion = AppUtils.getAppVersionName();
                    String downleadUrl = jsonObject.getString("downloadURL");
                    String update = jsonObject.getString("update");
                    // Only a strictly greater remote version prompts; an update field of "1" makes
                    // the dialog forced. The address handed on is ConstantValue.APK_DOWNLOAD_URL.
                    if (compareVersion(version, localVersion) > 0) {
                        showDialog(ConstantValue.APK_DOWNLOAD_URL, "1".equals(update));
                    } else if (manual.length > 0) {
                        ToastUtils.showShort("暂无新版本");
                    }

                } else {
                    ToastUtils.showShort(jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * Compares dotted version strings segment by segment and returns negative, zero or positive,
     * as compareTo does. The shorter string is padded with "0", so "1.2" equals "1.2.0". "1.10"
     * against "1.9" compares 10 with 9 as numbers and returns positive. Segments are trimmed
     * before comparing.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                // Parsing as Long lets segments beyond int range still compare numerically; if
                // either side is not a number, both are compared as strings, so "1.2b" against
                // "1.2a" returns positive.
                c = Long.valueOf(p).compareTo(Long.valueOf(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * The dialog cannot be closed by back or outside touch, and the cancel button is added only
     * when not forced, so a forced prompt closes only by confirming, which starts the download.
     */
    private void showDialog(String downUrl, boolean force) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("版本更新");
        dialog.setCancelable(false);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk(downUrl);
            }
        });
        if (!force) {
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void downLoadApk(String url) {
        // RxPermissions asks for WRITE_EXTERNAL_STORAGE first; if it is denied, a toast is shown
        // and nothing is downloaded.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // Adding the current time in milliseconds gives each download a new .apk name
                    // in the external storage root instead of overwriting an older file.
                    String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wangan" + System.currentTimeMillis() + ".apk";
                    FileDownloader.getImpl().create(url)
                            .setPath(savePath)
                            .setListener(new FileDownloadListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    mProgressDialog.show();
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    // Progress and max are both raw byte counts from
                                    // FileDownloader.
                                    mProgressDialog.setProgress(soFarBytes);
                                    mProgressDialog.setMax(totalBytes);
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    mProgressDialog.dismiss();
                                    File file = new File(task.getPath());
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = FileProvider.getUriForFile(
                                                activity,
                                                "com.rensaza.wangan.fileProvider", file);
                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                    } else {
                                        // Only the pre-N branch sets NEW_TASK, and setFlags
                                        // replaces any flags set earlier.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                    }
                                    activity.startActivity(intent);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    // A pause or an error closes the progress dialog and shows a
                                    // toast; nothing here retries or resumes the download.
                                    ToastUtils.showShort("文件暂停下载");
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    Log.d(TAG, "error() called with: task = [" + task + "], e = [" + e + "]");
                                    ToastUtils.showShort("文件下载出错");
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {
                                    Log.d(TAG, "warn() called with: task = [" + task + "]");
                                }
                            }).start();
                } else {
                    ToastUtils.showShort("请打开sd卡权限");
                }
            }
        });
    }
}
