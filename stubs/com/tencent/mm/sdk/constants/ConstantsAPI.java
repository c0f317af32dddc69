// Stand-in for the WeChat SDK's ConstantsAPI: the command type of a pay request and its answer.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
