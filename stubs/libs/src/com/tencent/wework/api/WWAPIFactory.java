// Stand-in for the WeCom (企业微信) SDK: there is no WeCom app to hand a sign-in request to, so every request fails.
package com.tencent.wework.api;

import android.content.Context;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {
    /**
     * The context is ignored in this stub, unlike the WeCom SDK, which uses it to reach the WeCom
     * app.
     */
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            private String schema;

            @Override
            public void registerApp(String schema) {
                this.schema = schema;
            }

            @Override
            public void unregisterApp() {
                schema = null;
            }

            @Override
            public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = WWAuthMessage.ERR_FAIL;
                resp.schema = schema;
                if (message instanceof WWAuthMessage.Req) resp.state = ((WWAuthMessage.Req) message).state;
                if (handler != null) handler.handleResp(resp);
                return false;
            }
        };
    }
}
