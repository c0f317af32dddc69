// Stand-in for Umeng share's ShareAction: a platform dialog, then Android's share intent (ACTION_SEND via a chooser).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareContent content;
    private SHARE_MEDIA[] displayList;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareContent(ShareContent content) {
        this.content = content;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = displayList[i].label;
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only hands the tapped platform to the board listener; without a listener,
                // Umeng's board shares to that platform itself.
                boardListener.onclick(new SnsPlatform(), displayList[which]);
            }
        }).show();
    }

    public void share() {
        String text = content.mText;
        if (!TextUtils.isEmpty(content.mTargetUrl)
                && (text == null || !text.contains(content.mTargetUrl))) {
            text = text == null ? content.mTargetUrl : text + "\n" + content.mTargetUrl;
        }
        if (TextUtils.isEmpty(text)) {
            callback.onError(platform, new IllegalArgumentException("nothing to share"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(content.mTitle)) {
            send.putExtra(Intent.EXTRA_SUBJECT, content.mTitle);
        }
        try {
            activity.startActivity(Intent.createChooser(send, platform.label));
        } catch (ActivityNotFoundException e) {
            callback.onError(platform, e);
            return;
        }
        // Reports success once the chooser starts, whereas Umeng calls onResult after the platform
        // returns; onCancel is never called here.
        callback.onResult(platform);
    }
}
