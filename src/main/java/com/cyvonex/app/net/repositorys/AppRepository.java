/*
 * Runs the app-start request by building an AppService proxy from the shared client on each call
 * and subscribing the given processor, which receives the raw String body.
 */
package com.cyvonex.app.net.repositorys;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.services.AppService;

/**
 * 关于app本身的API
 */
public class AppRepository {

    public static void appStart(ParentResultProcessor<String> subscriber) {
        NetClientFactory.getClient().create(AppService.class)
                .appStart()
                .subscribe(subscriber);
    }

}
