/*
 * Copies the six views of the medical-history screen into the activity's fields, each looked up by
 * id in the layout and cast to the field's type. A missing id makes binding fail with the quoted
 * field name. unbind clears all six references so the activity no longer holds them.
 */
package com.torletia.mry.activity.UserPage;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class InfoMedicalHistoryActivity$$ViewBinder<T extends InfoMedicalHistoryActivity>
      implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.diagnose, "field 'mDiagnose'");
        target.mDiagnose = finder.castView(view, R.id.diagnose, "field 'mDiagnose'");
        view = finder.findRequiredView(source, R.id.treatTime, "field 'mTreatTime'");
        target.mTreatTime = finder.castView(view, R.id.treatTime, "field 'mTreatTime'");
        view = finder.findRequiredView(source, R.id.departmentDoctor, "field 'mDepartmentDoctor'");
        target.mDepartmentDoctor =
              finder.castView(view, R.id.departmentDoctor, "field 'mDepartmentDoctor'");
        view = finder.findRequiredView(source, R.id.hospital, "field 'mHospital'");
        target.mHospital = finder.castView(view, R.id.hospital, "field 'mHospital'");
        // The contentParent id is bound to the field named mLayoutParent, the container the
        // activity fills with one section per category.
        view = finder.findRequiredView(source, R.id.contentParent, "field 'mLayoutParent'");
        target.mLayoutParent = finder.castView(view, R.id.contentParent, "field 'mLayoutParent'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mDiagnose = null;
        target.mTreatTime = null;
        target.mDepartmentDoctor = null;
        target.mHospital = null;
        target.mLayoutParent = null;
    }
}
