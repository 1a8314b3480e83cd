/*
 * Shows a two-button confirmation layout. The callback passed to the three-argument show is kept
 * in a field for the button listeners, while a plain show(manager, tag) leaves it null.
 */
package com.rensaza.wangan.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensaza.wangan.databinding.VisitorConfirmPopupLayoutBinding;

/**
 * Asks whether to send the reservation; confirming runs the OnConfirmSendCallback given to show.
 */
public class ShowConfirmSendFragment extends DialogFragment {
    VisitorConfirmPopupLayoutBinding binding;
    OnConfirmSendCallback onConfirmSendCallback;

    public interface OnConfirmSendCallback {
        void onConfirmSend();
    }

    public static ShowConfirmSendFragment newInstance() {
        return new ShowConfirmSendFragment();
    }

    /**
     * Stores the callback before showing, so it is in place by the time onCreateView wires the
     * buttons.
     */
    public void show(FragmentManager manager, String tag, OnConfirmSendCallback callback) {
        onConfirmSendCallback = callback;
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VisitorConfirmPopupLayoutBinding.inflate(inflater, container, false);
        // Each listener is given this fragment itself.
        binding.visitorConfirmBtn.setOnClickListener(new ConfirmSendClickListener(this));
        binding.visitorCancleBtn.setOnClickListener(new CancelClickListener(this));
        return binding.getRoot();
    }
}
