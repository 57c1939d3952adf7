/*
 * Matches dialer input against a contact in two passes. The first looks for the input inside each
 * initials entry and returns at once on a hit. The second walks the full-pinyin syllables through
 * getIndex. getIndex reports through the static fields sb, index and skipCount, so each pass
 * resets them first and reads them only after the call returns. Results use the same shape as the
 * other matcher: {"false"} or the reading, a "1"/"2" code, digit positions and extra counts.
 */
package com.cmcc.numberportable.callrecord;

import android.util.Log;

import java.util.regex.Pattern;

public class 
MatchUtilBetter2 {
    private static String TAG = "ActivityCallList";
    /**
     * Position buffer shared by both passes. getIndex replaces it on every call, including each
     * recursive call.
     */
    static StringBuffer sb = null;

    public static String[] isMatch(String str, ContactSmart contact){
        // Contacts with priority 2 never match.
        if(contact.getPriority() == 2){
            return new String[]{"false"};
        }
        return isMatch(str, contact.getQuanpin(), contact.getName(), contact.getShoupin());
    }
    
    public static String[] isMatch(String str, String quanpin, String name,String shoupin) {
        int strlen = name.length();
        String[] mDNameSet = quanpin.split(",");
        int inputLen = str.length();
        
        //首字母indexof
        String[] mDNameSplitSet = shoupin.split(",");
        // Loops over the reading count but indexes the initials array, so there must be at least
        // as many initials entries as readings.
        for(int i=0;i<mDNameSet.length;i++){
            //去空格
            mDNameSplitSet[i] = mDNameSplitSet[i].replaceAll("\\s*", "");
            int tempLen = mDNameSplitSet[i].length();
            
            int index = mDNameSplitSet[i].indexOf(str);
            if(index != -1){
                sb = new StringBuffer();
                //非字母
                if(!isZiMu(name)){
                    //全匹配  北京匹配 bj
                    if(inputLen == tempLen){
                        for(int k1 = 0; k1 < inputLen ; k1++){
                            sb.append( k1);
                        }
                        Log.i(TAG, "全匹配 sb = "+sb.toString());
                        return new String[]{mDNameSet[i], "2",sb.toString()};
                    }else{      //北京匹配 bjhuiheji 
                        for(int k1 = 0; k1 < inputLen ; k1++){
                            sb.append(k1);
                        }
                        Log.i(TAG, "部分匹配 sb = "+sb.toString());
                        // A partial initials hit also returns the digit count and where the input
                        // starts in the initials.
                        return new String[]{mDNameSet[i], "1",sb.toString(), String.valueOf(sb.length()), String.valueOf(index)};
                    }
                }else{  //字母的匹配只按照串来匹配   
                    // For names without CJK ideographs or digits, the result comes entirely from
                    // MatchKongGe.LettersMatch.
                    return  MatchKongGe.LettersMatch(mDNameSplitSet[i], str);
                }
            }   
                        
        }
        for(int i=0;i<mDNameSet.length;i++){
            //index=0
            index = 0;
            //跳过字符个数为0
            skipCount = 0;
            // index and skipCount were reset just above, because getIndex only increments them.
            String[] quanpins = mDNameSet[i].split(" ");
            
            //结果进入全局静态变量sb中
            getIndex(str, quanpins, name);
            int indexLength = sb.length();
            // index counts input characters consumed, so equality means the whole input was used.
            if (index == inputLen) {
              //匹配到的字不连续时不算匹配
              int gap = 0;
                // Neighbouring positions more than 1 apart mean the matched characters are not
                // consecutive, which rejects the contact outright.
                for(int k=0;k < indexLength-1;k++){
                    try{
                        gap = Integer.valueOf(sb.substring(k+1, k+2)).intValue()- Integer.valueOf(sb.substring(k, k+1)).intValue();
                    } catch(Exception e){
                        System.out.println(sb + "索引出错：" + k + "---" + name + "输入：" +str);
                        gap = 0;
                        e.printStackTrace();
                    }
                    if(gap > 1){
                        return new String[]{"false"};
                    }
                }
                if(indexLength == strlen){      //完全匹配
                    return new String[]{mDNameSet[i],"2",sb.toString()};
                }else{
                    // A partial result also returns how many leading syllables were skipped.
                    return new String[]{mDNameSet[i],"1",sb.toString(), String.valueOf(indexLength),String.valueOf(skipCount)};         //部分拼音匹配
                }
            }
        }
        return new String[]{"false"};
        
    }
    
    /**
     * True only when the name has no character in the range U+4E00–U+9FA5 and no digit.
     */
    private static boolean isZiMu(String name){
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        boolean hasChinese = p.matcher(name).find();
        Pattern p1 = Pattern.compile(".*\\d+.*"); 
        boolean isHasNum = p1.matcher(name).matches(); 
        return !hasChinese&&!isHasNum;
    }

    //试图进行             "北京"的"bjhuiheji"的匹配
    static int index;
    /**
     * Count of leading syllables dropped by getIndex's recursion.
     */
    static int skipCount;
    /**
     * Consumes input greedily, syllable by syllable. On a mismatch it may drop the first syllable
     * and retry on the rest. For "北京" ["bei","jing"] with input "jing", 'j' misses untouched
     * "bei", so it recurses on ["jing"] with skipCount 1. That run ends with index 4 and buffer
     * "0", and isMatch returns code "1" with skipCount "1".
     */
    public static void getIndex(String str,String[] quanpins, String name){
        int inputLen = str.length();
        int num = 0;
        int len = quanpins.length; 
        sb = new StringBuffer();
        for (int k = 0; k < len; k++) {
            String s = quanpins[k];
            for (int j = num; j < inputLen; j++) {
                String s1 = str.substring(j, j + 1);
                if( s == null){
                    break;
                }
                if (s.startsWith(s1)) {
                    num++;
                    ++index;
                    s = s.substring(1, s.length());
                    if(sb.indexOf(k+"") == -1){
                        sb.append(k);
                   }
                } else {
                    boolean iscon = true;
                    // With no next syllable the mismatch just ends this syllable.
                    if(k+1 == len || quanpins[k+1] == null){
                        break;
                    }
                    if(k+1 == len){
                        iscon = true;
                    }else{
                        // iscon is false when the next syllable could take this input character
                        // itself.
                        iscon = quanpins[k+1].startsWith(s1) ? false : true;
                    }
                    //是一个字
                    if(quanpins[k].equals(s) || ((s.length() == 1) && iscon)){
                    //跳过当前字，用剩余的拼音重新匹配
                    index = 0;
                    // A skip happens when the current syllable is untouched, or when one letter is
                    // left and the next syllable can't take the character. The matched-character
                    // count restarts from zero.
                    ++skipCount;
                    // Recursion stops once every character of the name has been skipped.
                    if(name.length() - skipCount >= 1){
                        String[] newString = new String[name.length() - skipCount];
                        int i = 0;
                        // Builds the retry array from quanpins[1..], sized by the name length
                        // minus the skips so far.
                        for(int k1 = 1; k1 < len && i < newString.length; k1++){
                            newString[i++] = quanpins[k1];
                        }
                        getIndex(str, newString, name);
                        return;
                    }
                    return;
                    }
                    // Otherwise this syllable ends and the next one is tried from the same input
                    // position.
                    break;
                }
            }
        }
    }
}
