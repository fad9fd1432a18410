/*
 * init only calls registerHyper, which registers the TakePhotoHyper module class with HyperEngine;
 * neither method reads the Application argument.
 */
package hyper;

import android.app.Application;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.takephoto.hyperbride.TakePhotoHyper;

public class HyperSetup {
    public static void registerHyper(Application application) {
        HyperEngine.registerModule(TakePhotoHyper.class);
    }

    public static void init(Application application) {
        registerHyper(application);
    }
}
