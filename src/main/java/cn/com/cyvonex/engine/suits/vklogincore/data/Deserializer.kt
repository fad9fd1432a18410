/*
 * Gson adapter attached to AccountInfo.extras. On read it hands the field's raw JSON text to
 * whichever ExtraDataDeserializer AccountManager currently holds. On write it converts the value
 * with a fresh default Gson.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * 序列化
 */
@Keep
internal class Deserializer : JsonDeserializer<Any?>, JsonSerializer<Any?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Any? {
        // If no deserializer has been registered before parsing, extras comes back null whatever
        // the stored JSON held.
        val deserializer = AccountManager.deserializer
        return deserializer?.deserialize(json?.toString())
    }

    override fun serialize(
        src: Any?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A new default Gson serializes src by its runtime type, ignoring any settings of the
        // outer Gson instance.
        return Gson().toJsonTree(src)
    }
}
