package com.gmail.ttea.studio.rfg;

import android.view.View;

/**
 * Define a callback method that will be invoked on successful clicking of recycler view's item
 */
public interface OnRecyclerViewItemClickListener {

    /**
     * Callback method to be invoked when a {@link View} is clicked.
     *
     * @param position    Position of the clicked row
     * @param clickedView The view that has been clicked
     */
    void onItemClick(int position, View clickedView);
}
