/*
 * Vertical list row for a friend entry: a grey tip strip above a horizontal line holding an avatar
 * and a name. Every constructor calls init, which builds the whole child tree in code, sizing
 * text, padding and avatar from MedicalView's static margin values. setData then fills the row
 * from a ReqFriendModel.
 */
package com.torletia.mry.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.mry.R;
import com.torletia.mry.model.ReqFriendModel;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConstactsView extends LinearLayout {

    TextView mTitleView;
    SimpleDraweeView mIcon ;

    TextView mTipView;

    public ConstactsView(Context context) {
        super(context);
        init(context);
    }

    public ConstactsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConstactsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConstactsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * setData relies on mTipView, mIcon and mTitleView all being created here.
     */
    private void init(Context context) {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

         mTipView = new TextView(context);
        mTipView.setTextColor(0xFF333333);
        // marginParent serves both as the tip's pixel text size and as its side padding.
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MedicalView.marginParent);
        mTipView.setPadding(MedicalView.marginParent, MedicalView.marginSpace, MedicalView.marginParent,
                MedicalView.marginSpace);
        mTipView.setBackgroundColor(0xFFbfbfbf);
        addView(mTipView);

        LinearLayout ll = new LinearLayout(context);

        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOrientation(HORIZONTAL);

        // One avatar drawable serves as both placeholder and failure image, center-cropped, with a
        // 300 ms fade when the loaded image arrives.
        Drawable defaultAvatar = getContext().getResources().getDrawable(R.mipmap.default_avatar);
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(defaultAvatar, ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(defaultAvatar, ScalingUtils.ScaleType.CENTER_CROP);
        mIcon = new SimpleDraweeView(getContext());
        mIcon.setId(android.R.id.icon);
        mIcon.setHierarchy(hierarchyBuilder.build());
        // The avatar is a square four times marginParent on each side, separated from the name by
        // marginSpace.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(4 * MedicalView.marginParent,
                4 * MedicalView.marginParent);
        params.rightMargin = MedicalView.marginSpace;
        ll.addView(mIcon,params);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xFF333333);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MedicalView.marginParent);
        ll.addView(mTitleView);

        addView(ll);

    }

    /**
     * The tip text is cleared on each bind, so the strip shows only its padding and background.
     * The avatar address is built from getImgHead and loaded by the drawee view through
     * setImageURI.
     */
    public void setData(ReqFriendModel model){
        mTipView.setText("");
        mIcon.setImageURI(Uri.parse("http://images.example/"+model.getImgHead()+"@240w"));
        mTitleView.setText(model.getName());
    }

}
