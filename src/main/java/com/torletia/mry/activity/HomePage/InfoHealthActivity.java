/*
 * Health detail screen that inflates its layout in onCreate and, in initView, loads one fixed
 * remote picture into the bound image view; it reads no intent data.
 */
package com.torletia.mry.activity.HomePage;

import android.net.Uri;
import android.os.Bundle;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <pre>
 * desc   ${健康详情页}
 * </pre>
 */
public class InfoHealthActivity extends BaseActivity {
    @Bind(R.id._img) SimpleDraweeView mImage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_health);
    }

    @Override protected void initView() {
        // The address is a constant, so every instance shows the same picture.
        mImage.setImageURI(Uri.parse("http://img.article.pchome.net/00/35/62/34/pic_lib/wm/Zhiwu37.jpg"));
    }
}
