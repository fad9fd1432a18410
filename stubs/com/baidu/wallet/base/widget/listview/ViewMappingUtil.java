// Stand-in for the Baidu wallet SDK (com.baidu.wallet.base.widget.listview): fills the @bind fields of a target with the views of those ids under a root view.
package com.baidu.wallet.base.widget.listview;

import android.view.View;

import com.baidu.apollon.utils.ResUtils;

import java.lang.reflect.Field;

public class ViewMappingUtil {
    public static void mapView(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                bind b = field.getAnnotation(bind.class);
                if (b == null) {
                    continue;
                }
                View view = root.findViewById(ResUtils.id(root.getContext(), b.value()));
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }
}
