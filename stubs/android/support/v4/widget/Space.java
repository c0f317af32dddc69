// Stand-in for the support library's v4 Space (not in support-v4 r7): an empty view that only takes room.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class Space extends View {
    /**
     * Unlike support Space, no XML constructor.
     */
    public Space(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
