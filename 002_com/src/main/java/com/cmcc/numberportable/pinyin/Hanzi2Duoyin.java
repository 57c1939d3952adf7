package com.cmcc.numberportable.pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找汉字对应的多音字拼音，仅生成对应的拼音
 */
public class Hanzi2Duoyin {
	public static String Hanzi2duoyin(String hanzi) {

		String pinyin = null;
		// 依次在六个多音字表中查找对应的多音字
		pinyin = Duoyinzi01.duoyinzi1.get(hanzi);
		if (pinyin == null || pinyin.equals("")) {// 若表1中未找到，则在表2中找
			pinyin = Duoyinzi02.duoyinzi2.get(hanzi);
			if (pinyin == null || pinyin.equals("")) {// 若表2中未找到，则在表3中找
				pinyin = Duoyinzi03.duoyinzi3.get(hanzi);
				if (pinyin == null || pinyin.equals("")) {// 若表3中未找到，则在表4中找
					pinyin = Duoyinzi04.duoyinzi4.get(hanzi);
					if (pinyin == null || pinyin.equals("")) {// 若表4中未找到，则在表5中找
						pinyin = Duoyinzi05.duoyinzi5.get(hanzi);
						if (pinyin == null || pinyin.equals("")) {// 若表5中未找到，则在表6中找
							pinyin = Duoyinzi06.duoyinzi6.get(hanzi);
							if (pinyin == null || pinyin.equals("")) {
								pinyin = null;// 六个表中都未找到
							} else {
								return pinyin;
							}
						} else {
							return pinyin;
						}
					} else {
						return pinyin;
					}
				} else {
					return pinyin;
				}
			} else {
				return pinyin;
			}
		} else {
			return pinyin;
		}

		return pinyin;

	}

	/*
	 * 多音字表的映射关系不再使用，调用此方法释放内存
	 */
	public static void releaseMap() {
		// 释放多音字映射关系
		Duoyinzi01.duoyinzi1.clear();
		Duoyinzi02.duoyinzi2.clear();
		Duoyinzi03.duoyinzi3.clear();
		Duoyinzi04.duoyinzi4.clear();
		Duoyinzi05.duoyinzi5.clear();
		Duoyinzi06.duoyinzi6.clear();
	}

	/*
	 * 将多音字拼音组合
	 * 
	 * 参数：每个字对应的拼音，同一字的多个拼音以逗号隔开，不同字之间以字符0x02分隔
	 * 返回：所有可能的拼音组合，组合内各字拼音以字符0x02分隔，组合之间以逗号隔开
	 */
	public static String duoyinziGroup(String namePinYin) {
		String pinyin = "";
		StringBuffer pinyinArray = new StringBuffer();
		// 每个字对应的拼音，元素形如：shu,zhu,su
		String[] everyPinYin = namePinYin.split("\u0002");
		// 存储每个字对应的拼音
		List<String[]> duoyinzi = new ArrayList<String[]>(everyPinYin.length);
		// 将每个字对应的拼音分开
		for (String s : everyPinYin) {
			String[] array = s.split(",");
			duoyinzi.add(array);
		}
		// 获取字的个数(即元素的个数)
		int len = duoyinzi.size();

		// 若只有一个字，则pinyin中只需要存放第一个字的拼音
		if (len == 1) {
			pinyin = everyPinYin[0];
		} else {
			// 若有两个或以上的字，则求出拼音组合
			// first为已求出的拼音组合
			String[] first = duoyinzi.get(0);
			for (int i = 1; i < len; i++) {
				// 第二个及以后的字对应的拼音
				String[] cur = duoyinzi.get(i);
				// temps存储前面i+1个字的拼音组合
				String[] temps = new String[first.length * cur.length];
				int num = 0;
				// 将前面的拼音组合和第i+1个字对应的每个拼音组合起来
				for (int j = 0; j < first.length; j++) {
					for (int k = 0; k < cur.length; k++) {
						// 当前拼音组合，各字拼音以字符0x02分隔
						String temp = first[j] + "\u0002" + cur[k];
						temps[num++] = temp;
						// 循环到最后一个字时，存储起来
						if (i == len - 1) {
							pinyinArray.append(temp + ",");
						}
					}
				}
				first = temps;
				// 循环到最后一个字时，由于pinyinArray以逗号结尾，故处理后返回
				if (i == len - 1) {
					pinyin = pinyinArray.toString();
					pinyin = pinyin.substring(0, pinyin.length() - 1);
				}

			}
		}
		// 计算拼音的首字母（结果未使用）
		pinyinHeader(pinyin);
		return pinyin;
	}

	/*
	 * 获取每个拼音的首字母 参数：各种拼音的全拼组合，组合之间以逗号隔开，组合内各字拼音以字符0x02分隔
	 * 返回：所有拼音组合的首字母组合，且以逗号隔开
	 */
	public static String pinyinHeader(String pinyin) {
		String[] array = pinyin.split(",");
		StringBuilder sb = new StringBuilder();
		for (String s : array) {
			String[] array1 = s.split("\u0002");
			for (int i = 0; i < array1.length; i++) {
				// 空拼音没有首字母
				sb.append(array1[i].substring(0, Math.min(1, array1[i].length())));
				if (i == array1.length - 1) {
					sb.append(',');
				}

			}
		}
		String pinYinHead = sb.substring(0, sb.length() - 1);
		return pinYinHead;
	}
}
