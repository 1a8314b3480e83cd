/*
 * Closes a ShowCheckManFragment without verifying any reviewer, so the fragment's check callback
 * is never called on this path. Trace-engine calls bracket the dismiss.
 */
package com.rensaza.wangan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {

    final ShowCheckManFragment fragment;

    DismissClickListener(ShowCheckManFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        fragment.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
