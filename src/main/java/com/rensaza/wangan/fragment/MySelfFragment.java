/*
 * Shows the signed-in user's name and a list of setting rows, and reacts to app update results.
 * onCreateView wires every row to this fragment's onClick and observes the shared UpdateLiveData.
 * A tap on the update row sets isShowLoading and asks the activity to check the version. The next
 * result then shows a dialog or toast, while results at other times only mark badges. Other rows
 * push a fragment or open a page in the browser.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.R;
import com.rensaza.wangan.databinding.FragmentMyselfBinding;
import com.rensaza.wangan.livedata.UpdateLiveData;
import com.rensaza.wangan.utils.ApkUpdateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MySelfFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MySelfFragment";
    FragmentMyselfBinding binding;
    ApkUpdateUtil apkUpdateUtil;
    /**
     * True only between a tap on software update and the next update result, so that result is
     * shown to the user; other results only touch badges.
     */
    boolean isShowLoading = false;

    public static MySelfFragment newInstance() {
        Bundle args = new Bundle();
        MySelfFragment fragment = new MySelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        btnLeft.setVisibility(View.GONE);
        btnRight.setText("");
        topBar.setTitle("个人信息");
        binding.userNameView.setText(getUser().getName());
        binding.historyLayout.setOnClickListener(this);
        binding.aboutSoftwareLayout.setOnClickListener(this);
        binding.aboutUpdateLayout.setOnClickListener(this);
        binding.softwareUpdateLayout.setOnClickListener(this);
        binding.clearCacheLayout.setOnClickListener(this);
        binding.feedbackLayout.setOnClickListener(this);
        //下载页面
        binding.downloadLayout.setOnClickListener(this);
        binding.exitLayout.setOnClickListener(this);
        binding.selfMsgLayout.setOnClickListener(this);
        apkUpdateUtil = new ApkUpdateUtil(getActivity());
        binding.softwareUpdateTv.setText(String.format("软件更新(当前版本：%s)", AppUtils.getAppVersionName()));
        // LiveData replays its latest value when observing starts, so this callback can receive a
        // result nobody tapped for; isShowLoading is what separates the two cases.
        UpdateLiveData.getInstance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                JSONObject updateInfo = JSON.parseObject(s);
                if ("0".equals(updateInfo.getString("status"))) {
                    // A negative compareVersion result is taken as the installed version being
                    // older. The row badge and the bottom-bar dot are shown even without a tap.
                    int ret = ApkUpdateUtil.compareVersion(AppUtils.getAppVersionName(), updateInfo.getString("version"));
                    if (ret < 0) {
                        binding.softwareUpdateTv.showCirclePointBadge();
                        // The tab index depends on user type: type "4" marks tab 1, and any other
                        // type marks tab 2.
                        mActivity.binding.tlBottom.showDot("4".equals(getUser().getUserType()) ? 1 : 2);
                        if (isShowLoading) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("版本更新");
                            builder.setCancelable(false);
                            // The positive button opens the url from the response in whichever app
                            // handles ACTION_VIEW.
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new  Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(updateInfo.getString("url")));
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        // With no newer version, badges are cleared only after a tap; a background
                        // result leaves them as they were.
                        if (isShowLoading) {
                            ToastUtils.showShort("暂无新版本");
                            mActivity.binding.tlBottom.hideMsg("4".equals(getUser().getUserType()) ? 1 : 2);
                            binding.softwareUpdateTv.hiddenBadge();
                        }
                    }
                } else {
                    if (updateInfo.containsKey("errMsg")){
                        ToastUtils.showShort(updateInfo.getString("errMsg"));
                    }
                }
                // Reset on every result, errors included, so one tap produces at most one dialog
                // or toast.
                isShowLoading = false;
            }
        });
        return binding.getRoot();
    }

    protected int getLayoutId() {
        return R.layout.fragment_myself;
    }

    /**
     * Each case pushes a new fragment, starts a version check or opens a page. The click trace
     * enter and exit calls bracket every branch.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            //个人信息
            case R.id.self_msg_layout:
                addFragment(PassWordEditFragment.newInstance());
                break;
            //关于软件
            case R.id.about_software_layout:
                addFragment(SoftInfoFragment.newInstance());
                break;
            //关于更新
            case R.id.about_update_layout:
                addFragment(SoftUpdateFragment.newInstance());
                break;
            //软件更新
            case R.id.software_update_layout:
                // The flag is set before checkVersion so that the result arriving through
                // UpdateLiveData is handled as a requested one.
                isShowLoading = true;
                mActivity.checkVersion();
                break;
            //意见反馈
            case R.id.feedback_layout:
                addFragment(FeedBackFragment.newInstance());
                break;
            //下载页面
            case R.id.download_layout:
                // Appending the current time as a query string makes each opened address
                // different.
                String url = "https://download.example/app/todownload.html?"+System.currentTimeMillis();
                Intent intent = new  Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
