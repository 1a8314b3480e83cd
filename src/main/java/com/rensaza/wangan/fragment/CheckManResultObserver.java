/*
 * Parses the JSON reply to a reviewer check. Only when both status and isChecker are "0" does it
 * pass the typed name to the fragment's check callback and close the dialog. Any other reply
 * leaves the dialog open with a toast, so the user can correct the name and try again.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;

class CheckManResultObserver implements Observer<String> {

    final CheckManClickListener clickListener;
    final String checkMan;

    CheckManResultObserver(CheckManClickListener clickListener, String checkMan){
        this.clickListener = clickListener;
        this.checkMan = checkMan;
    }

    @Override
    public void onChanged(@Nullable String data) {
        JSONObject result = JSON.parseObject(data);
        if (result.getString("status").equals("0")){
            if (result.getString("isChecker").equals("0")){
                clickListener.fragment.checkCallback.checkSuccess(checkMan);
                clickListener.fragment.dismiss();
            }else {
                ToastUtils.showShort("审核人不存在");
            }
        }else {
            // A failed status shows the server's errMsg text unchanged.
            ToastUtils.showShort(result.getString("errMsg"));
        }
    }
}
