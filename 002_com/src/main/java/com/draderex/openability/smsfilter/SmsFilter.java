/*
 * Decides whether an SMS should be intercepted, using four rule files that getRulesData decodes
 * through OAFileCrypt together with a certificate file. smsFilter checks in a fixed order: a
 * white-listed sender passes, a black-listed sender is intercepted, white-listed content passes,
 * and otherwise the black-listed content decides. Phone rules are regular expressions searched
 * within the sender. Content rules are keyword expressions tested against the message after
 * everything but digits, ASCII letters and CJK-range characters is removed. Rule files are read
 * and decoded again on every check.
 */
package com.draderex.openability.smsfilter;

import android.content.Context;
import android.util.Log;

import com.draderex.openability.crypt.OAFileCrypt;

import java.util.regex.Pattern;

public class SmsFilter {
  private static final String TAG = "SmsFilter";

  private static final boolean SWITCH = false;

  /**
   * Passed to OAFileCrypt.crypt alongside each rule path in getRulesData.
   */
  private static final String SMSFILTERCERT = "smsfilter/smsfiltercert.dat";

  private static final String WHITEPHONE = "smsfilter/whitephone.dat";

  private static final String BLACKPHONE = "smsfilter/blackphone.dat";

  private static final String WHITEKEYWORD = "smsfilter/whitekeyword.dat";

  private static final String BLACKKEYWORD = "smsfilter/blackkeyword.dat";

  public static boolean smsFilter(String buddy, String message, Context context) {
    // Order matters here. A white-list hit returns before any black list is read, so a sender on
    // both phone lists is never intercepted, and a white-listed sender is never content-checked.
    if (phonePass(buddy, context))
      return false;

    if (phoneIntercept(buddy, context))
      return true;

    if (contentPass(message, context))
      return false;

    // A null sender skips both phone lists and goes straight to the content checks.
    return contentIntercept(message, context);
  }

  private static boolean phonePass(String buddy, Context context) {
    // buddy空不拦截
    if (buddy == null)
      return false;

    String rulesData = getRulesData(WHITEPHONE, context);

    return phoneRulesHit(buddy, rulesData);
  }

  private static boolean phoneIntercept(String buddy, Context context) {
    // buddy空不拦截
    if (buddy == null)
      return false;

    String rulesData = getRulesData(BLACKPHONE, context);

    return phoneRulesHit(buddy, rulesData);
  }

  private static boolean contentPass(String message, Context context) {
    // message为空不拦截
    if (message == null)
      return false;

    // 格式化后的内容没有有效字符不拦截
    String content = formatContent(message);
    // For example, a message of only punctuation and spaces formats to an empty string and is
    // never content-checked.
    if (content.length() == 0)
      return false;

    String rulesData = getRulesData(WHITEKEYWORD, context);

    return contentRulesHit(content, rulesData);

  }

  private static boolean contentIntercept(String message, Context context) {
    // message为空不拦截
    if (message == null)
      return false;

    // 格式化后的内容没有有效字符不拦截
    String content = formatContent(message);
    if (content.length() == 0)
      return false;

    String rulesData = getRulesData(BLACKKEYWORD, context);

    return contentRulesHit(content, rulesData);

  }

  /**
   * 号码规则库
   * 
   * @param phone
   * @param rulesData
   * @return 命中返回true
   */
  private static boolean phoneRulesHit(String phone, String rulesData) {
    boolean phoneRulesHit = false;
    String[] ruleData = null;
    if (rulesData != null) {
      // Rules are one per line with CRLF endings. A file using bare LF line endings forms a single
      // rule.
      ruleData = rulesData.split("\r\n");
      for (String rule : ruleData) {
        // Stops at the first rule that matches.
        phoneRulesHit = phoneRuleHit(phone, rule);
        if (phoneRulesHit) {
          break;
        }
      }
    }
    else {
      Log.d(TAG, "rulesData: null");
    }
    return phoneRulesHit;
  }

  /**
   * 号码规则
   * 
   * @param phone
   * @param rule
   * @return 命中返回true
   */
  private static boolean phoneRuleHit(String phone, String rule) {
    // Uses find, not matches, so a rule can hit anywhere in the number: "^106" hits "10690001" and
    // "1234" hits "+861234567". The pattern is compiled again on every call.
    return Pattern.compile(rule).matcher(phone).find();
  }

