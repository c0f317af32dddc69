/*
 * Copies the views and colours that the activity's annotations name into its fields. bind looks up
 * the list view, which must exist in the layout, and resolves both colour resources. unbind clears
 * only the view reference and leaves the two colour ints set.
 */
package com.torletia.mry.activity.UserPage;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class InfoBillActivity$$ViewBinder<T extends InfoBillActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        Resources res = finder.getContext(source).getResources();
        target.colorTheme = res.getColor(R.color.colorTheme);
        target.colorNews = res.getColor(R.color.colorNews);
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
