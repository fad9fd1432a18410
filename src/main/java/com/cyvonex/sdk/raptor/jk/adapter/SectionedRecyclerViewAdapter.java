/*
 * Keeps two parallel arrays that map every flat adapter position to its section and its place in
 * that section, rebuilt from the subclass's counts. RecyclerView asks getItemCount,
 * getItemViewType and onBindViewHolder, and the arrays turn each position into a call on the
 * matching abstract method.
 */
package com.cyvonex.sdk.raptor.jk.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of sections: each section is a header, its items and, where the section has
 * one, a footer. Subclasses give the counts and make and bind the three kinds of holder; positions
 * are mapped to (section, item) here.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are negative so that the same values can mark headers and footers in itemForPosition,
     * while item indexes stay 0 and up.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /** For each adapter position: its section, and its item there (-1 header, -2 footer). */
    private int[] sectionForPosition = new int[0];
    private int[] itemForPosition = new int[0];

    public SectionedRecyclerViewAdapter() {
        // Rebuilds the maps after notifyDataSetChanged; getItemCount also rebuilds them on every
        // call.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        int count = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            // Example: two sections, the first with 3 items and no footer, the second with 1 item
            // and a footer, give 4 + 3 = 7 positions. Position 0 is header 0, 1-3 are items 0-2, 4
            // is header 1, 5 is item 0 and 6 is footer 1.
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionForPosition = new int[count];
        itemForPosition = new int[count];
        int p = 0;
        for (int s = 0; s < sections; s++) {
            sectionForPosition[p] = s;
            itemForPosition[p++] = TYPE_SECTION_HEADER;
            // The counts are read again in this pass, so the subclass must return the same values
            // as in the first loop. Otherwise the arrays overrun or leave slots unset.
            for (int i = 0; i < getItemCountForSection(s); i++) {
                sectionForPosition[p] = s;
                itemForPosition[p++] = i;
            }
            if (hasFooterInSection(s)) {
                sectionForPosition[p] = s;
                itemForPosition[p++] = TYPE_SECTION_FOOTER;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rebuilt on each call, so the maps always follow the subclass's current counts.
        setupIndices();
        return sectionForPosition.length;
    }

    @Override
    public int getItemViewType(int position) {
        int item = itemForPosition[position];
        // All items share one type, -3; headers and footers return their marker, -1 or -2.
        return item >= 0 ? TYPE_ITEM : item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sectionForPosition[position];
        int item = itemForPosition[position];
        if (item == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (item == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, item);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    /**
     * position is the item's index within its section, not the adapter position.
     */
    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
