package com.rensaza.wangan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

// 点击取消按钮时的监听
@NBSInstrumented
class ConstructReasonFragment$1 implements View.OnClickListener {
    final ConstructReasonFragment this$0;

    ConstructReasonFragment$1(ConstructReasonFragment fragment) {
        this.this$0 = fragment;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The listener is only notified and the dialog only dismissed when a listener is set; with
        // no listener the click does nothing.
        if (this.this$0.listener != null) {
            this.this$0.listener.onEditCancel();
            this.this$0.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
