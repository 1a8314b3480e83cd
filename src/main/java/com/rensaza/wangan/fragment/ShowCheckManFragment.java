/*
 * Wraps a name-entry layout in a dialog and implements LoadingView, so the confirm handler can
 * show a blocking progress HUD and toasts while the server check runs. The callback is stored only
 * by the three-argument show, and a plain show(manager, tag) leaves it null.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.rensaza.wangan.LoadingView;
import com.rensaza.wangan.databinding.CheckmanAddPopupLayoutBinding;
import com.rensaza.wangan.viewmodel.UserViewModel;

/**
 * Asks for the checker's name. The name is checked with the server for the user named by the tag
 * given to show (CheckManClickListener) and, when accepted, handed to the OnCheckCallback.
 */
public class ShowCheckManFragment extends DialogFragment implements LoadingView {
    CheckmanAddPopupLayoutBinding binding;
    UserViewModel userViewModel;
    OnCheckCallback checkCallback;
    private KProgressHUD kProgressHUD;

    public interface OnCheckCallback {
        void checkSuccess(String checkMan);
    }

    public static ShowCheckManFragment newInstance() {
        return new ShowCheckManFragment();
    }

    public void show(FragmentManager manager, String tag, OnCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CheckmanAddPopupLayoutBinding.inflate(inflater, container, false);
        // Scoped to this fragment, so it is cleared with this dialog rather than shared with the
        // host activity.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        binding.addCheckmanConfirmBtn.setOnClickListener(new CheckManClickListener(this));
        binding.addCheckmanCancleBtn.setOnClickListener(new DismissClickListener(this));
        return binding.getRoot();
    }

    @Override
    public void showLoading(String... messages) {
        // Created on first use and then reused; setCancellable(false) keeps the user from closing
        // it, so dismissLoading must be called to remove it.
        if (kProgressHUD == null) kProgressHUD = KProgressHUD.create(getActivity()).setCancellable(false);
        // With no message the default label is used, and messages after the first are ignored.
        kProgressHUD.setLabel(messages.length > 0 ? messages[0] : "加载中...").show();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void dismissLoading() {
        if (kProgressHUD != null && kProgressHUD.isShowing()) kProgressHUD.dismiss();
    }
}
