/*
 * Matches typed input against a contact's comma-separated full-pinyin readings, and falls back to
 * the initials string when the matched syllables are not next to each other. Each input character
 * is taken from the start of a space-separated syllable, and the digits of the syllables it
 * consumed are collected in a buffer. Both methods return {"false"} on a miss. On a match they
 * return the reading, a "1" or "2" code and a position string, sometimes followed by a count.
 */
package com.cmcc.numberportable.callrecord;

public class MatchUtilBetter1 {

	public static String[] isMatch(String str, String quanpin, String name,String shoupin) {
		int strlen = name.length();
		String[] mDNameSet = quanpin.split(",");
		int inputLen = str.length();

		for (int i = 0; i < mDNameSet.length; i++) {
		    StringBuffer sb = new StringBuffer();
			int num = 0;
			String[] quanpins = mDNameSet[i].split(" ");
			for (int k = 0; k < quanpins.length; k++) {
				String s = quanpins[k];
				// j starts at num, so each syllable continues where the previous one stopped. For
				// "zs" against "zhang san", 'z' is taken by "zhang" and 'h' stops it; then "san"
				// takes 's'. That gives num 2 and buffer "01".
				for (int j = num; j < inputLen; j++) {
					String s1 = str.substring(j, j + 1);
					if (s.startsWith(s1)) {
						num++;
						s = s.substring(1, s.length());
						if(sb.indexOf(k+"") == -1){
			                sb.append(k);
			            }
					} else {
						break;
					}	
				}
			}
			int indexLength = sb.length();
			if (num == inputLen) {
			    for(int k=0;k < indexLength-1;k++){
			        // A difference above 1 between neighbouring digits means a syllable was
			        // skipped, so only a contiguous run in the initials string can still match.
			        if(Integer.valueOf(sb.substring(k+1, k+2))- Integer.valueOf(sb.substring(k, k+1)) > 1){
			            if(shoupin.contains(str)){
			                sb = new StringBuffer();
			                int index = shoupin.indexOf(str);
			                for(int k1 = index; k1<str.length()+index; k1++){
			                    sb.append(k1);
			                }
			                if(shoupin.length() == str.length()){
			                    return new String[]{mDNameSet[i],"1",sb.toString()};         //拼音匹配
			                }else{
			                    return new String[]{mDNameSet[i],"2",sb.toString()};         //简拼匹配
			                }
			            }else{
			                return new String[]{"false"};
			            }
			        }
			    }
			    // Code "2" means every syllable of the name was touched: "zs" on a two-character
			    // name gives {reading,"2","01"}.
			    if(indexLength == strlen){      //完全匹配
			        return new String[]{mDNameSet[i],"2",sb.toString()};
			    }else{
			        return new String[]{mDNameSet[i],"1",sb.toString(), String.valueOf(indexLength)};         //部分拼音匹配
			    }
				
			}
		}
		return new String[]{"false"};
	}
	
	 public static String[] isMatch1(String str, String shouPin, String name){
	        
        // Matches only when the input occurs as a substring of the initials string.
        if (!(shouPin).contains((str))) {
            return new String[]{"false"};
        }
        if(str.equals(shouPin)){
            return new String[]{"", "2", "0" + shouPin.substring(0, shouPin.length()-1)};
        }
        int index = shouPin.indexOf(str);
        // A partial match reports the start position and the input length, comma-joined in one
        // element.
        return new String[]{"", "1", index + "," + str.length() ,"1", ""};
    }
}
