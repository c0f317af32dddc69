/*
 * Builds a feed-style entry in code: an avatar square on the left and, beside it, a vertical
 * column holding the name, title, a content container and a bottom row with a time label and a
 * menu image. The constructor reads isUser, isSinglePicture, name, title and type from XML and
 * creates all children, so the setters only change text or images of existing views. setContent is
 * the only method that changes structure: it clears the content container and, for the picture
 * type, may add an image view.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import com.torletia.mry.R;
import com.torletia.mry.util.DensityUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

/**
 * 自定义基本样式
 */
public class MomentsView extends AutoLinearLayout {

    AppCompatImageView avatarView;
    AppCompatTextView nameView;
    AppCompatTextView titleView;
    AutoLinearLayout contentLayout;
    AppCompatImageView menuView;
    AppCompatTextView timeView;

    private boolean isUser;
    private boolean isSinglePicture;
    private int type;
    private int titleColor = Color.parseColor("#99000000");
    private int timeColor = Color.parseColor("#66000000");

    public MomentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are copied into fields and locals before recycle().
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MomentsView);
        isUser = a.getBoolean(R.styleable.MomentsView_isUser,false);
        isSinglePicture = a.getBoolean(R.styleable.MomentsView_isSinglePicture,false);
        String name = a.getString(R.styleable.MomentsView_name);
        String title = a.getString(R.styleable.MomentsView_title);
        // Defaults to 0, the picture type that setContent handles.
        type = a.getInt(R.styleable.MomentsView_type,0);
        a.recycle();

        // The same scaled padding is applied on all four sides.
        int padding = DensityUtil.getPercentWidthSize(16);
        setPadding(padding,padding,padding,padding);
        setOrientation(HORIZONTAL);
        avatarView = new AppCompatImageView(context);
        // The avatar is a square, both sides scaled from 80.
        LayoutParams avatarParams = new LayoutParams(DensityUtil.getPercentWidthSize(80),DensityUtil.getPercentWidthSize(80));
        addView(avatarView,avatarParams);

        AutoLinearLayout layout = new AutoLinearLayout(context,null);
        // Name, title, content and bottom row are stacked one under another.
        layout.setOrientation(VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(layout,layoutParams);

        nameView = new AppCompatTextView(context);
        nameView.setText(name);
        nameView.setTextColor(Color.BLUE);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // The percent-width size is already in pixels, so it is applied as PX and not scaled again.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.getPercentWidthSize(32));
        layout.addView(nameView);

        titleView = new AppCompatTextView(context);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.getPercentWidthSize(28));
        layout.addView(titleView);

        // Starts empty; setContent fills it.
        contentLayout = new AutoLinearLayout(context,null);
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layout.addView(contentLayout,contentLayoutParams);

        AutoLinearLayout bottomLayout = new AutoLinearLayout(context,null);
        bottomLayout.setOrientation(HORIZONTAL);

        timeView = new AppCompatTextView(context);
        timeView.setTextColor(timeColor);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.getPercentWidthSize(24));
        LayoutParams timeViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(timeView,timeViewParams);

        menuView = new AppCompatImageView(context);
        // The menu image has a fixed 36 by 24 box and shows a color resource cropped to fill it.
        LayoutParams menuViewParams = new LayoutParams(DensityUtil.getPercentWidthSize(36),DensityUtil.getPercentWidthSize(24));
        menuViewParams.gravity = Gravity.END;
        menuView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        menuView.setImageResource(R.color.deep_orange_300);
        bottomLayout.addView(menuView,menuViewParams);
        LayoutParams bottomLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layout.addView(bottomLayout,bottomLayoutParams);
    }

    public void setAvatar(String avatar){
        avatarView.setImageURI(Uri.parse(avatar));
    }

    public void setName(String name){
        nameView.setText(name);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setTime(String time){
        timeView.setText(time);
    }

    /**
     * 设置内容，类型： 0==图片
     * @param type
     * @param pictures
     */
    public void setContent(int type, ArrayList<String> pictures){
        // Types outside 0..1 return before anything changes, so the current content and stored
        // type stay as they were.
        if(type >=0 && type<=1 ){
            this.type =type;
        }else {
          return;
        }

        // Cleared for every accepted type; type 1 has no case below, so it leaves the container
        // empty.
        contentLayout.removeAllViews();
        switch (type){
            case 0:
                // A null or empty list also leaves the container empty, with isSinglePicture
                // unchanged.
                if(pictures == null || pictures.isEmpty()){
                    return;
                }
                // Recomputed from the list, overriding both the XML attribute and any earlier
                // setIsSinglePicture call.
                isSinglePicture = pictures.size() == 1;
                if(isSinglePicture){
                    // A single picture gets a 416 by 208 box, twice as wide as tall, aligned to
                    // the end, showing the same color resource as the menu image.
                    LayoutParams singlePictureParams = new LayoutParams(DensityUtil.getPercentWidthSize(416),DensityUtil.getPercentWidthSize(208));
                    AppCompatImageView singlePictureView = new AppCompatImageView(getContext());

                    singlePictureParams.gravity = Gravity.END;
                    singlePictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    singlePictureView.setImageResource(R.color.deep_orange_300);
                    contentLayout.addView(singlePictureView,singlePictureParams);
                }else{
                    LayoutParams multiplePictureParams = new LayoutParams(DensityUtil.getPercentWidthSize(208),DensityUtil.getPercentWidthSize(208));
                }
                break;
        }
    }

    public void setMenu(){

    }

    public boolean isUser() {
        return isUser;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }

    public boolean isSinglePicture() {
        return isSinglePicture;
    }

    public void setIsSinglePicture(boolean isSinglePicture) {
        this.isSinglePicture = isSinglePicture;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Stores any value, without the 0..1 check that setContent applies.
        this.type = type;
    }
}
