/*
 * The presenter pushes the list to onEnvsLoaded; detachView stops further pushes to that view.
 */
package com.cyvonex.app.debug.config.contract;

import com.cyvonex.app.debug.config.model.entity.EnvConfig;

import java.util.List;

/** The environment selector: the view shows the environments, the presenter loads and switches them. */
public interface EnvContract {

    interface EnvView {
        void onEnvsLoaded(String currentEnvName, List<EnvConfig> envList);
    }

    interface EnvPresenter {
        void selectEnv(String envName);

        void detachView(EnvView view);
    }
}
