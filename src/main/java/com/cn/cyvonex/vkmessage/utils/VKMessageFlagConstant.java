package com.cn.cyvonex.vkmessage.utils;

/**
 * Base of the modules' flag classes (lightning's and the pre-class room's FlagUtils), which add
 * their dialog, toast and star flags to it.
 */
public class VKMessageFlagConstant {
}
