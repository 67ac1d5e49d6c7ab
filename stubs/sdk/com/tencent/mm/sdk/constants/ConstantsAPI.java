// Stand-in for the WeChat SDK's ConstantsAPI (not the real SDK): the command type of each request
// and its response (BaseReq.getType / BaseResp.getType).
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}
