/*
 * Closes a ShowConfirmSendFragment without calling its confirm callback. The dismiss is wrapped in
 * the trace engine's enter and exit calls, so the click is recorded like the others in this
 * package.
 */
package com.rensaza.wangan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final ShowConfirmSendFragment fragment;

    CancelClickListener(ShowConfirmSendFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        fragment.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
