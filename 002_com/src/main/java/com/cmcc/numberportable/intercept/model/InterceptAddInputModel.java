/*
 * Checks a number typed for the black or white list and stores it through InterceptProvider.
 * checkPhone checks the format with isRight and looks the number up. It then inserts it, treats a
 * match on the same list as success, or refuses a match on the other list. On success the callback
 * returns to the previous screen.
 */
package com.cmcc.numberportable.intercept.model;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加号码(黑名单和白名单)输入框
 */
public class InterceptAddInputModel {

	/**
	 * Index 0 is shown when adding to type 1 (the white list) while the number is on the other
	 * list; index 1 is shown otherwise.
	 */
	private static final String[] tisp = { "先把黑名单 的人取消，然后再去添加到白名单", "先把白名单 的人取消，然后再去添加到黑名单" };

	public interface InterceptAddInputInterface {
		/**
		 * 返回上一个activity
		 */
		void onEventBack();
	}

	private InterceptAddInputInterface mInterface;
	private Context mContext;

	public InterceptAddInputModel(Context context, InterceptAddInputInterface i) {
		mContext = context;
		mInterface = i;
	}

	public void checkPhone(String itv, int type) {
		if (TextUtils.isEmpty(itv)) {
			ToastUtil.showToastAtBottom(mContext, "请输入号码");
		} else {
			boolean isNumber = isRight(itv);

			if (isNumber) {
				InterceptProvider ip = new InterceptProvider(mContext);
				NumberListInfo item = new NumberListInfo();
				item.number = itv;
				item.type = type;
				// The lookup key goes through ContactUtil.getNumber, while item keeps the text as
				// typed.
				NumberListInfo temp = ip.getNumberListByTypeAndNumber(ContactUtil.getNumber(item.number));
				if (temp == null) {
					ip.addInterceptNumberList(item);
					ToastUtil.showToastAtBottom(mContext, "添加成功！");
					mInterface.onEventBack();
				} else {
					// When the number is already on the same list, nothing is inserted, so
					// repeating the add creates no duplicate row.
					if (temp.type == type) {
						ToastUtil.showToastAtBottom(mContext, "添加成功！");
						mInterface.onEventBack();
					} else {
						ToastUtil.showToastAtBottom(mContext, tisp[type == 1 ? 0 : 1]);
					}
				}

			} else {
				ToastUtil.showToastAtBottom(mContext, "请输入正确的格式（号码1开头，长度为5-20位数字）");
			}
		}
	}

	/**
	 * 判断号码是否正确
	 */
	private boolean isRight(String intputText) {
		// matches() needs the whole input to fit: a leading 1 plus 4 to 19 digits, so 5 to 20
		// characters. For example "13800" passes, while "1380" and "23800" fail.
		Pattern pat = Pattern.compile("^(1){1}+(\\d){4,19}+");
		Matcher mat = pat.matcher(intputText);
		return mat.matches();
	}
}
