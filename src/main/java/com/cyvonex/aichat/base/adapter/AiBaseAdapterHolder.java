package com.cyvonex.aichat.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <br>desc     AI马上说基础Holder类
 **/
public abstract class AiBaseAdapterHolder<T> extends RecyclerView.ViewHolder {

  /**
   * Subclasses receive the inflated item view here; the holder keeps no data of its own until
   * bindData is called.
   */
  public AiBaseAdapterHolder(@NonNull View itemView) {
    super(itemView);
  }

  /**
   * 设置数据方法  T 为我们泛型中的标识数据
   *
   * @param data     item中的数据  根据不同的数据类型处理不同的view
   * @param position Holder的下标
   */
  public abstract void bindData(T data, int position);
}
