/*
 * Holds an array of WordPron entries and serializes them as {"wordlist":[...]}, skipping null
 * entries.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordList {
	private WordPron[] wordProns;

	public WordPron[] getWordProns() {
		return wordProns;
	}

	public void setWordProns(WordPron[] wordProns) {
		this.wordProns = wordProns;
	}

	public WordList() {
		super();
	}

	public WordList(WordPron[] wordProns) {
		setWordProns(wordProns);
	}

	public JSONObject toJsonObject() {
		// A null or empty array returns null instead of an empty object, unlike Pron, which
		// returns an empty array; RefText then passes that null on.
		if (wordProns == null || wordProns.length == 0)
			return null;
		JSONObject obj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < wordProns.length; i++) {
				WordPron wordPron = wordProns[i];
				if (wordPron != null)
					array.put(wordPron.toJsonObject());
			}
			obj.put("wordlist", array);
		} catch (Exception e) {
		}
		return obj;

	}

}
