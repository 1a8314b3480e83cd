/*
 * Reads the reviewer name typed into a ShowCheckManFragment and, if it is not empty, asks the
 * fragment's user view model to verify it. The fragment's tag goes along with the request, and the
 * reply is handled by a CheckManResultObserver tied to the fragment's lifecycle.
 */
package com.rensaza.wangan.fragment;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CheckManClickListener implements View.OnClickListener {

    final ShowCheckManFragment fragment;

    CheckManClickListener(ShowCheckManFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String checkMan = fragment.binding.addedCheckManTv.getText().toString();
        // An empty name never reaches the server; a toast is shown instead.
        if (!StringUtils.isEmpty(checkMan)){
            fragment.userViewModel.checkCheckMan(fragment,checkMan,fragment.getTag()).observe(fragment, new CheckManResultObserver(this,checkMan));
        }else {
            ToastUtils.showShort("审核人不能为空");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
