/*
 * Connects the doctor detail screen to its views. bind looks up each required view in source by
 * id, casts it to the field's type and stores it on the target, then puts a debounced click
 * listener on the chat and go-home views that passes the tapped view to target.click. unbind
 * clears the nine view fields so the target stops holding those views; the click listeners stay
 * set on the views. bind needs the layout already present in source, because findRequiredView
 * throws when an id is not found.
 */
package com.torletia.mry.activity.HomePage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class InfoDoctorActivity$$ViewBinder<T extends InfoDoctorActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the field or method in the exception raised when the id is
        // missing or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.contentParent, "field 'mLayoutParent'");
        target.mLayoutParent = finder.castView(view, R.id.contentParent, "field 'mLayoutParent'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id._img, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id._img, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id._name, "field 'mName'");
        target.mName = finder.castView(view, R.id._name, "field 'mName'");
        view = finder.findRequiredView(source, R.id._jub, "field 'mJob'");
        target.mJob = finder.castView(view, R.id._jub, "field 'mJob'");
        view = finder.findRequiredView(source, R.id._hospital, "field 'mHospital'");
        target.mHospital = finder.castView(view, R.id._hospital, "field 'mHospital'");
        view = finder.findRequiredView(source, R.id._field, "field 'mField'");
        target.mField = finder.castView(view, R.id._field, "field 'mField'");
        view = finder.findRequiredView(source, R.id.otherSkill, "field 'mOtherSkill'");
        target.mOtherSkill = finder.castView(view, R.id.otherSkill, "field 'mOtherSkill'");
        view = finder.findRequiredView(source, R.id._good_at, "field 'mGoodAt'");
        target.mGoodAt = finder.castView(view, R.id._good_at, "field 'mGoodAt'");
        view = finder.findRequiredView(source, R.id._chat, "method 'click'");
        // Both listeners call the same click method, which tells the two buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id._go_home, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * After this runs, any read of these fields gives null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.mLayoutParent = null;
        target.mToolbar = null;
        target.mAvatar = null;
        target.mName = null;
        target.mJob = null;
        target.mHospital = null;
        target.mField = null;
        target.mOtherSkill = null;
        target.mGoodAt = null;
    }
}
