/*
 * Script module "history": back pops the container's own history, or asks its finish listener to
 * close when there is nothing to go back to. go forwards an index to the global GoBackCallBack.
 */
package com.cyvonex.libs.hyper.module;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

@Module(name = "history",forWebView = true, forWeex = true)
@Keep
public class History extends HyperModule {

    @JSMethod
    public void back() {
        HyperContainer hyperContainer = getHyperContainer();
        // Without a finish listener, a back at the first page does nothing.
        boolean canGoBack = hyperContainer.canGoBack();
        if (canGoBack) {
            hyperContainer.goBack();
        } else {
            FinishListener finishListener = hyperContainer.getFinishListener();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    @JSMethod
    public void go(@Param("index") int index){
        // Does nothing when no GoBackCallBack has been set.
        if(HyperEngine.getGoBackCallBack() != null){
           HyperEngine.getGoBackCallBack().onCallGoBack(index);
        }
    }
}
