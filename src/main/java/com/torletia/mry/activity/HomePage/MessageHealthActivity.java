/*
 * Builds a tab strip and a ViewPager from the consultation types the server returns. Each type
 * becomes one MessageHealthFragment page and one equally wide tab label, both created in the same
 * loop, so tab and page share an index. Tapping a tab moves the pager, and swiping the pager marks
 * the matching tab. The request is tied to the activity lifecycle, and failures from the server or
 * the network are shown to the user.
 */
package com.torletia.mry.activity.HomePage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.fragment.MessageHealthFragment;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 健康资讯：每个资讯分类一页，页上方是分类标签
 */
public class MessageHealthActivity extends BaseActivity {

    private LinearLayout mTabs;
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_health);
    }

    @Override
    protected void initView() {
        mTabs = (LinearLayout) findViewById(R.id.home_tabs);
        mPager = (ViewPager) findViewById(R.id.home_pager);
        // When the user swipes, the tab highlight follows the current page.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        listConsultType();
    }

    /**
     * Marks only the tab at position as selected; for a position with no tab, every tab ends up
     * unselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }

    private void listConsultType() {
        // Runs on the io scheduler, delivers on the main thread, and is dropped when the lifecycle
        // ends, so the views are only touched while the activity is alive.
        ResultService.getInstance().getApi().listConsultType()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // On a failure the message is shown and no tabs or pages are built.
                        if (util.isFailed()) {
                            showMsg(util.msg());
                            return;
                        }
                        // Each type must carry a name and an integer id; the id goes to the page
                        // and the name is used both as the page title and as the tab text.
                        JsonArray types = util.optArray("consultType");
                        final List<Fragment> pages = new ArrayList<>();
                        for (int i = 0; i < types.size(); i++) {
                            JsonObject type = types.get(i).getAsJsonObject();
                            String name = type.get("name").getAsString();
                            pages.add(MessageHealthFragment.newInstance(type.get("id").getAsInt(), name));
                            TextView tab = new TextView(mContext);
                            tab.setText(name);
                            tab.setGravity(Gravity.CENTER);
                            tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
                            // A final copy of i is needed for the click listener, which moves the
                            // pager to this tab's page.
                            final int index = i;
                            tab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPager.setCurrentItem(index);
                                }
                            });
                            // A width of 0 with weight 1 splits the strip evenly; with four types,
                            // for example, each tab takes a quarter.
                            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        }
                        // The adapter serves the fragments that were built above, using the same
                        // indexes as the tabs. With no types the count is 0 and the pager stays
                        // empty.
                        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return pages.get(position);
                            }

                            @Override
                            public int getCount() {
                                return pages.size();
                            }
                        });
                        // The first page needs its tab marked here because no swipe has happened
                        // yet; with no tabs this does nothing.
                        selectTab(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
