package com.cyvonex.study.baseelement.basemvp;

/**
 * Description: 数据操作类
 */
public abstract class BaseModule {
}
