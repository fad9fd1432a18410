package app.datetime;

import com.google.gson.Gson;

/**
 * JSON 转换工具类，封装对象与 JSON 字符串之间的转换操作
 */
public class JsonUtils {
    // 共享的 GSON 实例，用于处理转换
    public static final Gson GSON = new Gson();

    /**
     * 将 JSON 字符串转换为指定类型的对象
     * @param json 包含数据的 JSON 字符串
     * @param toValueType 目标转换类型
     * @param <T> 目标类型的泛型
     * @return 转换后的对象；若解析失败则返回 null
     */
    public static <T> T fromJson(String json, Class<T> toValueType) {
        // Any parse error, including malformed JSON, is swallowed and reported as null.
        try {
            return GSON.fromJson(json, toValueType);
        } catch (Exception e) {
            // Null also results when json itself is null or empty, so callers cannot tell that
            // apart from bad input.
            return null;
        }
    }

    /**
     * 将指定对象转换为 JSON 字符串
     * @param config 需要转换为 JSON 的对象
     * @return 转换后的 JSON 字符串；若对象为 null 则返回字符串 "null"
     */
    public static String toJson(Object config) {
        // A null argument produces the text "null", not a null reference.
        return GSON.toJson(config);
    }
}
