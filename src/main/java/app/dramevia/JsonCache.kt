/*
 * Caches menu card groups and tips as JSON strings in TipsPreferences, using Gson to serialize the
 * lists on save and to parse them back on read. The save, get and clear methods for each kind all
 * go through the same preference entry.
 */
package app.dramevia

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvonex.app.module_ucenter.bean.MenuCardGroupBean
import com.cyvonex.app.module_ucenter.bean.TipsBean
import java.util.ArrayList

object JsonCache {
    fun clearMenuCache(context: Context){
        // Clearing stores an empty string instead of removing the entry, so a later getMenuCards
        // parses empty JSON and gets null from Gson.
        TipsPreferences.setMenuCache(context,"")
    }


    fun clearTipsCache(context: Context){
        TipsPreferences.setTipsCache(context,"")

    }


    fun getMenuCards(context: Context):ArrayList<MenuCardGroupBean>?{
        return parseMenuCards( TipsPreferences.getMenuCache(context))
    }

    fun getTips(context: Context):ArrayList<TipsBean>?{
        return parseTips(TipsPreferences.getTipsCache(context))
    }


    fun parseStringList(allJson: String?): ArrayList<String>? {
        // The anonymous TypeToken subclass keeps the list's element type past erasure, which Gson
        // needs to build typed elements.
        return Gson().fromJson<ArrayList<String>>(allJson, object : TypeToken<ArrayList<String>>() {
        }.type)
    }

    fun parseMenuCards(allJson: String?): ArrayList<MenuCardGroupBean>? {
        return Gson().fromJson<ArrayList<MenuCardGroupBean>>(allJson, object : TypeToken<ArrayList<MenuCardGroupBean>>() {
        }.type)
    }

    fun parseTips(allJson: String?): ArrayList<TipsBean>? {
        return Gson().fromJson<ArrayList<TipsBean>>(allJson, object : TypeToken<ArrayList<TipsBean>>() {
        }.type)
    }

    fun stringListToJson(list: ArrayList<String>?): String? {
        return Gson().toJson(list)
    }

    /**
     * T is erased, so Gson serializes by the runtime class of cache; a null argument yields the
     * text null.
     */
    fun <T> toJson(cache: T): String? {
        return Gson().toJson(cache)
    }

    fun saveMenuCards(context: Context, cards: ArrayList<MenuCardGroupBean>){
        TipsPreferences.setMenuCache(context,toJson(cards))
    }



    fun saveTips(context: Context, tips: ArrayList<TipsBean>){
        TipsPreferences.setTipsCache(context,toJson(tips))
    }

}
