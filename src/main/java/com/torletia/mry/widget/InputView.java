/*
 * Builds a horizontal labeled input row from XML attributes: a single-line title, optionally with
 * a left icon, followed by an edit field that takes the remaining width. init reads every
 * attribute once and creates both children, so the row's structure is fixed after inflation. When
 * hasContent is false no edit field exists, and setContent, addTextChangedListener and getText do
 * nothing useful while setEnabled affects only the row itself. setTitle and setContent return the
 * view so calls can be chained.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.torletia.mry.R;
import com.torletia.mry.util.DensityUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class InputView extends AutoLinearLayout {

    private AppCompatTextView mTitle;
    private AppCompatEditText mContent;
    private int marginParent = DensityUtil.getPercentWidthSize(10);
    /**
     * Gap between the title's icon and text; it is also the base for the icon's size and the edit
     * field's right padding.
     */
    private int marginSpace = DensityUtil.getPercentWidthSize(20);

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Every attribute is copied into a local before recycle(), because the TypedArray must not
        // be read after it is returned.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InputView);
        // -1 marks an absent resource; the icon and background steps below test for it.
        int info_title_drawable = a.getResourceId(R.styleable.InputView_info_title_drawable, -1);
        String info_title = a.getString(R.styleable.InputView_info_title);
        int title_color = a.getColor(R.styleable.InputView_title_color, 0xFF333333);
        // The default is 32, and the value is passed through DensityUtil.getPercentHeightSize
        // before use, so the XML size is scaled by that helper rather than applied as-is.
        int title_size = a.getDimensionPixelOffset(R.styleable.InputView_title_size, 32);
        // Defaults to true, so the edit field is created unless the attribute turns it off.
        boolean hasContent = a.getBoolean(R.styleable.InputView_hasContent, true);

        String input_content = a.getString(R.styleable.InputView_android_text);
        String input_content_hint = a.getString(R.styleable.InputView_android_hint);
        int content_size = a.getDimensionPixelOffset(R.styleable.InputView_android_textSize, 32);
        int content_color = a.getColor(R.styleable.InputView_android_textColor, 0xFF999999);
        int content_bg = a.getResourceId(R.styleable.InputView_content_bg, -1);
        int inputType = a.getInt(R.styleable.InputView_android_inputType, -1);
        boolean singleLine = a.getBoolean(R.styleable.InputView_android_singleLine, true);
        a.recycle();

        setOrientation(HORIZONTAL);
        mTitle = new AppCompatTextView(getContext());
        mTitle.setTextColor(title_color);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(title_size));
        mTitle.setText(TextUtils.isEmpty(info_title) ? "" : info_title);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setSingleLine(true);

        if (-1 != info_title_drawable) {
            Drawable left = getContext().getResources().getDrawable(info_title_drawable);
            if (null != left) {
                // The icon is a square (int)(marginSpace * 3.2) on each side; a marginSpace of 20
                // px gives 64 px. setCompoundDrawables needs these explicit bounds because it does
                // not size the drawable itself.
                int max = (int) (marginSpace * 3.2);
                left.setBounds(0, 0, max, max);
                mTitle.setCompoundDrawables(left, null, null, null);
                mTitle.setCompoundDrawablePadding(marginSpace);
            }
        }

        LayoutParams params_title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_title.gravity = Gravity.CENTER_VERTICAL;
        addView(mTitle, params_title);

        if (hasContent) {
            mContent = new AppCompatEditText(getContext());
            mContent.setTextColor(content_color);
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(content_size));
            mContent.setText(TextUtils.isEmpty(input_content) ? "" : input_content);

            // Weight 1 lets the field take all width the title leaves, and MATCH_PARENT height
            // lets it fill the row vertically.
            LayoutParams params_content = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params_content.gravity = Gravity.CENTER_VERTICAL;
            params_content.weight = 1;
            mContent.setGravity(Gravity.CENTER_VERTICAL);
            // setSingleLine further down runs after this and resets these line limits, so the
            // two-line setting holds only until then.
            mContent.setMaxLines(2);
            mContent.setEllipsize(TextUtils.TruncateAt.END);

            if (-1 != content_bg) {
                mContent.setBackgroundResource(content_bg);
            }
            // Left padding is scaled from 32; right padding reuses marginSpace.
            mContent.setPadding(DensityUtil.getPercentWidthSize(32), 0, marginSpace, 0);

            mContent.setHint(TextUtils.isEmpty(input_content_hint) ? "" : input_content_hint);
            mContent.setSingleLine(singleLine);
            // Without an inputType attribute the field keeps the edit text's own type, which
            // follows singleLine.
            if (-1 != inputType) {
                mContent.setInputType(inputType);
            }
            addView(mContent, params_content);
        }
    }

    public InputView setTitle(String title) {
        if (null != mTitle) {
            mTitle.setText(title);
        }
        return this;
    }

    public InputView setContent(String content) {
        if (null != mContent) {
            mContent.setText(content);
        }
        return this;
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (null != mContent) {
            mContent.addTextChangedListener(textWatcher);
        }
    }

    public String getText() {

        // Returns "" when there is no edit field or it holds no text, so callers never receive
        // null.
        return null == mContent || TextUtils.isEmpty(mContent.getText()) ? "" : mContent.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Child views do not inherit the enabled state, so the edit field is switched along with
        // the row.
        super.setEnabled(enabled);
        if (null != mContent) {
            mContent.setEnabled(enabled);
        }
    }
}
