// Stand-in for WeChat's WXAPIFactory (billing): pay answers -2 (cancelled) via WXPayEntryActivity unless a test sets
// paid; a paid order is notified, as WeChat notifies the merchant, to pay/notify of the server that mry.service names.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static volatile boolean answerPaid;

    /** Test hook: nothing in the app calls it. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * appId and checkSignature go unused here, while the SDK uses them to identify the app and to
     * verify WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (!req.checkArgs()) {
                    return false;
                }
                final Intent intent = new Intent()
                        .setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, answerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                if (answerPaid) {
                    notifyPaid((PayReq) req);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        app.startActivity(intent);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
                        intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)));
                return true;
            }
        };
    }

    /** WeChat's notice to the merchant's server: the order (its prepay id) and its signature, paid. */
    private static void notifyPaid(PayReq req) {
        String service = System.getProperty("mry.service");
        if (service == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(service + "pay/notify").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // WeChat's own payment notice is an XML body with many more fields, signed by WeChat;
            // this form post carries only three, giving the prepay id as out_trade_no and
            // resending the client's sign.
            out.write(("result_code=SUCCESS&out_trade_no=" + URLEncoder.encode(req.prepayId, "UTF-8")
                    + "&sign=" + URLEncoder.encode(req.sign, "UTF-8")).getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException ignored) {
        }
    }
}
