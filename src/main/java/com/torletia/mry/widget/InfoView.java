/*
 * Labelled row laid out horizontally: a single-line title on the left, an optional content text
 * weighted to take the remaining width, and an optional trailing image or checkbox. init builds
 * everything once from styled attributes, passing sizes through DensityUtil's percentage scaling.
 * The setters and getters return quietly when their child was not created. onLayout makes the
 * whole row the checkbox's touch area.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.torletia.mry.R;
import com.torletia.mry.util.DensityUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.AutoLinearLayout;

public class InfoView extends AutoLinearLayout {


    private AppCompatTextView mTitle;
    private AppCompatTextView mContent;
    private ImageView mIcon;
    private AppCompatCheckBox box;

    /**
     * Spacing is scaled once per instance from design sizes 10 and 20.
     */
    private int marginParent = DensityUtil.getPercentWidthSize(10);
    private int marginSpace = DensityUtil.getPercentWidthSize(20);


    public InfoView(Context context) {
        // A view built in code takes the attribute defaults.
        this(context, null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Every attribute is read and the TypedArray recycled before any child is built, so later code
     * works only from these local copies.
     */
    private void init(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView);

        // -1 marks a missing title drawable and is tested for below.
        int info_title_drawable = a.getResourceId(R.styleable.InfoView_info_title_drawable, -1);
        String info_title = a.getString(R.styleable.InfoView_info_title);

        int title_color = a.getColor(R.styleable.InfoView_title_color, 0x99000000);
        // Title and content sizes default to 32 and are scaled by height, while icon sizes and
        // margins are scaled by width.
        int title_size = a.getDimensionPixelOffset(R.styleable.InfoView_title_size, 32);

        boolean hasContent = a.getBoolean(R.styleable.InfoView_hasContent, true);

        String info_content = a.getString(R.styleable.InfoView_info_content);
        String info_hint = a.getString(R.styleable.InfoView_android_hint);

        int content_size = a.getDimensionPixelOffset(R.styleable.InfoView_content_size, 32);
        int content_color = a.getColor(R.styleable.InfoView_content_color, 0x66000000);
        // Content defaults to end-aligned and vertically centered when android:gravity is absent.
        int contentGravity = a.getInt(R.styleable.InfoView_android_gravity, Gravity.END | Gravity.CENTER_VERTICAL);

        boolean hasIcon = a.getBoolean(R.styleable.InfoView_hasIcon, true);
        boolean asCircle = a.getBoolean(R.styleable.InfoView_asCircle, false);
        String icon_type = a.getString(R.styleable.InfoView_icon_type);
        // Without info_icon the arrow mipmap is used, and the checkbox branch treats that default
        // as no custom button.
        int info_icon = a.getResourceId(R.styleable.InfoView_info_icon, R.mipmap.arrow);
        int icon_width = a.getDimensionPixelOffset(R.styleable.InfoView_icon_width, 0);
        int icon_height = a.getDimensionPixelOffset(R.styleable.InfoView_icon_height, 0);
        int icon_left_margin = a.getDimensionPixelOffset(R.styleable.InfoView_icon_left_margin, 0);

        a.recycle();

        setOrientation(HORIZONTAL);


        mTitle = new AppCompatTextView(getContext());
        mTitle.setTextColor(title_color);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(title_size));
        mTitle.setText(TextUtils.isEmpty(info_title) ? "" : info_title);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setSingleLine(true);
        if (-1 != info_title_drawable) {
            Drawable drawable = getContext().getResources().getDrawable(info_title_drawable);

            if (null != drawable) {

                // The title drawable is a square 3.2 times marginSpace (marginSpace 20 gives 64
                // px), with marginSpace between it and the text.
                int bound = (int) (marginSpace * 3.2);
                drawable.setBounds(0, 0, bound, bound);
                mTitle.setCompoundDrawables(drawable, null, null, null);
                mTitle.setCompoundDrawablePadding(marginSpace);
            }
        }
        AutoLinearLayout.LayoutParams params_title = new AutoLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params_title.gravity = Gravity.CENTER_VERTICAL;
        addView(mTitle, params_title);

        // With content, the content text gets weight 1 so it fills the space between title and
        // icon. Without it, a weighted Space does that job, so the icon stays at the end either
        // way.
        if (hasContent) {
            mContent = new AppCompatTextView(getContext());

            mContent.setTextColor(content_color);
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(content_size));
            mContent.setText(TextUtils.isEmpty(info_content) ? "" : info_content);

            AutoLinearLayout.LayoutParams params_content = new AutoLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params_content.gravity = Gravity.CENTER_VERTICAL;
            params_content.weight = 1;
            mContent.setPadding(DensityUtil.getPercentWidthSize(32), 0, marginSpace,0);
            mContent.setGravity(contentGravity);
            // Long content wraps to at most two lines and ends in an ellipsis.
            mContent.setMaxLines(2);
            mContent.setEllipsize(TextUtils.TruncateAt.END);
            addView(mContent, params_content);

            // The hint is set only when given.
            if (!TextUtils.isEmpty(info_hint)) {
                mContent.setHint(info_hint);
            }
        } else {
            Space space = new Space(getContext());
            AutoLinearLayout.LayoutParams params_space = new AutoLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params_space.weight = 1;
            addView(space,params_space);
       }

        // The layout editor preview gets no trailing view. Width and height stay wrap_content when
        // their attribute is 0.
        if (!isInEditMode() && hasIcon) {
            AutoLinearLayout.LayoutParams params_icon = new AutoLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params_icon.gravity = Gravity.CENTER_VERTICAL;
            params_icon.leftMargin = DensityUtil.getPercentWidthSize(icon_left_margin);
            if (icon_width != 0) {
                params_icon.width = DensityUtil.getPercentWidthSize(icon_width);
            }
            if (icon_height != 0) {
                params_icon.height = DensityUtil.getPercentWidthSize(icon_height);
            }
            // icon_type picks the trailing view: empty gives a plain image, the two class names
            // give a drawee image or a checkbox, and any other value adds nothing.
            if (TextUtils.isEmpty(icon_type)) {
                mIcon = new AppCompatImageView(getContext());
                mIcon.setImageResource(info_icon);
                addView(mIcon, params_icon);
            } else if ("SimpleDraweeView".equals(icon_type)) {

                if (!isInEditMode()) {
                    Drawable fill_layer = getContext().getResources().getDrawable(R.drawable.fill_layer);
                    mIcon = new SimpleDraweeView(getContext());
                    mIcon.setId(R.id._img);
                    GenericDraweeHierarchyBuilder builder =
                            new GenericDraweeHierarchyBuilder(getResources());
                    GenericDraweeHierarchyBuilder hierarchyBuilder = builder
                            .setFadeDuration(300)
                            .setPlaceholderImage(fill_layer, ScalingUtils.ScaleType.CENTER_CROP)
                            .setFailureImage(fill_layer, ScalingUtils.ScaleType.CENTER_CROP);
                    // asCircle affects only the drawee branch, where it clips the image to a
                    // circle.
                    if (asCircle) {
                        hierarchyBuilder.setRoundingParams(RoundingParams.asCircle());
                    }
                    ((SimpleDraweeView) mIcon).setHierarchy(hierarchyBuilder.build());
                    // The icon resource id is loaded through a res URI, so the placeholder, fade
                    // and rounding apply to it too.
                    mIcon.setImageURI(Uri.parse("res://com.torletia.mry/" + info_icon));
                    addView(mIcon, params_icon);
                }
            } else if ("AppCompatCheckBox".equals(icon_type)) {
                box = new AppCompatCheckBox(getContext());
                // Only a custom info_icon replaces the checkbox's default button. mIcon stays null
                // in this branch, so setIcon does nothing for checkbox rows.
                if (R.mipmap.arrow != info_icon) {
                    box.setButtonDrawable(info_icon);
                }
                addView(box, params_icon);
             }

        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The delegate is rebuilt on every layout so it tracks the row's current size.
        if (null != box) {
            // The whole row is made the checkbox's touch area, in the row's own coordinates.
            setTouchDelegate(new TouchDelegate(new Rect(0, 0, r - l, b - t), box));
        }
    }

    /**
     * Setters return this for chaining and ignore the call when the target child does not exist,
     * for example setContent when hasContent is false.
     */
    public InfoView setTitle(String title) {
        if (null != mTitle) {
            mTitle.setText(title);
        }
        return this;
    }

    public InfoView setContent(String content) {
        if (null != mContent) {
            mContent.setText(content);
        }
        return this;
    }

    public InfoView setContentColor(int color) {
        if (null != mContent) {
            mContent.setTextColor(color);
        }
        return this;
    }
    public void addTextChangedListener(TextWatcher watcher) {
        if (null != mContent) {
            mContent.addTextChangedListener(watcher);
        }
    }
    /**
     * Missing or empty content gives an empty string, never null.
     */
    public String getText(){
        return (null != mContent&&!TextUtils.isEmpty(mContent.getText()))? mContent.getText().toString():"";
    }
    public String getTitle(){
        return (null != mTitle&&!TextUtils.isEmpty(mTitle.getText()))? mTitle.getText().toString():"";
    }

    public InfoView setIcon(int rIcon) {
        if (null != mIcon) {
            mIcon.setImageResource(rIcon);
        }
        return this;
    }

    public InfoView setIcon(Bitmap bitmap) {
        if (null != mIcon) {
            mIcon.setImageBitmap(bitmap);
        }
        return this;
    }

    /**
     * On a plain image view this uses ImageView.setImageURI, and on the drawee view it loads
     * through the drawee's own pipeline.
     */
    public InfoView setIcon(String uri) {
        if (null != mIcon) {
            mIcon.setImageURI(Uri.parse(uri));
        }
        return this;
    }
    //重新设置icon
    public View addIcon(View v){

        // Removes the built-in image if there is one and appends v at wrap_content size, centered
        // vertically. The attribute margin and sizes are not reapplied, and a checkbox added by
        // init is left in place.
        if (null != mIcon) {
            removeView(mIcon);
        }
        AutoLinearLayout.LayoutParams params_icon = new AutoLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_icon.gravity = Gravity.CENTER_VERTICAL;
        addView(v,params_icon);
        return v;
    }
}