  /**
   * 短信内容规则库
   * 
   * @param content
   * @param rulesData
   * @return 命中返回true
   */
  private static boolean contentRulesHit(String content, String rulesData) {
    boolean contentRulesHit = false;
    String[] ruleData = null;
    if (rulesData != null) {
      // A null rules string, as when the file could not be read, gives no hit.
      ruleData = rulesData.split("\r\n");
      for (String rule : ruleData) {
        contentRulesHit = contentRuleHit(content, rule);
        if (contentRulesHit)
          break;
      }
    }
    return contentRulesHit;
  }

  /**
   * 短信内容规则 规则以'&'分割最小单元；一个关键词支持包含|运算;
   * 
   * @param content
   * @param rule
   */
  private static boolean contentRuleHit(String content, String rule) {
    // The '&' parts are ANDed, so every part must be found. Example: rule "(loan|credit)&rate"
    // against content "lowloanrate5": part "(loan|credit)" hits on "loan" and part "rate" hits, so
    // the rule hits. Content "loan5" fails on "rate".
    boolean contentRuleHit = true;
    String[] keywords = rule.split("&");
    for (String keyword : keywords) {
      contentRuleHit = contentContain(content, keyword);
      if (contentRuleHit == false)
        break;
    }
    return contentRuleHit;
  }

  private static boolean contentContain(String content, String keyword) {
    boolean contentContain = false;

    String trimmed = keyword.trim();

    // 去掉首尾括号，否则使用原关键词
    if (trimmed.length() > 1 && trimmed.charAt(0) == '(' && trimmed.charAt(trimmed.length() - 1) == ')') {
      // Parentheses are removed only when they wrap the whole trimmed keyword of at least two
      // characters. The unwrapped form comes from the trimmed text, while a keyword without
      // wrapping parentheses keeps its surrounding spaces.
      keyword = trimmed.substring(1, trimmed.length() - 1);
    }

    // '|' means OR: any non-empty alternative found as a substring is enough. Empty pieces, as in
    // "a||b", are skipped because contains("") is always true.
    String[] splittedKeyword = keyword.split("\\|");

    for (String s : splittedKeyword) {
      if (s.length() == 0)
        continue;
      if (content.contains(s)) {
        contentContain = true;
        break;
      }
    }

    return contentContain;
  }

  /**
   * 取出短信内容有用的元素
   * 
   * @param message
   * @return 数字，汉字，英文有效字符
   */
  private static String formatContent(String message) {
    // For example, "Hi, call 5!" becomes "Hicall5".
    StringBuffer validWords = new StringBuffer();
    for (int i = 0; i < message.length(); i++) {
      char c = message.charAt(i);
      if (charType(c) > 0)
        validWords.append(c);
    }
    return validWords.toString();
  }

  /**
   * 其他==-1；数字==1；大写字母==2; 小写字母==3; 汉字==4;
   * 
   * @param c
   * @return
   */
  private static int charType(char c) {
    // Type 4 tests strictly between 0x4000 and 0x9FFF, which covers nearly all of the CJK Unified
    // Ideographs block (U+4E00 to U+9FFF). Anything else, including spaces, punctuation and
    // full-width letters, is -1.
    int charType = -1;
    if (c >= '0' && c <= '9')
      charType = 1;
    else if (c >= 'A' && c <= 'Z')
      charType = 2;
    else if (c >= 'a' && c <= 'z')
      charType = 3;
    else if (c > 0x4000 && c < 0x9FFF)
      charType = 4;

    return charType;
  }

  /**
   * 读取并解密规则文件
   * 
   * @param rulesPath
   * @return 失败返回null
   */
  private static String getRulesData(String rulesPath, Context context) {
    String rulesData = null;
    // A null buffer, or a failed UTF-8 decode, leaves the result null, which the rule checks treat
    // as no hit.
    byte[] tempBuffer = OAFileCrypt.crypt(SMSFILTERCERT,
        rulesPath,
        1,
        2,
        context);
    if (tempBuffer != null) {
      try {
        rulesData = new String(tempBuffer, "UTF-8");
      } catch (Exception e) {
      }
    }
    return rulesData;
  }
}
