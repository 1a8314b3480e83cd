// Stand-in for the WeCom (企业微信) SDK, a sign-in service that cannot be reached here: only the members this app calls.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    void registerApp(String schema);

    void unregisterApp();

    /** The stand-in never signs in: the handler is answered with a failed result and false is returned. */
    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
