/*
 * Contract for turning an optional JSON string into an optional value of type T.
 */
package cn.com.cyvonex.engine.suits.vklogincore

/**
 * 序列化回调
 */
interface ExtraDataDeserializer<T> {
    fun deserialize(json: String?): T?
}
