/*
 * Shows the signed-in user's avatar and name and draws a QR code that encodes HEADER followed by
 * the user's phone number. The code is square, and its side is a width-scaled size from
 * DensityUtil.
 */
package com.torletia.mry.activity.MomentsPage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.widget.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.neu.qrcode.util.Utils;

public class QrcodeActivity extends BaseActivity {


    /**
     * The prefix of the QR payload. A phone value "123" becomes the payload "mry_123".
     */
    public static final String HEADER ="mry_";

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.userAvatar)
    SimpleDraweeView mUserAvatar;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.picture)
    AppCompatImageView mPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode);
    }

    @Override
    protected void initView() {

        User user = UserHelper.getInstance().getOnLineUser();

        mUserAvatar.setImageURI(Uri.parse("http://images.example/" + user.getAvatar()
                + "@240w"));

        mName.setText(user.getName());

        String qrcode = HEADER+user.getPhone();

        // 二维码
        Bitmap bitmap = Utils.createQRImage(qrcode, DensityUtil.getPercentWidthSize(456),
                DensityUtil.getPercentWidthSize(456));

        mPicture.setImageBitmap(bitmap);

    }
}
