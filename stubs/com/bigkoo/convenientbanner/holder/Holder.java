// Stand-in for ConvenientBanner's Holder<T>: builds one page's view and shows an item on it.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
