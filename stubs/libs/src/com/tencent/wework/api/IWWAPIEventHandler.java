// Stand-in for the WeCom (企业微信) SDK: the callback that receives a sign-in result.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage message);
}
