/*
 * Shows three pages in one container, switched by a tab bar. Each page fragment is created the
 * first time its tab is chosen; after that, switching only hides and shows fragments, so each page
 * keeps its state. Permission results that reach the activity are passed on to every created page
 * that is a BaseFragment.
 */
package com.torletia.mry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.fragment.HomeFragment;
import com.torletia.mry.fragment.MomentsFragment;
import com.torletia.mry.fragment.UserFragment;

/**
 * The main screen: a tab bar over one container, each tab showing its own page fragment.
 */
public class Main2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Slots in the same order as tabs; a slot stays null until that tab is first chosen.
     */
    private final Fragment[] pages = new Fragment[3];
    private View[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_moments), findViewById(R.id.tab_user)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The home tab is the one shown first.
        select(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    /**
     * Marks only the chosen tab as selected. Every other page that has been added is hidden, and
     * the chosen page is shown if it is already added, or added to main_container otherwise. All
     * of this happens in one transaction.
     */
    private void select(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        if (pages[index] == null) {
            pages[index] = newPage(index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            if (page != null && page != pages[index] && page.isAdded()) {
                transaction.hide(page);
            }
        }
        if (pages[index] != null) {
            if (pages[index].isAdded()) {
                transaction.show(pages[index]);
            } else {
                transaction.add(R.id.main_container, pages[index]);
            }
        }
        // Commits even after the activity state has been saved; such a change may be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Which page asked for the permission is not tracked, so every created BaseFragment gets
        // the result and has to check the request code.
        for (Fragment page : pages) {
            if (page instanceof BaseFragment) {
                ((BaseFragment) page).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /** The page of each tab: home, moments, user. */
    private Fragment newPage(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MomentsFragment();
            case 2:
                return new UserFragment();
            default:
                return null;
        }
    }
}
