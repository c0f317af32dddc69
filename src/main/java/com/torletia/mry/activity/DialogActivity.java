/*
 * Shows a push message passed as JSON in the body extra. It rebuilds a UMessage, reports the click
 * to Umeng and shows a non-cancelable dialog with the message text. When the message's extras
 * contain msgType, confirming also posts a UmengEvent on the EventBus, and in every case
 * dismissing the dialog backs out of this activity.
 */
package com.torletia.mry.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.UmengEvent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public class DialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String message = getIntent().getStringExtra("body");
            // With an empty or missing body nothing is shown, and a body that is not valid JSON
            // throws and is only logged.
            if (!TextUtils.isEmpty(message)) {
                UMessage msg = new UMessage(new JSONObject(message));
                // 上报自定义消息的点击
                UTrack.getInstance(mContext).trackMsgClick(msg);
                Map<String, String> extra = msg.extra;
                final AlertDialog dialog;
                if (extra != null && extra.containsKey("msgType")) {
                    dialog = new AlertDialog
                            .Builder(DialogActivity.this)
                            .setTitle("消息提示")
                            .setMessage(msg.text)
                            .setCancelable(false)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventBus.getDefault().post(new UmengEvent());
                                }
                            }).create();
                } else {
                    dialog = new AlertDialog
                            .Builder(DialogActivity.this)
                            .setTitle("消息提示")
                            .setMessage(msg.text)
                            .setCancelable(false)
                            .setPositiveButton("确认", null).create();
                }
                // The dialog cannot be cancelled, so it is dismissed through the confirm button,
                // which ends the activity through onBackPressed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onBackPressed();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All the work happens in onCreate, so nothing is set up here.
     */
    @Override
    protected void initView() {

    }
}
