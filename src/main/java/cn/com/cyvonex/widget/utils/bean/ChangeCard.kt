/*
 * Declares an empty class with no properties or behavior.
 */
package cn.com.cyvonex.widget.utils.bean

class ChangeCard
