package app.util4;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextStatistics {
  // 句子總數
  public int sentenceTotal = 0;
  // 單字總數
  public int wordTotal = 0;


  /**
   * 重置統計資料
   */
  public void reset() {
      // Clears both running totals used by addSentences and addWords.
      sentenceTotal = 0;
      wordTotal = 0;
  }

  /**
   * 統計句子數量。
   * 句子定義為以句號(.)、驚嘆號(!)或問號(?)結尾的文字序列。
   * 例如:"Hello world." 返回 1。
   *
   * @param str 要分析的文字內容
   * @return 文字源中的句子總數；若輸入為空則返回 0
   */
  public int countSentences(String str) {
      if (TextUtils.isEmpty(str)) {
          return 0;
      }
      // 使用正規表示式匹配句子結尾的標點符號
      Pattern pattern = Pattern.compile("[^.!?]+[.!?]");
      Matcher matcher = pattern.matcher(str);
      int count = 0;
      while (matcher.find()) {
          count++;
      }
      return count;
  }

  /**
   * 統計單字數量。
   * 單字定義為由字母、數字或底線組成的字元序列，以詞邊界分隔。
   * 例如:"Hello world" 返回 2。
   *
   * @param str 要分析的文字內容
   * @return 文字源中的單字總數；若輸入為空則返回 0
   */
  public int countWords(String str) {
      if (TextUtils.isEmpty(str)) {
          return 0;
      }
      // 使用正規表示式匹配單字模式（含字母、數字、底線）
      Pattern pattern = Pattern.compile("\\b\\w+\\b");
      Matcher matcher = pattern.matcher(str);
      int count = 0;
      while (matcher.find()) {
          count++;
      }
      return count;
  }


  /**
   * 統計並累加文字中的句子數量。
   * 同時更新句子累計計數器。
   *
   * @param str 要分析的文字內容
   * @return 累加後的句子總數
   */
  public int addSentences(String str) {
      // The running total is returned, not this call's count.
      int count = countSentences(str);
      sentenceTotal += count;
      return sentenceTotal;
  }

  /**
   * 統計並累加文字中的單字數量。
   * 同時更新單字累計計數器。
   *
   * @param str 要分析的文字內容
   * @return 累加後的單字總數
   */
  public int addWords(String str) {
      int count = countWords(str);
      wordTotal += count;
      return wordTotal;
  }
}
