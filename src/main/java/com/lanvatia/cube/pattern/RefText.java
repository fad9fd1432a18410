/*
 * Models a reference text in one of three shapes and serializes whichever is present: a TextProns
 * (text plus pronunciations), a WordList of per-word pronunciations, or a question-style set of
 * qid, role, LM texts, para and question. The String constructors parse either a JSON form into
 * TextProns or a compact word:phoneme form into a WordList.
 */
package com.lanvatia.cube.pattern;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefText {
	private TextProns textProns;
	private WordList wordList;
	private String qid;
	private String role;
	private List<LmText> lmTextList;
	private String para;
	private String question;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public List<LmText> getLmTextList() {
		return lmTextList;
	}

	public void setLmTextList(List<LmText> lmTextList) {
		this.lmTextList = lmTextList;
	}

	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public WordList getWordList() {
		return wordList;
	}

	public void setWordList(WordList wordList) {
		this.wordList = wordList;
	}

	public TextProns getTextProns() {
		return textProns;
	}

	public void setTextProns(TextProns textProns) {
		this.textProns = textProns;
	}

	public RefText() {
		super();
	}

	public RefText(String qid, String role, List<LmText> lmTextList, String para, String question) {
		setQid(qid);
		setRole(role);
		setLmTextList(lmTextList);
		setPara(para);
		setQuestion(question);
	}

	public RefText(WordList wordList) {
		setWordList(wordList);
	}

	public RefText(TextProns textProns) {
		setTextProns(textProns);
	}

	public RefText(String refText) {
		this(refText, false);
	}

	/**
	 * In JSON mode the input looks like {"text":...,"prons":[[...],...]}. Each inner array becomes
	 * one Pron, and an empty inner array leaves a null slot in the Pron array.
	 */
	public RefText(String refText, boolean isJson) {
		if (isJson) {
			TextProns textProns = new TextProns();
			try {
				JSONObject jobj = new JSONObject(refText);
				String text = jobj.getString("text");
				textProns.setText(text);

				JSONArray prons = jobj.getJSONArray("prons");
				if ((null != prons) && (prons.length() > 0)) {
					Pron[] pronArr = new Pron[prons.length()];
					for (int i = 0; i < prons.length(); i++) {
						JSONArray ph = prons.getJSONArray(i);
						if (ph.length() > 0) {
							Pron pron = new Pron();
							String[] p = new String[ph.length()];
							for (int j = 0; j < ph.length(); j++) {
								p[j] = ph.getString(j);
							}
							pron.setPhoneme(p);
							pronArr[i] = pron;
						}
					}
					textProns.setProns(pronArr);
				}
				setTextProns(textProns);
			} catch (JSONException e) {
				setTextProns(textProns);
				return;
			}
		} else {
			// The compact form is a list of space-separated tokens "word:pron_pron", where each
			// pron is a hyphen-joined phoneme list. For example, "ab:a-b_c" gives the word "ab"
			// with Prons [a,b] and [c].
			if (refText != null) {
				String[] tmpWordProns = refText.split(" ");
				if (tmpWordProns != null && tmpWordProns.length != 0) {
					WordPron[] wordProns = new WordPron[tmpWordProns.length];

					for (int i = 0; i < tmpWordProns.length; i++) {
						String pron = tmpWordProns[i];
						String[] bag = pron.split(":");
						// Parsing stops with no WordList set at any token that does not split into
						// exactly two parts on the colon, such as "ab:" or the empty token left by
						// a double space.
						if (bag.length != 2)
							return;
						String word = bag[0];
						String[] phonemes = bag[1].split("_");
						if (phonemes.length == 0)
							return;
						Pron[] prons = new Pron[phonemes.length];

						for (int j = 0; j < phonemes.length; j++) {
							String ph = phonemes[j];
							String[] phs = ph.split("-");
							prons[j] = new Pron(phs);
						}
						wordProns[i] = new WordPron(word, prons);
					}
					setWordList(new WordList(wordProns));
				}
			}
		}
	}

	/**
	 * TextProns wins over WordList, which wins over the question fields; in that last case null
	 * fields are left out. Any exception returns null.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = null;
		try {
			if (getTextProns() != null) {
				obj = textProns.toJsonObject();
			} else if (getWordList() != null) {
				obj = wordList.toJsonObject();
			} else {
				obj = new JSONObject();
				if (getQid() != null)
					obj.put("qid", getQid());
				if (role != null)
					obj.put("role", getRole());
				if (getLmTextList() != null) {
					JSONArray lm = new JSONArray();
					for (LmText lmText : lmTextList) {
						lm.put(lmText.toJsonObject());
					}
					obj.put("lm", lm);
				}
				if (getPara() != null)
					obj.put("para", getPara());
				if (getQuestion() != null)
					obj.put("question", getQuestion());
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			obj = null;
		}
		return obj;
	}

}
