/*
 * Binds one change-item row layout, with a RelativeLayout root, to its tag icon, avatar icon and
 * name text. The row can be inflated alone or under a parent, then bind finds the three views by
 * id. If a view is absent, binding stops with a NullPointerException that carries the resource
 * name, so a returned binding always holds all three.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;

public final class MUcenterChangeItemLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView adultTagIcon;

  @NonNull
  public final ImageView childAvatarIcon;

  @NonNull
  public final TextView childNameText;

  private MUcenterChangeItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adultTagIcon, @NonNull ImageView childAvatarIcon,
      @NonNull TextView childNameText) {
    this.rootView = rootView;
    this.adultTagIcon = adultTagIcon;
    this.childAvatarIcon = childAvatarIcon;
    this.childNameText = childNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MUcenterChangeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MUcenterChangeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, when one is given, lets the inflater build the row's layout params from
    // it, while the attachToParent flag below still decides attachment.
    View root = inflater.inflate(R.layout.m_ucenter_change_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MUcenterChangeItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error path
    // with id unchanged. For example, an absent childAvatar leaves id equal to R.id.childAvatar.
    missingId: {
      id = R.id.adultTag;
      ImageView adultTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (adultTagIcon == null) {
        break missingId;
      }

      id = R.id.childAvatar;
      ImageView childAvatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (childAvatarIcon == null) {
        break missingId;
      }

      id = R.id.childName;
      TextView childNameText = ViewBindings.findChildViewById(rootView, id);
      if (childNameText == null) {
        break missingId;
      }

      return new MUcenterChangeItemLayoutBinding((RelativeLayout) rootView, adultTagIcon,
          childAvatarIcon, childNameText);
    }
    // getResourceName turns the stored numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
