/*
 * Shows a three-column grid of picked photos, each held as an Intent that carries its bitmap under
 * the MediaStore DATA extra, followed by one trailing add cell. The view sets up its grid,
 * transparent spacing and an empty adapter when it is constructed. The adapter owns the list, and
 * its add, remove and set calls change the list and then send the matching insert, remove or
 * change notice. The add cell starts a picker activity for result with request code 1. A photo
 * cell shows its bitmap, removes its Intent through the delete icon, or opens a gallery with
 * bitmap-free copies of every item.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.torletia.mry.activity.ChoosePicActivity;
import com.torletia.mry.activity.GalleryActivity;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.util.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PhotoRecyclerView extends RecyclerView {
    public static final String NATIVE = "native";
    public PhotoRecyclerAdapter mAdapter;
    /**
     * Computed through DensityUtil.getPercentWidthSize when the view is built; marginParent pads
     * the top and left edges, and marginSpace sizes the dividers.
     */
    private int marginParent = DensityUtil.getPercentWidthSize(30);
    private int marginSpace = DensityUtil.getPercentWidthSize(20);

    public PhotoRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PhotoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setId(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        setLayoutManager(manager);
        setItemAnimator(new DefaultItemAnimator());
        // Transparent dividers of marginSpace act only as gaps between cells, both across and
        // down.
        RecyclerView.ItemDecoration hDecoration =
                new HorizontalDividerItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).size(marginSpace).build();
        RecyclerView.ItemDecoration wDecoration =
                new VerticalDividerItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).size(marginSpace).build();
        addItemDecoration(hDecoration);
        addItemDecoration(wDecoration);
        // Top and left get the full outer margin, while right and bottom get half the gap.
        setPadding(marginParent, marginParent, marginSpace / 2, marginSpace / 2);
        // With an empty list, getItemCount is 1, so only the add cell shows until a photo is
        // added.
        mAdapter = new PhotoRecyclerAdapter(new ArrayList<>());
        setAdapter(mAdapter);
    }

    /**
     * Keeps the public mAdapter field and the attached adapter the same object.
     */
    public void setPhotoAdapter(PhotoRecyclerAdapter adapter) {
        mAdapter = adapter;
        setAdapter(mAdapter);
    }

    public static class PhotoRecyclerAdapter extends RecyclerView.Adapter<PhotoRecyclerAdapter.PhotoViewHolder> {
        /**
         * The list passed to the constructor is stored as is, so edits made straight to it skip
         * the notify calls.
         */
        public List<Intent> data;

        public PhotoRecyclerAdapter(List<Intent> data) {
            this.data = data;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a PhotoView built in code, and its children carry the icon and edit ids
            // that the holder binds.
            PhotoView view = new PhotoView(parent.getContext());
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, final int position) {
            // The position equal to the list size is the add cell. For example, with 2 photos,
            // positions 0 and 1 are photos and 2 is the add cell.
            if (position == data.size()) {
                // Holders are recycled, so each branch resets visibility, image and listeners left
                // by an earlier bind.
                holder.mEdit.setVisibility(View.GONE);
                holder.mPicture.setImageResource(R.mipmap.fabu);
                holder.mPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the cell's context to be a BaseActivity; the picked
                        // result comes back to that activity with request code 1.
                        BaseActivity activity = (BaseActivity) v.getContext();
                        Intent intent = new Intent(activity, ChoosePicActivity.class);
                        intent.putExtra("hasText", false);
                        activity.startActivityForResult(intent, 1);
                    }
                });
            } else {
                // The Intent is captured rather than the position, so the delete tap still finds
                // it after earlier items shift.
                final Intent item = data.get(position);
                holder.mEdit.setVisibility(View.VISIBLE);
                holder.mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(item);
                    }
                });
                // The bitmap is read back from the DATA extra as a Parcelable.
                holder.mPicture.setImageBitmap(item.getParcelableExtra(MediaStore.Images.Media.DATA));
                holder.mPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去除副本中的bitmap
                        ArrayList<Intent> list = new ArrayList<>();
                        for (Intent intent : data) {
                            Intent copy = new Intent(intent);
                            copy.removeExtra(MediaStore.Images.Media.DATA);
                            list.add(copy);
                        }

                        BaseActivity context = (BaseActivity) v.getContext();
                        Intent intent = new Intent(context, GalleryActivity.class);
                        // The copies keep the order of data, so the index below points at the
                        // tapped item within this list.
                        intent.putParcelableArrayListExtra("imageList", list);
                        // The item is looked up again, as removal does: the position bound
                        // with this cell may be stale after removals that did not rebind it.
                        intent.putExtra("position", data.indexOf(item));
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One more than the photo count, for the trailing add cell.
            return data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onViewAttachedToWindow(PhotoViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        /**
         * Position may be 0 through size; inserting at size places the item just before the add
         * cell.
         */
        public void addItem(int position, Intent item) {
            data.add(position, item);
            notifyItemInserted(position);
        }

        public void addItem(Intent item) {
            int size = data.size();
            data.add(item);
            notifyItemInserted(size);
        }

        /**
         * data.remove(int) throws for an index outside the list, so position must point at a
         * photo, not at the add cell.
         */
        public void remove(int position) {
            data.remove(position);
            notifyItemRemoved(position);
        }

        public void remove(Intent item) {
            // Looks the item up with equals; an item that is no longer in the list, such as on a
            // second tap after removal, is ignored.
            int i = data.indexOf(item);
            if (-1 != i) {
                data.remove(i);
                notifyItemRemoved(i);
            }
        }

        /**
         * Replaces the item in place and rebinds only that cell.
         */
        public void set(int position, Intent item) {
            data.set(position, item);
            notifyItemChanged(position);
        }

        public List<Intent> getData() {
            return data;
        }

        /**
         * The fields are package-visible so that the generated binder in the same package can
         * assign them.
         */
        public static class PhotoViewHolder extends RecyclerView.ViewHolder {
            @Bind(android.R.id.icon)
            ImageView mPicture;
            @Bind(android.R.id.edit)
            ImageView mEdit;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
