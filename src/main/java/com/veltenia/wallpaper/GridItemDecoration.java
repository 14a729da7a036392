package com.veltenia.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Gives each grid cell an equal gap of 1dp on every side. */
final class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    GridItemDecoration(Context context) {
        this.gap = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.gap, this.gap, this.gap, this.gap);
    }
}
