package com.cmcc.numberportable.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.dao.FuHaoDao;

import java.util.List;

/**
 * 号码所属副号组的标签：一个号码在副号对照表中对应的每个副号（1-3）显示一个标签
 */
public class GenGroupLayout {

	private static final int[] TAGS = { R.drawable.hdh_tag_fuhao1_enabled,
			R.drawable.hdh_tag_fuhao2_enabled, R.drawable.hdh_tag_fuhao3_enabled };

	/**
	 * @param contactId 联系人id，大于0时只看该联系人的记录，否则只按号码
	 * @param callingId 当前所在的组，其标签不重复显示；null 或不是副号时全部显示
	 * @param showMain 主号（callingId 0）的记录是否也显示标签
	 */
	public static void getGroupLy(Context context, LinearLayout layout, long contactId,
			String number, String callingId, boolean showMain) {
		// Cleared first so binding the same layout again does not stack tags.
		layout.removeAllViews();
		if (number == null) {
			return;
		}
		List<FuHaoBean> beans = new FuHaoDao(context).queryByNumber(number);
		// Index 0 is the main number, and 1 to 3 map to TAGS[0] to TAGS[2]. The flags keep one tag
		// per id even when rows repeat.
		boolean[] shown = new boolean[TAGS.length + 1];
		for (FuHaoBean bean : beans) {
			// Compared as strings against the stored contact id.
			if (contactId > 0 && !String.valueOf(contactId).equals(bean.getContactId())) {
				continue;
			}
			int id;
			try {
				id = Integer.parseInt(bean.getCallingId());
			} catch (NumberFormatException e) {
				continue;
			}
			// Ids outside 0 to 3 have no tag and are skipped.
			if (id < 0 || id > TAGS.length || shown[id] || String.valueOf(id).equals(callingId)
					|| (id == 0 && !showMain)) {
				continue;
			}
			shown[id] = true;
			ImageView tag = new ImageView(context);
			tag.setImageResource(id == 0 ? R.drawable.fh_news_img_main : TAGS[id - 1]);
			layout.addView(tag);
		}
	}
}
