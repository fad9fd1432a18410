/*
 * Adds one selected-row index to BaseRecyclerAdapter, starting at -1 for no selection. Setting it
 * does not notify the adapter, so rows must be refreshed separately.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;

import java.util.List;

public abstract class SingleSelectAdapter<T>
    extends BaseRecyclerAdapter<T> {

  public int selectedPosition = -1;

  public SingleSelectAdapter(Context context, List<T> list, int id) {
    super(context, list, id);
  }

  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }
}
