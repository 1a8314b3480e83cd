// Stand-in for the WeCom (企业微信) SDK: the sign-in request and its result, with the fields this app reads and writes.
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = -1;
    public static final int ERR_FAIL = 1;

    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;
    }

    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
        public String state;
        public String schema;
    }
}
