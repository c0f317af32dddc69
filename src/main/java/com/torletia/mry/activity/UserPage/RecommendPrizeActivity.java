/*
 * Shows the user's invitation code and lets them share it or open the list of people who used it.
 * The constructor fills a three-slot array of share contents, and initView writes the code into
 * those slots and into the view. submit opens the share board, and the board listener picks a slot
 * by platform and starts the share; the result listener reports the outcome as a short message.
 * Contents are read only when a platform is picked, so with an empty code the blank ShareContent
 * objects are what gets sent.
 */
package com.torletia.mry.activity.UserPage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.BaseApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class RecommendPrizeActivity extends BaseActivity {

    @Bind(R.id.icodeView)
    AppCompatTextView mICodeView;

    /**
     * Slot 0 carries a title, text, link and logo image; slots 1 and 2 carry only text, with the
     * code and link written inside it.
     */
    private ShareContent[] contents = new ShareContent[3];
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showMsg(" 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showMsg(" 分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showMsg(" 分享取消");
        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // WEIXIN_CIRCLE, SINA and QZONE use slot 2, WEIXIN uses slot 1, and QQ and every other
            // platform use slot 0.
            switch (share_media) {
                case WEIXIN_CIRCLE:
                    new ShareAction(RecommendPrizeActivity.this).setPlatform(share_media)
                            .setCallback(umShareListener)//回调监听器
                            .setShareContent(contents[2]).share();
                    break;

                case SINA:
                case QZONE:
                    new ShareAction(RecommendPrizeActivity.this).setPlatform(share_media)
                            .setCallback(umShareListener)//回调监听器
                            .setShareContent(contents[2]).share();
                    break;

                case WEIXIN:
                    new ShareAction(RecommendPrizeActivity.this).setPlatform(share_media)
                            .setCallback(umShareListener)//回调监听器
                            .setShareContent(contents[1]).share();
                    break;

                case QQ:
                    new ShareAction(RecommendPrizeActivity.this).setPlatform(share_media)
                            .setCallback(umShareListener)//回调监听器
                            .setShareContent(contents[0]).share();
                    break;

                default:
                    new ShareAction(RecommendPrizeActivity.this).setPlatform(share_media)
                            .setCallback(umShareListener)//回调监听器
                            .setShareContent(contents[0]).share();
                    break;
            }
        }
    };

    /**
     * Built during field initialization, after contents and shareBoardlistener are set. The
     * constructor body that fills the array runs afterwards, which works because the listener
     * reads the slots only when a platform is tapped.
     */
    private ShareAction shareAction =new ShareAction(this).setDisplayList(BaseApplication.displaylist)
            .setShareboardclickCallback(shareBoardlistener);

    public RecommendPrizeActivity() {
        contents[0] = new ShareContent();
        contents[1] = new ShareContent();
        contents[2] = new ShareContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_prize);
    }

    @Override
    protected void initView() {
        String icode = getIntent().getStringExtra("icode");
        // With a null or empty code nothing is set. The view shows the code upper-cased, for
        // example "ab12" as "AB12", while the share texts use it as received.
        if (!TextUtils.isEmpty(icode)) {
            mICodeView.setText(icode.toUpperCase());
            Bitmap resource = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            contents[0].mTitle = "邀请码\"" + icode + "\"";
            contents[0].mText = "下载“医小蜜”App，能让您结交身边最知心的好大夫！医路有你，一路有我，时光不老，我们不散！！";
            contents[0].mTargetUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.torletia.mry";
            contents[0].mMedia = new UMImage(mContext, resource);

            contents[1].mText = "下载“医小蜜”App，能让您结交身边最知心的好大夫！医路有你，一路有我，时光不老，我们不散！邀请码 \"" + icode + "\"下载：http://a.app.qq.com/o/simple.jsp?pkgname=com.torletia.mry";
            contents[2].mText = "下载“医小蜜”App，能让您结交身边最知心的好大夫！医路有你，一路有我，时光不老，我们不散！邀请码 \"" + icode + "\"下载：http://a.app.qq.com/o/simple.jsp?pkgname=com.torletia.mry";
        }
    }

    @OnClick(R.id.actionBarMenuText)
    public void click() {
        // Passes this screen's whole extras bundle on, so the "icode" extra reaches
        // InvitedPeopleActivity.
        readyGo(InvitedPeopleActivity.class, getIntent().getExtras());
    }

    @OnClick(R.id.submit)
    public void submit() {
        shareAction.open();
    }
}
