/*
 * Response of receiveAward: two route strings and the list awardRefreshRouters.
 */
package cn.com.cyvonex.widget.http.bean;

import java.util.List;

public class AwardResponseBean  {
    public String router;
    public String extRouter;
    public List<String> awardRefreshRouters;
}
