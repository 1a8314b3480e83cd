/*
 * Collects the construction reason for a reservation in a dialog. show stores the caller's
 * listener, onCreateView inflates the binding and wires both buttons, and each button handler
 * reads the listener and the binding through the fragment it was given. Confirm passes the entered
 * text to onEditFinish and closes the dialog; cancel calls onEditCancel and closes it. When no
 * listener was set, neither button does anything and the dialog stays open.
 */
package com.rensaza.wangan.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensaza.wangan.databinding.FragmentConstructReasonBinding;

/**
 * Asks for the construction reason of a reservation and hands it to the listener given to show.
 */
@NBSInstrumented
public class ConstructReasonFragment extends DialogFragment {
    FragmentConstructReasonBinding binding;
    OnConstructReasonEditListener listener;

    public interface OnConstructReasonEditListener {
        void onEditFinish(String constructReason);

        void onEditCancel();
    }

    public static ConstructReasonFragment newInstance() {
        return new ConstructReasonFragment();
    }

    /**
     * Stores the listener that both buttons report to. The plain show(manager, tag) leaves it
     * null, and then neither button reacts.
     */
    public void show(FragmentManager manager, String tag, OnConstructReasonEditListener listener) {
        this.listener = listener;
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because the confirm handler reads the edit text through
        // it.
        binding = FragmentConstructReasonBinding.inflate(inflater, container, false);
        binding.btnCancel.setOnClickListener(new ReasonCancelClickListener(this));
        binding.btnConfirm.setOnClickListener(new ReasonConfirmClickListener(this));
        return binding.getRoot();
    }

    // 点击取消按钮时的监听
    @NBSInstrumented
    class ReasonCancelClickListener implements View.OnClickListener {
        final ConstructReasonFragment fragment;

        ReasonCancelClickListener(ConstructReasonFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            // The enter and exit calls bracket the whole handler. No branch returns early, so the
            // exit call runs on every path.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (this.fragment.listener != null) {
                this.fragment.listener.onEditCancel();
                this.fragment.dismiss();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    // 点击完成按钮时的监听
    @NBSInstrumented
    class ReasonConfirmClickListener implements View.OnClickListener {
        final ConstructReasonFragment fragment;

        ReasonConfirmClickListener(ConstructReasonFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            String constructionReason = this.fragment.binding.etConstructReason.getText().toString();
            if (this.fragment.listener != null) {
                // An empty reason keeps the dialog open and shows a toast, so onEditFinish never
                // receives an empty text.
                if (StringUtils.isEmpty(constructionReason)) {
                    ToastUtils.showShort("填写施工说明");
                } else {
                    this.fragment.listener.onEditFinish(constructionReason);
                    this.fragment.dismiss();
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
