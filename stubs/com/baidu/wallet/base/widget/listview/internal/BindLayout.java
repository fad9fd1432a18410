// Stand-in for the Baidu wallet SDK (com.baidu.wallet.base.widget.listview.internal): names the layout of a list view holder.
package com.baidu.wallet.base.widget.listview.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindLayout {
    String value();
}
