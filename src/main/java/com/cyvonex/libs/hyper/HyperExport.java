package com.cyvonex.libs.hyper;

import androidx.lifecycle.LifecycleObserver;

/**
 * 声明一个类使用Hyper的特性
 */
public interface HyperExport extends LifecycleObserver {
}
