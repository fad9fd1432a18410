/*
 * Wraps one pronunciation as an array of phoneme strings and turns it into a JSON array, skipping
 * null entries. A null or empty array gives an empty JSON array, never null.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;

public class Pron {

	private String[] phonemes;

	public String[] getPhoneme() {
		return phonemes;
	}

	public void setPhoneme(String[] phoneme) {
		this.phonemes = phoneme;
	}

	public Pron() {
		super();
	}

	public Pron(String[] phoneme) {
		setPhoneme(phoneme);
	}

	public JSONArray toJsonArray() {
		JSONArray array = new JSONArray();
		if (phonemes == null || phonemes.length == 0)
			return array;
		try {
			for (int i = 0; i < phonemes.length; i++) {
				String p = phonemes[i];
				if (p != null)
					array.put(p);
			}
		} catch (Exception e) {
		}
		return array;
	}

}
