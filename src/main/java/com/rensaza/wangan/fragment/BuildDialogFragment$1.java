package com.rensaza.wangan.fragment;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.livedata.BuildLiveData;
import com.rensaza.wangan.model.Message;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuildDialogFragment$1 implements View.OnClickListener {
    final /* synthetic */ BuildDialogFragment this$0;

    BuildDialogFragment$1(BuildDialogFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.this$0.getSelectedFloorList(this.this$0.adapter.getData()).isEmpty()) {
            ToastUtils.showShort("请选择要去的楼层");
            this.this$0.isClickSure = false;
        } else if (this.this$0.selectedFloorNum + this.this$0.getSelectedFloorExceptOneFloorList(this.this$0.adapter.getData()).size() > 4) {
            ToastUtils.showShort("不能超过4层");
        } else {
            this.this$0.isClickSure = true;
            Message message = new Message();
            message.setBuildItems(this.this$0.getSelectedFloorList(this.this$0.adapter.getData()));
            message.setTag(this.this$0.tag);
            message.setCancel(true);
            BuildLiveData.getInstance().setValue(message);
            this.this$0.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
