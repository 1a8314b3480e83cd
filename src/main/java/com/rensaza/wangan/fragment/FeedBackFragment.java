/*
 * Shows a single-field feedback form and sends its text to the server. onCreateView inflates the
 * layout and points the shared top bar at this screen. It registers back and send handlers on the
 * host activity rather than on this fragment's views. Send trims the input and rejects empty text
 * with a toast. Otherwise it passes the text and the current user's name to userViewModel and
 * reports success or failure from the returned JSON.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.ui.user.MySelfFragment;
import com.rensaza.wangan.databinding.FragmentFeedBinding;

public class FeedBackFragment extends BaseFragment {
    FragmentFeedBinding binding;

    public static FeedBackFragment newInstance() {
        Bundle args = new Bundle();
        FeedBackFragment fragment = new FeedBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        binding.setHint("请输入内容");
        topBar.setTitle("意见反馈");
        btnRight.setText("发送");
        btnLeft.setVisibility(View.VISIBLE);
        // Back goes to the MySelfFragment from the ui.user package, built through its Kotlin
        // Companion factory and opened with addFragment.
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                FeedBackFragment.this.addFragment(MySelfFragment.Companion.newInstance());
            }
        });
        mActivity.setOnToolBarRightClickListener(new MainActivity.OnToolBarRightClickListener() {
            @Override
            public void onRightClick() {
                // Trimming first means input made only of spaces counts as empty and is never
                // sent.
                String feedbackContent = binding.feedbackContentEt.getText().toString().trim();
                if (TextUtils.isEmpty(feedbackContent)) {
                    ToastUtils.showShort("还没有填写您的宝贵建议");
                    return;
                }
                // The result is observed with this fragment as lifecycle owner, so the toast is
                // delivered only while the fragment is at least started.
                userViewModel.commitSuggestion(FeedBackFragment.this, feedbackContent, getUser().getName()).observe(FeedBackFragment.this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        JSONObject objectValue = JSON.parseObject(s);
                        // Success is a status string of "0"; any other value, such as "1", shows
                        // the failure toast.
                        if (objectValue.getString("status").equals("0")) {
                            ToastUtils.showShort("感谢您的建议,我们会很快完善");
                        } else {
                            ToastUtils.showShort("提交失败");
                        }
                    }
                });
            }
        });
        return binding.getRoot();
    }

    protected int getLayoutId() {
        return R.layout.fragment_feed;
    }
}
