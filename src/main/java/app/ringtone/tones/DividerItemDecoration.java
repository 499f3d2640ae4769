/*
 * Draws a divider drawable under each visible RecyclerView row, spanning the list's width inside
 * its left and right padding.
 */
package app.ringtone.tones;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ringtone.ringtonesoundanimal.R;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;

    public DividerItemDecoration(Context context) {
        this.divider = context.getResources().getDrawable(R.drawable.line_devider);
    }

    // Draws the divider below each child.
    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        // Only attached children are visited, so a row gets its divider once it is laid out on
        // screen.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and is as tall as the drawable.
            // For example, a child ending at 200 with margin 4 and a 2-pixel line gets bounds from
            // 204 to 206.
            int bottom = child.getBottom() + layoutParams.bottomMargin;
            int dividerBottom = bottom + this.divider.getIntrinsicHeight();
            this.divider.setBounds(paddingLeft, bottom, width, dividerBottom);
            this.divider.draw(canvas);
        }
    }
}
