package com.rensaza.wangan.fragment;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

// 点击完成按钮时的监听
@NBSInstrumented
class ConstructReasonFragment$2 implements View.OnClickListener {
    final ConstructReasonFragment this$0;

    ConstructReasonFragment$2(ConstructReasonFragment fragment) {
        this.this$0 = fragment;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String constructionReason = this.this$0.binding.etConstructReason.getText().toString();
        // With no listener set, the click does nothing, not even the empty-input toast. The dialog
        // stays open until a non-empty reason has been handed to the listener.
        if (this.this$0.listener != null) {
            if (StringUtils.isEmpty(constructionReason)) {
                ToastUtils.showShort("填写施工说明");
            } else {
                this.this$0.listener.onEditFinish(constructionReason);
                this.this$0.dismiss();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
