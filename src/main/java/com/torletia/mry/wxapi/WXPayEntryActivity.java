/*
 * Entry screen for WeChat pay results. Each launch, first or repeated, passes the intent to the
 * SDK, which reports to onResp, and the screen then finishes without showing anything. A pay
 * response becomes a PayEvent on the default EventBus, with isOk true only for ERR_OK; other
 * response types are dropped.
 */
package com.torletia.mry.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvedex.Keyswx;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat hands its answer to a pay request to this screen; the answer goes on as a PayEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static class PayEvent {
        public boolean isOk;

        public PayEvent(boolean isOk) {
            this.isOk = isOk;
        }
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Keyswx.APP_ID, false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayEvent(resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
    }
}
