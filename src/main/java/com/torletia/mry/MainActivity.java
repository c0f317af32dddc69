/*
 * Shows a one-time welcome carousel, then hands off to Main2Activity. onCreate reads a private
 * preferences flag, and if the welcome has been seen it starts Main2Activity and finishes.
 * Otherwise a ViewPager pages through three image fragments built by the inner adapter, while the
 * dot indicator tracks the current page. The last page hides the dots and offers a button that
 * opens Main2Activity, clears the first-run flag and closes this screen, so later launches skip
 * straight ahead.
 */
package com.torletia.mry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity {


    private SharedPreferences mSharedPreferences;

    private ViewPager mViewPager;
    private MyCircleView circle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The welcome pages are anonymous fragments that cannot be re-instantiated, so none are
        // restored: the adapter makes them afresh.
        super.onCreate(null);
        setContentView(R.layout.activity_main2);

        mSharedPreferences = this.getSharedPreferences(Constants.FILE_NAME,MODE_PRIVATE);
        // Defaults to true, so a fresh install or cleared app data shows the welcome pages.
        boolean isFirstRun = mSharedPreferences.getBoolean(Constants.ISFIRSTRUN_KEY,true);

        // Skip the welcome pages once they have been seen
        if(!isFirstRun){
            Intent intent = new Intent(this,Main2Activity.class);
            startActivity(intent);
            finish();
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        circle = (MyCircleView) findViewById(R.id.circle);
        mViewPager.setAdapter(new MyAdapter(this.getSupportFragmentManager()));
        // One dot fewer than pages, because the final page hides the indicator instead of marking
        // it; with three pages this draws two dots.
        circle.setCount(mViewPager.getAdapter().getCount() - 1);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With PAGE_COUNT 3, page 2 hides the dots, and pages 0 and 1 highlight the
                // matching dot.
                if (position == Constants.PAGE_COUNT-1) {
                    circle.setVisibility(View.GONE);
                } else {
                    circle.setVisibility(View.VISIBLE);
                    circle.choose(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Indexed by page position, so it must hold at least PAGE_COUNT entries or the fragment
         * throws when it builds its view.
         */
        private int[] imgRes = {R.mipmap.welcome1,R.mipmap.welcome2,R.mipmap.welcome3};
        @Override
        public Fragment getItem(int position) {
            // Copied into a final local so the anonymous fragment can capture it.
            final int pos = position;
            return new Fragment(){
                @Override
                @Nullable
                public View onCreateView(LayoutInflater inflater,
                                         ViewGroup container, Bundle savedInstanceState) {
                    View view = inflater.inflate(R.layout.welcome_fragment_layout,null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iamgeView);
                    Button btn = (Button) view.findViewById(R.id.welcome_button);
                    imageView.setImageResource(imgRes[pos]);

                    // Only the final page gets the visible button and its click handler.
                    if(pos==getCount()-1){
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this,Main2Activity.class);
                                startActivity(intent);

                                // Clearing the flag makes onCreate skip the carousel next time;
                                // commit writes synchronously before finish.
                                mSharedPreferences.edit().putBoolean(Constants.ISFIRSTRUN_KEY,false).commit();
                                finish();
                            }
                        });
                    }
                    return view;
                }
            };
        }

        @Override
        public int getCount() {
            return Constants.PAGE_COUNT;
        }
    }
}
