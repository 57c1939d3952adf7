/*
 * Matches an input character sequence against a string that mixes digits and other characters,
 * recursing over char arrays. It counts the leading characters skipped (skipHead) and the
 * characters stepped over between matches (skipMid). LettersMatch resets the static counters, runs
 * getResult, and returns {letters, "1", skipHead, "0", skipMid}. Because the counters are static,
 * every call shares them and must start through LettersMatch.
 */
package com.cmcc.numberportable.callrecord;

public class MatchKongGe {

    static boolean isContain = false;

    static int skipHead = 0;// 代表跳过首部非数字的数字个数

    static int skipMid = 0;// 代表在出现数字后中间出现的非数字的个数

    public static String[] LettersMatch(String letters, String matchinputs) {
        skipHead = 0;
        skipMid = 0;
        isContain = false;
        getResult(letters.toCharArray(), matchinputs.toCharArray(), letters);
        String result[] = new String[5];
        result[0] = letters;
        result[1] = "1";
        result[2] = skipHead + "";
        result[3] = "0";
        result[4] = skipMid + "";
        return result;

    }

    /**
     * skipMid and isContain restart on every call, but skipHead accumulates across the recursion
     * because it counts from the start of namePingYin. Example: "1a23" against "23": '1'
     * mismatches, so skipHead becomes 1; 'a' is a non-digit, so 2; then "23" matches fully, giving
     * skipHead 2 and skipMid 0.
     */
    private static void getResult(char[] cArray, char[] matchCary,
            String namePingYin) {

        skipMid = 0;
        isContain = false;

        if (cArray == null || cArray.length == 0) {
            return;
        }
        // 第1个字符是否为数字
        char first = cArray[0];
        int cLength = cArray.length;
        if (Character.isDigit(first)) {
            int init = 0;// 已匹配的输入字符个数
            // 匹配main
            for (int i = 0; i < cLength; i++) {
                // 如果不越界
                if (init != matchCary.length) {
                    // 如果能够匹配上--标记为isContain
                    if ((int) cArray[init + skipMid] == (int) matchCary[init]) {
                        init++;
                        isContain = true;
                    } else {
                        // 匹配失败，跳过首部一个字符后重新匹配
                        if (Character.isDigit(cArray[init])) {
                            isContain = false;
                            skipMid = 0;
                            // A digit mismatch restarts the match on namePingYin without its first
                            // skipHead characters.
                            skipHead++;
                            // Building the shorter array throws once skipHead exceeds the string
                            // length; that is caught below and ends the match.
                            try {
                                char[] newCArray = new char[namePingYin.length()
                                        - skipHead];
                                int len = newCArray.length;
                                for (int z = 0; z < len; z++) {
                                    newCArray[z] = namePingYin.toCharArray()[z
                                            + skipHead];
                                }
                                getResult(newCArray, matchCary, namePingYin);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // A non-digit is stepped over by widening the offset into cArray.
                        skipMid++;
                    }
                } else {
                    // Every input character has matched.
                    return;
                }
            }

        } else {
            if (isContain) {
                skipMid++;
            } else {
                skipHead++;
            }
            // 去掉首字符后继续匹配
            char[] newCArray = new char[cLength - 1];
            int newCLength = newCArray.length;
            for (int z = 0; z < newCLength; z++) {
                newCArray[z] = cArray[z + 1];
            }
            // Recurse without the first character; an empty array stops at the length check.
            getResult(newCArray, matchCary, namePingYin);
        }
    }
}
