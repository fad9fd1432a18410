/*
 * Lazily creates one shared Gson; the inner null check stops a thread that waited on the lock from
 * making a second one.
 */
package token;

import com.google.gson.Gson;

/**
 * Gson 提供类
 */
public class GsonProvider {

    public static Gson gson;

    public static Gson getGson(){

        // 双重判空避免锁竞争
        if (gson == null){
            synchronized (GsonProvider.class){
                if (gson == null){
                    // 创建一个
                    gson = new Gson();
                }
            }
        }

        return gson;
    }
}
