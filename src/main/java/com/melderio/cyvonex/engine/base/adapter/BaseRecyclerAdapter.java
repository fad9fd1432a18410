/*
 * Keeps a lazily created item list behind a RecyclerView and offers helpers that change that list
 * and then send the matching change notification. Subclasses give a layout id per view type and
 * build the holder from the inflated view. Full binds, partial binds and recycling are passed to
 * the holder, which must implement BaseViewHolderUpdateListener. The list stays null until the
 * first append or insert, so reads check for null first.
 */
package com.melderio.cyvonex.engine.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.util3.CollectionUtils;

public abstract class BaseRecyclerAdapter<T, V extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Null until appendItem, appendAll or insertItemAt creates it; getData hands out this same list.
   */
  public ArrayList<T> items;
  public LayoutInflater inflater;

  public BaseRecyclerAdapter(Context context) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public BaseRecyclerAdapter(Context context, boolean hasStableIds) {
    setHasStableIds(hasStableIds);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Null or empty input returns early and keeps the current rows. Otherwise the list is cleared
   * and refilled in place, so 5 old rows and 2 new ones leave 2.
   */
  public void setData(ArrayList<T> items) {
    if (items == null || items.isEmpty()) return;
    if (this.items != null && !this.items.isEmpty()) {
      this.items.clear();
    }
    appendAll(items);
    notifyDataSetChanged();
  }

  public void insertItem(T item, int position) {
    if (item == null) return;
    insertItemAt(item, position);
    notifyDataSetChanged();
  }

  public void addData(T item) {
    if (item == null) return;
    appendItem(item);
    notifyDataSetChanged();
  }

  public void appendData(ArrayList<T> items) {
    if (items == null || items.isEmpty()) return;
    // The appended rows start at the old size, e.g. at index 3 after 3 items.
    final int oldSize = this.items == null ? 0 : this.items.size();
    appendAll(items);
    notifyItemRangeInserted(oldSize, items.size());
  }

  /**
   * On a null or empty list the item goes through appendItem so the list gets created; otherwise
   * it goes in at index 0 and every later row moves down one place.
   */
  public void prependItem(T item) {
    if (item == null) return;
    if (items == null || items.size() == 0) {
      appendItem(item);
    } else {
      items.add(0, item);
    }
    notifyDataSetChanged();
  }

  public void prependData(ArrayList<T> items) {
    if (items == null || items.isEmpty()) return;
    if (this.items == null || this.items.size() == 0) {
      appendAll(items);
    } else {
      this.items.addAll(0, items);
    }
    notifyDataSetChanged();
  }

  public final void appendItem(@NonNull T item) {
    if (this.items == null) {
      this.items = new ArrayList<>(1);
    }
    this.items.add(item);
  }

  /**
   * Copies in order into the current list, or into a new one sized to the incoming count; it sends
   * no notification, so callers must send one.
   */
  public final void appendAll(@NonNull ArrayList<T> newItems) {
    final int size = newItems.size();
    if (this.items == null) {
      this.items = new ArrayList<>(size);
    }
    for (int i = 0; i < size; i++) {
      final T item = newItems.get(i);
      this.items.add(item);
    }
  }

  /**
   * The position must lie in 0..size or ArrayList.add throws; on a freshly created list only 0 is
   * valid.
   */
  public final void insertItemAt(T item, int position) {
    if (this.items == null) {
      this.items = new ArrayList<>(1);
    }
    this.items.add(position, item);
  }

  /**
   * Ids are positions, so with stable ids an item's id changes when rows before it are added or
   * removed.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  public T getItem(int position) {
    return items.get(position);
  }

  /**
   * When the first item is a String array, the count is that array's length and not the row count,
   * so a single String[3] item gives 3.
   */
  @Override
  public int getItemCount() {
    if (items == null || items.size() == 0) return 0;
    T itemT0 = items.get(0);

    if (itemT0 instanceof String[]) {
      return ((String[]) itemT0).length;
    }
    return items.size();
  }

  public void clearData() {
    if (items != null && !items.isEmpty()) {
      items.clear();
    }
    notifyDataSetChanged();
  }

  public ArrayList<T> getData() {
    return items;
  }

  /**
   * Positions out of range are ignored. After a removal every remaining row is marked changed, so
   * bound holders get their new positions.
   */
  public void removeItemAt(int pos) {
    if (items != null && pos >= 0 && pos < items.size()) {
      items.remove(pos);
      notifyItemRemoved(pos);
      notifyItemRangeChanged(0, getItemCount());
    }
  }

  public void removeItem(T item) {
    if (items == null || items.size() == 0) return;
    if (items.contains(item)) {
      final int index = items.indexOf(item);
      items.remove(index);
      notifyItemRemoved(index);
      notifyItemRangeChanged(0, getItemCount());
    }
  }

  public void replaceItem(T item, int index) {
    if (items == null || items.isEmpty()) return;
    if (items.size() <= index) return;
    items.set(index, item);
    notifyDataSetChanged();
  }

  public void addItemIfAbsent(T item) {
    if (item == null) return;
    if (items == null || items.isEmpty() || !items.contains(item)) {
      appendItem(item);
      notifyDataSetChanged();
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    T item = items.get(position);
    ((BaseViewHolderUpdateListener) holder).updateData(item, position);
  }

  /**
   * With no payloads the default path ends in the full bind above; otherwise the payload list goes
   * to updatePartData.
   */
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull
      List<Object> payloads) {
    if (CollectionUtils.isEmpty(payloads)) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      ((BaseViewHolderUpdateListener)holder).updatePartData(payloads,position);
    }
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    ((BaseViewHolderUpdateListener) holder).onViewRecycled(holder);
    super.onViewRecycled(holder);
  }


  @NonNull
  @Override
  public V onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(getLayoutId(viewType), parent, false);
    return createViewHolder(view, viewType);
  }

  public abstract V createViewHolder(View view, int viewType);

  public void updateItem(T item, int pos) {
    if (item == null
        || CollectionUtils.isEmpty(items)) {
      return;
    }
    if (pos < items.size() && pos >= 0) {
      items.set(pos, item);
      notifyItemChanged(pos);
    }
  }

  /**
   * The item itself is the payload, so the holder gets it through updatePartData and not through a
   * full rebind.
   */
  public void updateItemWithPayload(T item, int pos) {
    if (item == null) {
      return;
    }
    if (pos < items.size() && pos >= 0) {
      items.set(pos, item);
      notifyItemChanged(pos, item);
    }
  }

  public abstract int getLayoutId(int viewType);
}
