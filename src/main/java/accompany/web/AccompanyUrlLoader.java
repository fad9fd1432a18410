/*
 * Fetches the learning-accompany URL through the shared network client, passing the given params
 * to the service call and the response to the caller's processor.
 */
package accompany.web;

import com.cyvonex.app.accompany.net.services.AccompanyServices;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

public class AccompanyUrlLoader {

    public static void loadLearningAccompanyUrl(String params, ParentResultProcessor<String> processor) {
        NetClientFactory.getClient().create(AccompanyServices.class).getLearningAccompanyUrl(params).subscribe(processor);
    }

}
