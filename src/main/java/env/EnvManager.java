/*
 * Holds process-wide environment settings: a type that starts as ONLINE, plus an API URL and host
 * stored by their setters. The resolve methods set envType only to PRE or STAGE and otherwise
 * leave it unchanged, so a later URL without a marker keeps the earlier result.
 */
package env;

import android.text.TextUtils;

import com.cyvonex.libs.env.type.EnvType;

public class EnvManager {

    public static EnvType envType = EnvType.ONLINE;
    public static String apiUrl;
    public static String apiHost;

    private EnvManager() {}

    public static EnvType getEnvType() {
        return envType;
    }

    public static String getApiUrl(){
        return apiUrl ;
    }

    public static String getApiHost() {
        return apiHost;
    }

    /**
     * 根据url判断 env的严格取值 有 pre- 则 判断属于 pre env 若无pre - 则判断是否是 stage
     */
    public static EnvType resolveEnvStrict(String url){
        if(!TextUtils.isEmpty(url)){
            if(url.contains("pre-")){
                envType = EnvType.PRE;
            }else if(url.contains("stage-")){
                envType = EnvType.STAGE;
            }
        }
        return envType;
    }

    /**
     * 根据url判断 env的取值 有 pre 则 判断属于 pre env 若无pre - 则判断是否是 stage
     */
    public static EnvType resolveEnv(String url){
        if(!TextUtils.isEmpty(url)){
            // Plain substring match, tested before "stage": any URL containing "pre", such as one
            // with "prefetch", becomes PRE.
            if(url.contains("pre")){
                envType = EnvType.PRE;
            }else if(url.contains("stage")){
                envType = EnvType.STAGE;
            }
        }
       return envType;
      }


    public static void setApiUrl(String url){
        apiUrl = url;
    }

    public static void setApiHost(String host){
        apiHost = host;
    }
}
