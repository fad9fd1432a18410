/*
 * Generic adapter where every row is inflated from the single layout id given at construction,
 * wrapped in a BaseViewHolder, and filled by the subclass's convert with the item at that
 * position. The adapter works on the list it was handed, or on a fresh empty list when handed
 * null. addData and clearData change that list in place, and setData swaps it out. Each of these
 * calls notifyDataSetChanged, so every visible row is rebound.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T>
    extends RecyclerView.Adapter<BaseViewHolder> {

  public LayoutInflater inflater;
  public List<T> data;
  public Context context;
  public int layoutId;
  public OnItemClickListner<T> itemClickListener;

  public BaseRecyclerAdapter(Context context, List<T> mData, int id) {
    this.context = context;
    // A null list becomes an empty ArrayList, so addData, clearData and getItem can work on it
    // straight after construction.
    this.data = mData == null ? new ArrayList<>() : mData;
    this.layoutId = id;
    inflater = LayoutInflater.from(context);
    // The hook runs inside the superclass constructor. Field initializers of a subclass have not
    // run yet at this point, so an override must not rely on them.
    onInit();
  }


  public void onInit() {
  }

  public abstract void convert(BaseViewHolder holder, T item, int pos);

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
    // attaches the view itself.
    return new BaseViewHolder(inflater.inflate(layoutId, parent, false));
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    // Holders are recycled, so the click listener is set again on every bind to report this row's
    // item and position.
    if (itemClickListener != null) {
      holder.getItemView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          itemClickListener.onItemClickListner(v, data.get(position), position);
        }
      });
    }
    convert(holder, data.get(position), position);
  }

  @Override
  public int getItemCount() {
    return data == null ? 0 : data.size();
  }

  public List<T> getData() {
    return data;
  }

  public void addData(List<T> list) {
    data.addAll(list);
    notifyDataSetChanged();
  }

  public T getItem(int pos) {
    // An out-of-range index yields null instead of throwing; with three items, getItem(3) and
    // getItem(-1) both return null.
    return pos >= 0 && pos < data.size() ? data.get(pos) : null;
  }

  public void clearData() {
    data.clear();
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListner<T> listener) {
    this.itemClickListener = listener;
  }

  public void setData(List<T> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public interface OnItemClickListner<T> {

    void onItemClickListner(View view, T data, int pos);
  }
}
