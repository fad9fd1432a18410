/*
 * Holds the single footer text, surpriseWord, that a Template carries alongside its content items.
 */
package com.cyvonex.app.homepage.data;

import android.support.annotation.Keep;

@Keep
public class HomePageFooter {
    private String surpriseWord;

    public String getSurpriseWord() {
        return surpriseWord;
    }

    public void setSurpriseWord(String surpriseWord) {
        this.surpriseWord = surpriseWord;
    }
}
