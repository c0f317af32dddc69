// Stand-in for the WeChat SDK's BaseReq: a request sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();

    /** Whether the request carries everything WeChat needs. */
    public abstract boolean checkArgs();
}
