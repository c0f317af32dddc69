// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration: horizontal lines between rows.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder, true);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
