/*
 * Shows one record row: a title on the left, a column of decoded content in the middle and an
 * arrow on the right. addTitle sets the title; addContent decodes an encoded string into display
 * text and a list of image names, shows the text in a TextView and the images in a horizontal
 * RecyclerView driven by PictureAdapter. Both install a click listener that opens
 * EditMedicalActivity for a result, reading historyId at click time; addContent's listener also
 * reads the model field, so setHistoryId and setModel belong before the row is clicked. The view's
 * context must be a BaseActivity.
 */
package com.torletia.mry.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.torletia.mry.activity.GalleryActivity;
import com.torletia.mry.activity.UserPage.EditMedicalActivity;
import com.torletia.mry.activity.UserPage.InfoMedicalHistoryActivity;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.model.SortDepartmentsModel;
import com.torletia.mry.util.DensityUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义基本样式
 */
public class MedicalView extends LinearLayout{

    TextView mTitle;
    private LinearLayout mContentLayout;

    /**
     * Used both as the text size in pixels and as the base unit for image tiles, which are four of
     * these on each side.
     */
    public static final int marginParent = DensityUtil.getPercentWidthSize(30);
    /**
     * Gap right of the title, left of the arrow, and between image tiles.
     */
    public static final int marginSpace = DensityUtil.getPercentWidthSize(20);

    /**
     * Read by the listener that addContent installs; addTitle's listener uses its own argument
     * instead.
     */
    private SortDepartmentsModel.DepartmentsModel model;

    /**
     * Sent as the parentId extra; it is read when the row is clicked, so a later setHistoryId
     * still takes effect.
     */
    private String historyId;

    /**
     * Encoding used by addContent: "_" separates text items, which are shown joined by "、"; "{"
     * and "}" enclose a section whose entries are separated by "|"; entries ending in ".jpg" are
     * treated as images.
     */
    public final static String divider = "_";
    public final static String divider2 = "、";
    public final static String divider3 = "{";
    public final static String divider4 = "}";
    public final static String divider5 = "|";
    public final static String divider6 = ".jpg";

    public MedicalView(Context context) {
        super(context);
        init();
    }

