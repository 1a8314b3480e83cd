// Stand-in for the WeCom (企业微信) SDK: base type of requests and responses.
package com.tencent.wework.api.model;

public class BaseMessage {
}
