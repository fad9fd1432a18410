/*
 * Callbacks the host side implements to be told when the user enters or leaves the class.
 */
package cn.com.cyvonex.vkpreclass.interfaces;

import androidx.annotation.Keep;

@Keep
public interface IPreClassCallback {
   void enterClass();
   void exitClass();
}
