/*
 * View holder that caches child views by id in a SparseArray. Each id is searched for with
 * findViewById at most once while it is found. The setters build on getView, so repeated binds
 * skip the tree search.
 */
package cn.com.cyvonex.widget.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder
    extends RecyclerView.ViewHolder {

  public SparseArray<View> views = new SparseArray<>();

  public BaseViewHolder(View itemView) {
    super(itemView);
  }

  public View getItemView() {
    return itemView;
  }


  public void setViewVisibility(int id, int visibility) {
    getView(id).setVisibility(visibility);
  }

  /**
   * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException where
   * the result is assigned. An id that is not found is cached as null and searched again on the
   * next call.
   */
  public <T extends  View> T getView(int id) {
    View v = views.get(id);
    if (v == null) {
      v = itemView.findViewById(id);
      views.put(id, v);
    }
    return (T) v;
  }


  public void setBackgroundRes(int id, int resId) {
    getView(id).setBackgroundResource(resId);
  }


  public void setText(int id, String text) {
    TextView tv = getView(id);
    // Null and empty strings are both shown as empty text.
    text = TextUtils.isEmpty(text) ? "" : text;
    tv.setText(text);
  }

  public void setTextColor(int id, int res) {
    TextView tv = getView(id);
    tv.setTextColor(res);
  }

  public void setTextColorRes(int id, int res) {
    TextView tv = getView(id);
    // Here res is a color resource id resolved through Context.getColor, while setTextColor above
    // expects an already resolved color value.
    tv.setTextColor(tv.getContext().getColor(res));
  }

  public void setImageResource(int id, int res) {
    ImageView ivv = getView(id);
    ivv.setImageResource(res);
  }
}
