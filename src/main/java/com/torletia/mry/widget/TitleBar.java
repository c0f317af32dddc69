/*
 * Builds an app bar in code. A fixed-height inner frame holds an optional back arrow at the start,
 * an optional centred single-line title, and an optional row of menu views at the end. XML
 * attributes read at construction decide which parts exist and their icons, texts, sizes and
 * colors. Parts left out stay null, and the listener setters check for that. Menu items can be
 * added later through a chain that must begin with startAddMenu, which clears the row and resets
 * menuViews; each add call then appends to both the row and menuViews.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.mry.R;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.KLog;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TitleBar extends AutoFrameLayout {
    private ImageView mBackView;
    private TextView mTitleView;

    private AutoLinearLayout mMenuLayout;
    private TextView mMenuTextView;
    private ImageView mMenuIconView;

    private int marginParent = DensityUtil.getPercentWidthSize(10);
    private int marginSpace = DensityUtil.getPercentWidthSize(20);
    /**
     * Shared template of wrap width and full height. Views copy it before changing gravity or
     * size, while text items and custom views use it unchanged.
     */
    private final AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    /**
     * Null until a menu exists; the add methods read null as startAddMenu not yet called.
     */
    private List<View> menuViews;

    public TitleBar(Context context) {
        super(context);
        // With null attrs, obtainStyledAttributes yields only defaults, so the defaults below
        // apply.
        init(null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Defaults: back arrow and title on, menu off; inside a menu, the icon is on and the text
        // is off.
        boolean hasBack = typedArray.getBoolean(R.styleable.TitleBar_hasBack, true);
        boolean hasTitle = typedArray.getBoolean(R.styleable.TitleBar_hasTitle, true);
        boolean hasMenu = typedArray.getBoolean(R.styleable.TitleBar_hasMenu, false);
        boolean hasMenuText = typedArray.getBoolean(R.styleable.TitleBar_hasMenuText, false);
        boolean hasMenuIcon = typedArray.getBoolean(R.styleable.TitleBar_hasMenuIcon, true);

        int icon_back = typedArray.getResourceId(R.styleable.TitleBar_icon_back, R.drawable.ic_arrow_back_24dp);
        String text_title = typedArray.getString(R.styleable.TitleBar_text_title);
        String menu_title = typedArray.getString(R.styleable.TitleBar_menu_title);
        // These raw values are later passed through DensityUtil.getPercentHeightSize rather than
        // used as pixel sizes directly.
        int size_title = typedArray.getDimensionPixelOffset(R.styleable.TitleBar_size_title, 40);
        int size_menu = typedArray.getDimensionPixelOffset(R.styleable.TitleBar_size_menu, 32);
        int color_title = typedArray.getColor(R.styleable.TitleBar_color_title, Color.parseColor("#333333"));
        int color_menu = typedArray.getColor(R.styleable.TitleBar_color_menu, Color.parseColor("#0175b2"));
        // 0 means no menu icon; the icon view is built only when this is non-zero.
        int icon_menu = typedArray.getResourceId(R.styleable.TitleBar_icon_menu, 0);
        // All attributes are read into locals first, because the TypedArray must not be used after
        // recycle.
        typedArray.recycle();

        /**
         * actionBarParent：尺寸确定，下面组件都在这个layout里面控制
         *
         */
        AutoFrameLayout layout = new AutoFrameLayout(getContext());
        layout.setId(R.id.actionBarParent);
        layout.setBackgroundResource(R.drawable.actionbar_bg);
        // Horizontal padding only, so children keep the full bar height.
        layout.setPadding(marginParent, 0, marginParent, 0);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getPercentHeightSize(104));
        addView(layout, params);

        /**
         * actionBarBack：箭头
         *
         */
        if (hasBack) {
            mBackView = new ImageView(getContext());
            mBackView.setId(R.id.actionBarBack);
            mBackView.setPadding(marginSpace, 0, marginSpace, 0);
            mBackView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mBackView.setImageResource(icon_back);
            // Copies the template so that setting gravity here leaves it unchanged for later
            // views.
            AutoFrameLayout.LayoutParams back_params = new AutoFrameLayout.LayoutParams(this.params);
            back_params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            layout.addView(mBackView, back_params);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an AppCompatActivity context gets the back press; in any other context
                    // the tap does nothing unless setBackListener replaces this listener.
                    Context context = getContext();
                    if (context instanceof AppCompatActivity) {
                        ((AppCompatActivity) context).onBackPressed();
                    }
                }
            });
        }
        /**
         * actionBarTitle：标题
         *
         */
        if (hasTitle) {
            mTitleView = new TextView(getContext());
            mTitleView.setId(R.id.actionBarTitle);
            mTitleView.setVisibility(VISIBLE);
            // A null or empty attribute becomes an empty title.
            mTitleView.setText(TextUtils.isEmpty(text_title) ? "" : text_title);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(size_title));
            mTitleView.setTextColor(color_title);
            mTitleView.setGravity(Gravity.CENTER);

            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);

            mTitleView.setIncludeFontPadding(false);
            AutoFrameLayout.LayoutParams title_params = new AutoFrameLayout.LayoutParams(this.params);
            title_params.gravity = Gravity.CENTER;
            // Keeps the centred title clear of the back and menu areas. For example, with
            // marginParent 10 and marginSpace 20, each side gets 20+80 = 100 px.
            int sideMargin = marginParent * 2 + marginSpace * 4;
            title_params.rightMargin = title_params.leftMargin = sideMargin;
            layout.addView(mTitleView, title_params);
        }
        /**
         * actionBarRight：菜单布局，包含文本或按钮
         *
         */
        if (hasMenu) {
            // The bar's own attrs go to the row's constructor, and the row's id is set right
            // after.
            mMenuLayout = new AutoLinearLayout(getContext(), attrs);
            mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
            mMenuLayout.setId(R.id.actionBarRight);
            AutoFrameLayout.LayoutParams menulayout_params = new AutoFrameLayout.LayoutParams(this.params);
            menulayout_params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            layout.addView(mMenuLayout, menulayout_params);

            // Created whenever a menu exists, even if neither the icon nor the text is added.
            menuViews = new ArrayList<>();
            if (hasMenuIcon && icon_menu != 0) {
                mMenuIconView = new ImageView(getContext());
                mMenuIconView.setId(R.id.actionBarMenuIcon);
                mMenuIconView.setPadding(marginSpace, 0, marginSpace, 0);
                mMenuIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mMenuIconView.setImageResource(icon_menu);
                AutoLinearLayout.LayoutParams iconParams = new AutoLinearLayout.LayoutParams(this.params);
                // The icon box is 4.5 gaps wide and 2 gaps high; for example, marginSpace 20 gives
                // 90 by 40 px.
                iconParams.width = (int) (marginSpace * 4.5);
                iconParams.height = marginSpace * 2;
                iconParams.gravity = Gravity.CENTER_VERTICAL;
                mMenuLayout.addView(mMenuIconView, iconParams);
                menuViews.add(mMenuIconView);
            }
            if (hasMenuText) {
                mMenuTextView = new TextView(getContext());
                // The text item takes the template as is, so it also fills the bar height.
                mMenuLayout.addView(mMenuTextView, this.params);
                mMenuTextView.setGravity(Gravity.CENTER);
                mMenuTextView.setPadding(marginSpace, 0, marginSpace, 0);
                mMenuTextView.setText(TextUtils.isEmpty(menu_title) ? "" : menu_title);
                mMenuTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(size_menu));
                mMenuTextView.setTextColor(color_menu);
                mMenuTextView.setId(R.id.actionBarMenuText);
                mMenuTextView.setIncludeFontPadding(false);
                menuViews.add(mMenuTextView);
            }
        }
    }

    /**
     * Null when the bar was built without a title.
     */
    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Replaces the default back-press listener; does nothing if there is no back arrow.
     */
    public void setBackListener(@Nullable View.OnClickListener l) {
        if (mBackView != null) {
            mBackView.setOnClickListener(l);
        }
    }

    public void setMenuIconListener(@Nullable View.OnClickListener l) {
        // Does nothing unless a menu icon was built in init.
        if (mMenuLayout != null && mMenuIconView != null) {
            mMenuIconView.setOnClickListener(l);
        }
    }

    public void setMenuTextListener(@Nullable View.OnClickListener l) {
        if (mMenuLayout != null && mMenuTextView != null) {
            mMenuTextView.setOnClickListener(l);
        }
    }

    public TitleBar startAddMenu() {
        // Removes both the XML-defined items and any items added earlier, and makes the row
        // visible so that the add methods' GONE check passes.
        mMenuLayout.removeAllViews();
        mMenuLayout.setVisibility(VISIBLE);
        // A fresh list; lists returned earlier by getMenuViews keep the old items.
        menuViews = new ArrayList<>();
        return this;
    }

    public TitleBar addMenuIcon(@DrawableRes int rIcon, @Nullable View.OnClickListener l) {
        // Needs a menu row that is not GONE and a non-null menuViews, which startAddMenu provides.
        if (mMenuLayout != null && View.GONE != mMenuLayout.getVisibility() && menuViews != null) {
            ImageView v = new ImageView(getContext());
            v.setPadding(marginSpace, 0, marginSpace, 0);
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            v.setImageResource(rIcon);
            v.setOnClickListener(l);
            AutoLinearLayout.LayoutParams iconParams = new AutoLinearLayout.LayoutParams(this.params);
            iconParams.width = (int) (marginSpace * 4.5);
            iconParams.height = marginSpace * 2;
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            mMenuLayout.addView(v, iconParams);
            menuViews.add(v);
        } else {
            // Logs instead of throwing and still returns this, so a chain does not break.
            KLog.e("TitleBar", "addMenuIcon：you must use startAddMenu() method before this!");
        }
        return this;
    }

    public TitleBar addMenuText(@StringRes int rText, int rSize, @ColorRes int rColor, @Nullable View.OnClickListener l) {
        if (mMenuLayout != null && View.GONE != mMenuLayout.getVisibility() && menuViews != null) {
            TextView v = new TextView(getContext());
            // rText and rColor are resource ids resolved here; rSize goes through
            // DensityUtil.getPercentHeightSize like the XML sizes.
            v.setText(getResources().getString(rText));
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(rSize));
            v.setTextColor(getResources().getColor(rColor));
            v.setPadding(marginSpace, 0, marginSpace, 0);
            v.setOnClickListener(l);
            v.setIncludeFontPadding(false);
            mMenuLayout.addView(v, this.params);
            menuViews.add(v);
        } else {
            KLog.e("TitleBar", "addMenuText：you must use startAddMenu() method before this!");
        }
        return this;
    }


    public TitleBar addMenuCustomView(View v, @Nullable View.OnClickListener l) {
        if (mMenuLayout != null && View.GONE != mMenuLayout.getVisibility() && menuViews != null) {
            // Overwrites any click listener the view already had; the view must not have a parent
            // yet, or addView throws.
            v.setOnClickListener(l);
            mMenuLayout.addView(v, this.params);
            menuViews.add(v);
        } else {
            KLog.e("TitleBar", "addMenuIcon：you must use startAddMenu() method before this!");
        }
        return this;
    }

    /**
     * Returns the live list, or null when no menu was set up.
     */
    public List<View> getMenuViews() {
        return menuViews;
    }
}
