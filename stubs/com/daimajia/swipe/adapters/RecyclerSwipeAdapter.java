// Stand-in for AndroidSwipeLayout (com.daimajia.swipe.adapters.RecyclerSwipeAdapter), on androidx
// RecyclerView: an adapter whose items hold a SwipeLayout.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The id of the SwipeLayout in the item at position. */
    public abstract int getSwipeLayoutResourceId(int position);
}
