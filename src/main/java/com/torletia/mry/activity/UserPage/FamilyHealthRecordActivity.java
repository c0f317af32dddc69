/*
 * Shows one of two fragments in a single container, switched by two tab views. initView adds both
 * fragments once, tagged "page0" and "page1", and reuses the instances the fragment manager
 * restores after the activity is recreated. select() then shows the chosen page, hides the other,
 * and marks only its tab as selected.
 */
package com.torletia.mry.activity.UserPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.fragment.FamilyHealthRecordFragment;
import com.torletia.mry.fragment.MedicalHistoryFragment;

/**
 * The family health archive: the health categories and the visit records, one tab each.
 */
public class FamilyHealthRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each index matches the tab at the same index. Slots are replaced by restored fragments, so
     * the array always refers to the fragments that are actually attached.
     */
    private Fragment[] pages = {new FamilyHealthRecordFragment(), new MedicalHistoryFragment()};
    private View[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_health_record);
    }

    @Override
    protected void initView() {
        tabs = new View[]{findViewById(R.id.health_tab_archive), findViewById(R.id.health_tab_history)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            tabs[i].setOnClickListener(this);
            // After recreation the manager already holds both tagged fragments, so adding the new
            // instances would stack duplicate pages in the container.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                pages[i] = restored;
            } else {
                transaction.add(R.id.health_container, pages[i], "page" + i);
            }
        }
        transaction.commitAllowingStateLoss();
        // The first tab is selected on every initView, including after recreation.
        select(0);
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs have this listener, so any view other than the first tab means page 1.
        select(v == tabs[0] ? 0 : 1);
    }

    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
