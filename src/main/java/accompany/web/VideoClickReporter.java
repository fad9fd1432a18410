/*
 * Reports a video click, with its finished flag, to the accompany service and takes no action on
 * the response.
 */
package accompany.web;

import com.cyvonex.app.accompany.net.services.AccompanyServices;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

public class VideoClickReporter {

    public void reportVideoClick(String videoId, String finished) {
        // The subscriber does nothing on success, and both error callbacks just return false.
        NetClientFactory.getClient().create(AccompanyServices.class).postVideoIsClick(videoId, finished).subscribe(new ParentResultProcessor<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                return false;
            }
        });
    }

}
