/*
 * Turns the page JSON into TemplateData in two passes. The first pass parses the whole object,
 * including each card's type. The second pass walks the cards array again by index and re-parses
 * each card's "data" object into the class that matches its type. When there are no cards, no
 * cards array or no object, the first-pass result is returned unchanged.
 */
package com.cyvonex.app.study.controler.discovering.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class TemplateResultDeserializer implements JsonDeserializer<TemplateData> {

    @Override
    public TemplateData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if(json == null) {
            return null;
        }

        // A new Gson has no custom adapters, so parsing TemplateData here does not call this
        // deserializer again.
        Gson gson = new Gson();
        TemplateData data = gson.fromJson(json, TemplateData.class);
        if (data == null) {
            return null;
        }

        // After the first pass, data has no concrete type because CardData is raw, so the loop
        // below replaces it for the known types.
        List<TemplateData.CardData> cards = data.cards;

        if (cards == null) {
            return data;
        }

        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject == null) {
            return data;
        }

        JsonArray cardsJsonArray = jsonObject.getAsJsonArray("cards");
        if (cardsJsonArray == null) {
            return data;
        }

        // Index i in cards must point at the same card as index i in cardsJsonArray. A null card
        // or a card with a null type keeps its first-pass data.
        for (int i = 0; i < cards.size(); i++) {
            TemplateData.CardData cardData = cards.get(i);
            if (cardData == null || cardData.type == null) {
                continue;
            }

            JsonObject cardInfoJsonObject = null;
            JsonElement jsonElement = cardsJsonArray.get(i);
            if (jsonElement != null) {
                JsonElement cardInfoElement = jsonElement.getAsJsonObject().get("data");
                // A missing or non-object "data" leaves this null, and Gson returns null for a
                // null element, so that card's data becomes null.
                cardInfoJsonObject = cardInfoElement != null && cardInfoElement.isJsonObject() ? cardInfoElement.getAsJsonObject() : null;
            }

            // For example, {"type":"video","data":{...}} gives VideoTypeData. "trial" and
            // "recommendCourse" both give RecommendCourseTypeData. An unknown type keeps its
            // first-pass value.
            switch (cardData.type) {
                case TemplateData.CardData.TYPE_TRAIL:
                    cardData.data = gson.fromJson(cardInfoJsonObject, RecommendCourseTypeData.class);
                    break;
                case TemplateData.CardData.TYPE_RECOMMENDTEACHER:
                    cardData.data = gson.fromJson(cardInfoJsonObject, RecommendTeacherTypeData.class);
                    break;
                case TemplateData.CardData.TYPE_RECOMMEND:
                    cardData.data = gson.fromJson(cardInfoJsonObject, RecommendTypeData.class);
                    break;
                case TemplateData.CardData.TYPE_VCLASS:
                    cardData.data = gson.fromJson(cardInfoJsonObject, VClassTypeData.class);
                    break;
                case TemplateData.CardData.TYPE_RECOMMENDCOURSE:
                    cardData.data = gson.fromJson(cardInfoJsonObject, RecommendCourseTypeData.class);
                    break;
                case TemplateData.CardData.TYPE_VIDEO:
                    cardData.data = gson.fromJson(cardInfoJsonObject, VideoTypeData.class);
                    break;
                case TemplateData.CardData.TYPE_RECOMMEND_NEW:
                    cardData.data = gson.fromJson(cardInfoJsonObject, RecommendNewTypeData.class);
                    break;
                default:
                    break;
            }
        }

        return data;
    }
}
