/*
 * Builds one grid cell in code: a square picture placed lower-left and a small delete icon
 * overlapping its top-right corner, hidden until it is shown. Sizes come from screen-width
 * fractions, with the picture width derived so that three cells share a row.
 */
package com.torletia.mry.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torletia.mry.R;
import com.torletia.mry.util.DensityUtil;

public class PhotoView extends FrameLayout {
    int marginSpace = DensityUtil.getPercentWidthSize(20);
    int editSize = DensityUtil.getPercentWidthSize(30);
    /**
     * Screen width minus two gaps and two edit sizes, split in three, less one edit size for the
     * icon overhang. For example, with a 1080 px screen, marginSpace 20 and editSize 30:
     * (1080-40-60)/3-30 = 326-30 = 296.
     */
    int iconSize = (DensityUtil.getInstance().getScreenWidth() - marginSpace * 2 - editSize * 2) / 3 - editSize;
    ImageView mEditView, mIcon;
    boolean isLast = false;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mIcon = new ImageView(context);
        mIcon.setId(android.R.id.icon);
        mIcon.setImageResource(R.drawable.fill_layer);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // The half-edit-size top and right margins leave room for the delete icon to stick out
        // past the picture's corner.
        iconParams.topMargin = iconParams.rightMargin = editSize / 2;
        addView(mIcon, iconParams);

        mEditView = new ImageView(context);
        mEditView.setId(android.R.id.edit);
        mEditView.setImageResource(R.mipmap.delet);
        LayoutParams editParams = new LayoutParams(editSize, editSize);
        // With no top margin and this left margin, the icon spans iconSize ± editSize/2 across and
        // 0 to editSize down, so its centre sits on the picture's top-right corner.
        editParams.leftMargin = iconSize - editSize / 2;
        addView(mEditView, editParams);
        mEditView.setVisibility(GONE);
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setImageURI(Uri uri) {
        mIcon.setImageURI(uri);
    }

    public void setEditGone() {
        mEditView.setVisibility(GONE);
    }

    public void setEditVisible() {
        mEditView.setVisibility(VISIBLE);
    }
}
