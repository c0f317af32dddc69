/*
 * Shows a fixed menu of five escort services as a three-column grid, each cell an icon and a
 * label. initView builds the YoufuModel list and hands it to YoufuAdapter, whose holders bind
 * their views through ButterKnife. Every cell click only shows a notice that the feature is not
 * yet available.
 */
package com.torletia.mry.activity.HomePage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.widget.TitleBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class YoufuActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youfu);
    }

    @Override
    protected void initView() {
        // With three columns, the five entries fill one full row and a second row of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ArrayList<YoufuModel> data = new ArrayList<>();
        data.add(new YoufuModel("代办就诊卡", R.mipmap.sev1));
        data.add(new YoufuModel("挂号服务", R.mipmap.sev2));
        data.add(new YoufuModel("代取号", R.mipmap.sev3));
        data.add(new YoufuModel("代取报告", R.mipmap.sev4));
        data.add(new YoufuModel("全程陪诊", R.mipmap.sev5));

        mRecyclerView.setAdapter(new YoufuAdapter(data));
    }

    public class YoufuAdapter extends RecyclerView.Adapter<YoufuAdapter.ViewHolder> {

        /**
         * The constructor keeps the caller's list itself, and getItemCount and onBindViewHolder
         * read from it.
         */
        public ArrayList<YoufuModel> datas = null;


        class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * The root view is kept so onBindViewHolder can make the whole cell clickable.
             */
            View mParentView;
            @Bind(R.id._card_icon)
            ImageView mIcon;
            @Bind(R.id._card_name)
            TextView mName;

            public ViewHolder(View view) {
                super(view);
                mParentView = view;
                ButterKnife.bind(this, view);
            }
        }

        public YoufuAdapter(ArrayList<YoufuModel> datas) {
            this.datas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_youfu, viewGroup, false);
            // AutoUtils rescales the inflated layout's dimensions before the holder binds its
            // child views.
            AutoUtils.autoSize(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            YoufuModel model = datas.get(position);
            holder.mIcon.setImageResource(model.id);
            holder.mName.setText(model.name);
            // Each bind sets a new listener, replacing the one left from the recycled holder's
            // earlier position; the click passes mToolbar and a not-yet-open notice to showMsg.
            holder.mParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMsg(mToolbar, "此功能尚未开通，敬请期待!");
                }
            });

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    public static class YoufuModel {
        public String name;
        /**
         * A drawable resource id, passed straight to setImageResource.
         */
        public int id;
        public YoufuModel(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }
}
