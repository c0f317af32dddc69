/*
 * Shows a full-screen set of swipeable images on a black background, chosen by the intent's type
 * extra. Type 0 reads a list of strings and turns each into a remote URI with fixed prefix and
 * suffix. Type 1 reads a list of Intents that each describe a local file by path and aspect ratio,
 * and loads it resized to screen width. After the adapter is set, the pager moves to the requested
 * page and the circle indicator is attached to it. initView uses mViewPager and mIndicator, so
 * they must be bound before it runs.
 */
package com.torletia.mry.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.retrofit.Constants;
import com.torletia.mry.util.DensityUtil;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lordazo.photodraweeview.CircleIndicator;
import com.lordazo.photodraweeview.DraweePagerAdapter;
import com.lordazo.photodraweeview.DraweePagerAdapter2;
import com.lordazo.photodraweeview.MultiTouchViewPager;
import com.lordazo.photodraweeview.PhotoDraweeView;

import java.util.ArrayList;

/**
 * 相册预览
 */
public class GalleryActivity extends BaseActivity {
    /**
     * Intent extra keys: POSITION is the start page, KEY holds the image list, and TYPE says which
     * list format KEY holds (0 or 1).
     */
    public static final String POSITION = "position";
    public static final String KEY = "imageList";
    public static final String TYPE = "type";
    @Bind(R.id.viewPager)
    MultiTouchViewPager mViewPager;
    @Bind(R.id.indicator)
    CircleIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Black window background, so space the images don't fill shows as black.
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        setContentView(R.layout.activity_gallery);
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is absent, so a caller passing only a string list gets the
        // first branch; any value other than 0 or 1 sets no adapter.
        int type = getIntent().getIntExtra(TYPE, 0);
        if (type == 0) {
            ArrayList<String> dataList = getIntent().getStringArrayListExtra(KEY);
            // A missing or empty list leaves the pager without an adapter, but setCurrentItem and
            // the indicator setup below still run.
            if (dataList != null && !dataList.isEmpty()) {
                mViewPager.setAdapter(new DraweePagerAdapter<String>(dataList) {
                    @Override
                    public Uri convert(PhotoDraweeView photoDraweeView, String data) {
                        // Each entry is a middle fragment: data "abc" becomes IMAGE_HEADER + "abc"
                        // + IMAGE_FOOT3.
                        return Uri.parse(Constants.IMAGE_HEADER + data + Constants.IMAGE_FOOT3);
                    }
                });
            }
        } else if (type == 1) {
            ArrayList<Intent> dataList = getIntent().getParcelableArrayListExtra(KEY);
            if (dataList != null && !dataList.isEmpty()) {
                mViewPager.setAdapter(new DraweePagerAdapter2<Intent>(dataList) {
                    @Override
                    public PipelineDraweeControllerBuilder convert(PhotoDraweeView photoDraweeView, PipelineDraweeControllerBuilder builder, Intent data) {
                        // Keeps the image's proportions at full screen width: with a 1080-pixel
                        // width and aspectRatio "1.5", height is (int)(1080 / 1.5) = 720. A
                        // missing or non-numeric aspectRatio makes parseDouble throw.
                        int height = (int) (DensityUtil.getInstance().getScreenWidth() / Double.parseDouble(data.getStringExtra("aspectRatio")));
                        // The _imgPath extra is appended to the fixed file URI prefix, and
                        // ResizeOptions ask Fresco to decode at about screen width by the computed
                        // height instead of full size.
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse("file://com.torletia.mry/" + data.getStringExtra("_imgPath")))
                                .setResizeOptions(new ResizeOptions(DensityUtil.getInstance().getScreenWidth(), height))
                                .build();
                        return builder.setImageRequest(request);
                    }
                });
            }
        }
        // Runs after the adapter is set, so the POSITION index (default 0) refers to its pages.
        mViewPager.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
        // Attached last so the indicator sees the pager's adapter and current page.
        mIndicator.setViewPager(mViewPager);
    }
}
