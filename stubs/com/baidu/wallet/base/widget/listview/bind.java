// Stand-in for the Baidu wallet SDK (com.baidu.wallet.base.widget.listview): marks a view field with the name of its view id (filled by ViewMappingUtil).
package com.baidu.wallet.base.widget.listview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface bind {
    String value();
}