    public MedicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MedicalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MedicalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Children are added in a fixed order, title, weighted content column, arrow; addContent only
     * ever replaces views inside mContentLayout.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        mTitle = new TextView(getContext());
        mTitle.setTextColor(0xFF333333);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,marginParent);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setSingleLine(true);

        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.rightMargin = marginSpace;
        addView(mTitle, titleParams);

        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the column all horizontal space left by the title and
        // arrow.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1;
        addView(mContentLayout, layoutParams);

        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = marginSpace;
        ImageView mIcon = new ImageView(getContext());
        mIcon.setImageResource(R.mipmap.arrow);
        addView(mIcon, iconParams);
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public SortDepartmentsModel.DepartmentsModel getModel() {
        return model;
    }

    public void setModel(SortDepartmentsModel.DepartmentsModel model) {
        this.model = model;
    }

    /**
     * Clicking the row opens the edit screen with request code REQ_EDIT_MEDICAL; calling addContent with
     * non-empty content replaces this listener with one that also passes content and images.
     */
    public MedicalView addTitle(final SortDepartmentsModel.DepartmentsModel model) {
        mTitle.setText(model.getName());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The cast requires the view to sit in a BaseActivity; any other context throws
                // ClassCastException on click.
                BaseActivity context = (BaseActivity) getContext();
                intent = new Intent(context, EditMedicalActivity.class);
                intent.putExtra("title", mTitle.getText());
                intent.putExtra("parentId",historyId); //历史记录id
                intent.putExtra("healthId",model.getId());
                context.startActivityForResult(intent, InfoMedicalHistoryActivity.REQ_EDIT_MEDICAL);
            }
        });
        return this;
    }

    public MedicalView addContent(String content) {
        // Old content is removed first, so each call replaces the previous one; empty content
        // leaves the column blank and keeps the existing click listener.
        mContentLayout.removeAllViews();
        if (!TextUtils.isEmpty(content)) {
            final String[] parts;
            final StringBuilder builder = new StringBuilder();
            final ArrayList<String> images = new ArrayList<>();
            // Braced form: the first and last characters are dropped and the inside is decoded.
            if (content.startsWith(divider3) ) {
                if (content.contains(divider5)) {
                    // The pattern escapes "|" because String.split takes a regular expression.
                    // Example: "{note|a.jpg|b.jpg}" yields text "note" and images a.jpg, b.jpg; if
                    // the first entry ends in ".jpg", every entry is an image.
                    parts = content.substring(1, content.length() - 1).split("\\"+divider5);
                    if (parts.length != 0) {
                        if(parts[0].endsWith(divider6)){
                            Collections.addAll(images, parts);
                        }else{
                            builder.append(parts[0]);
                            Collections.addAll(images, parts);
                            // remove() takes out the first equal string, i.e. parts[0] itself at
                            // index 0.
                            images.remove(parts[0]);
                        }
                    }
                }else{
                    // Without "|" the braces hold one entry: "{x.jpg}" becomes one image, "{note}"
                    // becomes text.
                    String s = content.substring(1, content.length() - 1);
                    if(!s.endsWith(divider6)){
                        builder.append(s);
                    } else{
                        images.add(s);
                    }
                }
            } else {
                // Content without "_" is shown unchanged as text.
                if (!content.contains(divider)) {
                    builder.append(content);
                }else {
                    // Mixed form: "_"-separated items, then "_{" and a braced part ending the
                    // string. Example "a_b_{c|d.jpg}": items a and b give "a、b", the braced part
                    // adds "、c", and d.jpg becomes the only image.
                    if (content.contains(divider+divider3)&&content.endsWith("}")) {
                        final int index = content.indexOf(divider+divider3);

                        String[] top = content.substring(0,index).split(divider);
                        // split drops trailing empty strings, so a prefix made only of "_", as in
                        // "__{x}", yields no items and the method returns with the column already
                        // cleared.
                        if (top.length == 0) {
                            return this;
                        }
                        // Every item but the last is followed by "、", so no separator trails the
                        // text.
                        int size = top.length - 1 ;
                        for (int i = 0; i < size; i++) {
                            builder.append(top[i]).append(divider2);
                        }
                        builder.append(top[top.length - 1]);

                        // index + 2 skips "_{", and the last character dropped is the closing "}".
                        String bottom = content.substring(index + 2, content.length() - 1);
                        if(bottom.contains(divider5)){
                            parts = bottom.split("\\"+divider5);
                            if (parts.length != 0) {
                                if(parts[0].endsWith(divider6)){
                                    Collections.addAll(images, parts);
                                }else{
                                    builder.append(divider2).append(parts[0]);
                                    Collections.addAll(images, parts);
                                    images.remove(parts[0]);
                                }
                            }
                        }else{
                            if(!bottom.endsWith(divider6)){
                                // Text inside the braces is appended after a "、" separator, as
                                // the first "|" entry is above.
                                builder.append(divider2).append(bottom);
                            } else{
                                images.add(bottom);
                            }
                        }
                    } else {
                        // Every "_" becomes "、": "a_b_c" shows "a、b、c". Input such as "___" splits
                        // into nothing and returns with the column empty.
                        parts = content.split(divider);
                        if (parts.length == 0) {
                            return this;
                        }
                        int size = parts.length - 1;
                        for (int i = 0; i < size; i++) {
                            builder.append(parts[i]).append(divider2);
                        }
                        builder.append(parts[parts.length - 1]);
                    }
                }

            }

            // A text view is added only when some text was decoded, so an image-only entry shows
            // only pictures.
            if(builder.length()!=0){
                TextView mContentView = new TextView(getContext());
                mContentView.setTextColor(0xFF333333);
                mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,marginParent);
                mContentView.setGravity(Gravity.START);
                mContentView.setMaxLines(10);
                mContentView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                mContentView.setSingleLine(false);
                mContentView.setHorizontallyScrolling(false);
                mContentLayout.addView(mContentView);
                mContentView.setText(builder.toString());
            }

            if(!images.isEmpty()) {
                RecyclerView mRecyclerView = new RecyclerView(getContext());
                mRecyclerView.setNestedScrollingEnabled(false);
                // Width fits every tile plus one gap each: with marginParent 30 px and marginSpace
                // 20 px, three images give 3 * (120 + 20) = 420 px wide and 120 px high.
                LayoutParams params = new LayoutParams(marginParent * 4 * images.size() + marginSpace * images.size(), marginParent * 4);
                VerticalDividerItemDecoration wDecoration = new VerticalDividerItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).size(marginSpace).build();
                mRecyclerView.addItemDecoration(wDecoration);
                LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(new PictureAdapter(getContext(),images));
                mContentLayout.addView(mRecyclerView, params);
            }

            // The extras carry the decoded text and image names, not the raw string, and healthId
            // comes from the model field.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    BaseActivity context = (BaseActivity) getContext();
                    intent = new Intent(context, EditMedicalActivity.class);
                    intent.putExtra("title", mTitle.getText());
                    intent.putExtra("parentId",historyId); //历史记录id
                    intent.putExtra("healthId",model.getId());
                    intent.putExtra("content",builder.toString());
                    intent.putStringArrayListExtra("images",images);
                    context.startActivityForResult(intent, InfoMedicalHistoryActivity.REQ_EDIT_MEDICAL);
                }
            });
        }
        return this;
    }

    public String getTitle(){
        // Trimmed title, or "" when none is set.
        return TextUtils.isEmpty(mTitle.getText())?"":mTitle.getText().toString().trim();
    }


    /**
     * Each item is a square drawee tile for one image name in datas; tapping it opens
     * GalleryActivity at that position with the whole list.
     */
    public static class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

        List<String> datas;
        Drawable fill_layer;
        GenericDraweeHierarchy hierarchy;

        public PictureAdapter(Context context, List<String> datas) {
            // One drawable serves as both placeholder and failure image for every tile.
            fill_layer = context.getResources().getDrawable(R.drawable.fill_layer);
            this.datas = datas;
        }

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleDraweeView view = new SimpleDraweeView(parent.getContext());
            // The id must be android.R.id.icon, because PictureHolder's binding looks the view up
            // by that id.
            view.setId(android.R.id.icon);
            // The last created hierarchy is also kept in the hierarchy field; each view still gets its own
            // hierarchy instance.
            view.setHierarchy(hierarchy = new GenericDraweeHierarchyBuilder(parent.getContext().getResources())
                    .setFadeDuration(300)
                    .setPlaceholderImage(fill_layer, ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(fill_layer, ScalingUtils.ScaleType.CENTER_CROP)
                    .build());
            // Tiles are marginParent * 4 on each side, matching the strip height set in
            // addContent.
            view.setLayoutParams(new RecyclerView.LayoutParams(marginParent * 4, marginParent * 4));
            return new PictureHolder(view);
        }

        @Override
        public void onBindViewHolder(final PictureHolder holder, final int position) {
            // The URI is built from a fixed base address, the stored entry and a fixed suffix, so
            // each entry of datas is used as a path fragment.
            holder.mIcon.setImageURI(Uri.parse("http://images.example/" + datas.get(position)+"@120w"));
            holder.mIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity context = (BaseActivity) holder.mIcon.getContext();
                    Intent intent = new Intent(context, GalleryActivity.class);
                    // The list is copied into a new ArrayList because putStringArrayListExtra
                    // needs that type; position is the value captured when this holder was bound.
                    intent.putStringArrayListExtra("imageList", new ArrayList<>(datas));
                    intent.putExtra("position", position);
                    intent.putExtra("type",0);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public static class PictureHolder extends RecyclerView.ViewHolder {
            @Bind(android.R.id.icon)
            SimpleDraweeView mIcon;

            public PictureHolder(View itemView) {
                super(itemView);
                // Fills mIcon through the generated binder; it runs after super() so itemView is
                // already set.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
