// Stand-in for ConvenientBanner (com.bigkoo, 2.0.x API): a ViewPager of one holder-built page per item that
// turns on its own while turning, with a dot indicator, reporting page clicks by data position.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mPages = new ArrayList<>();
    private int[] mIndicatorIds;
    private OnItemClickListener mItemClickListener;
    private long mTurningTime;
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                // The last page wraps to the first by modulo, so with three pages, page 2 scrolls
                // back across to page 0; the library's own loop pager keeps scrolling forward
                // instead.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size(), true);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(margin, margin, margin, margin);
        addView(mIndicator, lp);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mPages.clear();
        for (int i = 0; i < datas.size(); i++) {
            @SuppressWarnings("unchecked")
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), i, datas.get(i));
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
            mPages.add(page);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        mIndicatorIds = pageIndicatorId;
        mIndicator.removeAllViews();
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            mIndicator.addView(dot);
        }
        updateIndicator();
        return this;
    }

    /**
     * The argument is ignored and the dots always sit at the bottom centre, the only alignment
     * this enum offers.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        return this;
    }

    private void updateIndicator() {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(
                    mIndicatorIds[i == mPager.getCurrentItem() ? 1 : 0]);
        }
    }

    /**
     * Touching the banner does not pause turning here, unlike the library, which stops turning on
     * touch down and starts again on release.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        mTurningTime = autoTurningTime;
        mHandler.postDelayed(mTurnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurnTask);
    }
}
