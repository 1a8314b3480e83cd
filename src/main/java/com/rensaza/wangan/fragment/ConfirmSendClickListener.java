/*
 * Handles the confirm button of a ShowConfirmSendFragment by calling the fragment's onConfirmSend
 * callback and then dismissing it. Trace-engine enter and exit calls bracket both steps.
 */
package com.rensaza.wangan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ConfirmSendClickListener implements View.OnClickListener {
    final ShowConfirmSendFragment fragment;

    ConfirmSendClickListener(ShowConfirmSendFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        fragment.onConfirmSendCallback.onConfirmSend();
        fragment.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
