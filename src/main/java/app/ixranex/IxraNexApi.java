/*
 * Thin static wrappers that build IxraNexService from the shared network client and subscribe the
 * caller's processor to each request, so results and errors reach that processor.
 */
package app.ixranex;

import android.content.Context;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.ixranex.IxraNexBean;
import com.cyvonex.app.study.ixranex.IxraNexService;

import okhttp3.RequestBody;

public class IxraNexApi {

    public Context context;

    public static void loadIxraNex(String pageType, String studentId, ParentResultProcessor<IxraNexBean> processor) {
        NetClientFactory.getClient().create(IxraNexService.class).getIxraNex(pageType, studentId).subscribe(processor);
    }

    /**
     * The request body is passed through as given; the caller builds its content.
     */
    public static void submitErrorAnswer(RequestBody requestBody, ParentResultProcessor<Boolean> processor) {
        NetClientFactory.getClient().create(IxraNexService.class).submitErrorAnswer(requestBody).subscribe(processor);
    }
}
