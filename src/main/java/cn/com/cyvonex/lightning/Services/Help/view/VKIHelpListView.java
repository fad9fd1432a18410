/*
 * Declares an empty interface; implementing it requires no methods.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

public interface VKIHelpListView {
}
