/*
 * Binds contact list rows from a cursor into a recycled item layout, in one of two modes chosen by
 * setSelectMode: a browse mode that shows names with letter header rows, and a search mode that
 * colors the part of the name or number matching the text given to setCondition. newView inflates
 * the row and caches its child views in a ViewHolder tag, which bindView reads back. bindView
 * takes the name, number and highlight positions from whichever columns the cursor has. It then
 * picks a highlighting helper and a row icon from the shared bitmaps array. setCondition and
 * setSelectMode must be called before rows rebind for the change to show.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.QueryContact;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;

public class ContactAdapter extends CursorAdapter {

	/**
	 * Child views of one row, looked up once in newView and kept as the row view's tag so bindView
	 * does not search the layout again.
	 */
	public static final class ViewHolder {
		public ImageView imgView;
		public TextView imgView1;
		public TextView contactName;
		public TextView contactName2;
		public TextView contactNumber;
		public LinearLayout contactContent;
		public TextView contactID;
		public TextView alpha;
	}

	public Context context;

	private LayoutInflater inflater = null;

	private boolean isScrolling = false;

	/**
	 * Icons shared by all instances, and each constructor call replaces the array; index 0 is the
	 * fallback, and 1 to 4 match the callingID values "0" to "3" in bindView.
	 */
	public static Bitmap bitmaps[];

	/**
	 * Values for selectMode; any other value skips both mode branches in bindView, so the row
	 * keeps whatever visibilities it had before.
	 */
	public static int Contact_SEE_MODE = 0;

	public static int Contact_SEARCH_MODE = 1;

	int selectMode;

	private FuHaoDBContentResolver resolver;

	/**
	 * Starts empty rather than null because bindView calls toLowerCase on it in search mode.
	 */
	private String condition = "";

	public void setScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public ContactAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		this.context = context;

		Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.fh_news_default);
		Bitmap mainBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.fh_news_img_main);
		Bitmap oneBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.fh_news_img_one);
		Bitmap twoBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.fh_news_img_two);
		Bitmap threeBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.fh_news_img_three);
		bitmaps = new Bitmap[5];
		bitmaps[0] = defaultBitmap;
		bitmaps[1] = mainBitmap;
		bitmaps[2] = oneBitmap;
		bitmaps[3] = twoBitmap;
		bitmaps[4] = threeBitmap;

		inflater = LayoutInflater.from(context);

		// Every highlighting helper reads searchColor, so it has to be set here before any row
		// binds.
		searchColor = context.getResources().getColor(
				R.color.contact_main_search_cor);

		resolver = new FuHaoDBContentResolver(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// The tag is the ViewHolder that newView attached.
		ViewHolder holder = (ViewHolder) view.getTag();

		int photoId = cursor.getInt(cursor.getColumnIndex("photo_id"));

		long contact_id = cursor.getInt(cursor.getColumnIndex("contact_id"));

		String contactNumber = "";

		// Cursors differ in shape: if reading data1 throws, the number is read from contact_number
		// instead.
		try {
			contactNumber = cursor.getString(cursor
					.getColumnIndex("data1"));
		} catch (Exception e) {
			contactNumber = cursor.getString(cursor
					.getColumnIndex("contact_number"));
		}

		String conatactName = "";
		try {
			conatactName = cursor.getString(cursor
					.getColumnIndex("display_name"));
		} catch (Exception e) {

			// Without a display_name column, the name is looked up by number in
			// GlobalData.contactsIdNumberMap using element 1 of the stored array; a missing entry
			// or an empty element shows the number itself.
			Object[] str = GlobalData.contactsIdNumberMap.get(
					contactNumber);
			if (str != null) {
				String s = "" + str[1];
				if (!TextUtils.isEmpty(s)) {
					conatactName = s;
				} else {
					conatactName = contactNumber;
				}
			} else {
				conatactName = contactNumber;
			}
		}

		// Stays null when the cursor has no position column, and then the index-based highlighters
		// leave the text plain.
		String colorIndex = null;
		try {
			colorIndex = cursor.getString(cursor
					.getColumnIndex("position"));
		} catch (Exception e) {

		}

		// Plain text is set first, so a highlighter that returns early still leaves the correct
		// unstyled name.
		holder.contactName.setText(conatactName);
		holder.contactName2.setText(conatactName);
		holder.contactNumber.setText(contactNumber);
		holder.contactID.setText(String.valueOf(contact_id));

		if (selectMode == Contact_SEE_MODE) {
			// A letter header row (id ContactInfoProvider.ISNOTACONTACTID) shows its letter, not a contact.
			boolean header = contact_id == ContactInfoProvider.ISNOTACONTACTID;
			holder.contactContent.setVisibility(header ? View.GONE : View.VISIBLE);
			holder.contactName.setVisibility(View.VISIBLE);
			holder.contactName2.setVisibility(View.GONE);
			holder.contactNumber.setVisibility(View.GONE);
			holder.alpha.setVisibility(header ? View.VISIBLE : View.GONE);
			holder.alpha.setText(cursor.getString(cursor.getColumnIndex("spy")));

		} else if (selectMode == Contact_SEARCH_MODE) {
			holder.contactContent.setVisibility(View.VISIBLE);
			holder.contactName2.setVisibility(View.VISIBLE);
			holder.contactName.setVisibility(View.GONE);
			holder.contactNumber.setVisibility(View.VISIBLE);
			holder.alpha.setVisibility(View.GONE);
			// 搜索，先匹配姓名，如果无，则匹配号码

			boolean isMark = QueryContact.isContainFu(condition);
			boolean isContainCN = QueryContact.containCn(condition);
			boolean isPinyin = QueryContact.isPinYin(condition);
			boolean isNumber = QueryContact.isNumeric(condition);

			String lowerName = conatactName.toLowerCase();
			String lowerCondition = condition.toLowerCase();
			// The order of tests matters: text with special characters or Chinese characters is
			// handled before the pinyin and numeric checks, and it is colored from the positions
			// the cursor supplies.
			if (isMark || isContainCN) {

				// 包含特殊字符和汉字，直接由返回的位置进行染色即可
				setNameTextStyleIndexForName(holder.contactName2,
						conatactName, colorIndex);
				holder.contactNumber.setVisibility(View.GONE);

			} else {

				// For pinyin input, a literal match in the name uses colorIndex as a start,end
				// pair; otherwise colorIndex is read as a list of single-character positions.
				if (isPinyin) {
					if (lowerName.contains(lowerCondition)) {
						setNameTextStyleIndexForName(holder.contactName2,
								conatactName, colorIndex);
						holder.contactNumber.setVisibility(View.GONE);

					} else {
						setNameTextStyleIndexForPinyin(holder.contactName2,
								conatactName, colorIndex);
						holder.contactNumber.setVisibility(View.GONE);
					}
				} else if (isNumber) {
					// 需要判断姓名是否有这个号码，如果有，将姓名染色，否则染色号码
					if (lowerName.contains(lowerCondition)) {
						setNameTextStyleIndexForName(holder.contactName2,
								conatactName, colorIndex);
						holder.contactNumber.setVisibility(View.GONE);
					} else {
						// Numeric input that is not found in the name colors its first occurrence
						// in the number, and the number row is shown.
						setNameTextStyle(holder.contactNumber, contactNumber,
								condition);
						holder.contactNumber.setVisibility(View.VISIBLE);
					}

				} else {

					// Input of no recognized kind still uses the start,end pair, and the number
					// row keeps the visibility set above.
					setNameTextStyleIndexForName(holder.contactName2,
							conatactName, colorIndex);
				}
			}

		}

		// The icon depends on the value stored for the normalized number in
		// GlobalData.getViceDefaultNumberMap(): "0" to "3" select bitmaps[1] to bitmaps[4], and
		// null or empty selects bitmaps[0].
		String callingID = GlobalData.getViceDefaultNumberMap().get(
				ContactUtil.getNumber(contactNumber));

		if (callingID != null && !callingID.equals("")) {
			if ("0".equals(callingID)) {
				holder.imgView.setImageBitmap(bitmaps[1]);
			} else if ("1".equals(callingID)) {
				holder.imgView.setImageBitmap(bitmaps[2]);
			} else if ("2".equals(callingID)) {
				holder.imgView.setImageBitmap(bitmaps[3]);
			} else if ("3".equals(callingID)) {
				holder.imgView.setImageBitmap(bitmaps[4]);
			}
		} else {
			holder.imgView.setImageBitmap(bitmaps[0]);
		}
	}

	int searchColor = 0;

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		ViewHolder viewHolder = new ViewHolder();
		View v;

		v = inflater.inflate(R.layout.item_contact_list, null);
		viewHolder.imgView = (ImageView) v
				.findViewById(R.id.contact_item_imgView);
		viewHolder.contactName = (TextView) v.findViewById(R.id.contact_name);
		viewHolder.contactName2 = (TextView) v.findViewById(R.id.contact_name2);
		viewHolder.contactNumber = (TextView) v
				.findViewById(R.id.contact_number);
		viewHolder.contactID = (TextView) v.findViewById(R.id.contact_ID);
		viewHolder.alpha = (TextView) v.findViewById(R.id.alpha);
		viewHolder.contactContent = (LinearLayout) v
				.findViewById(R.id.contact_content);
		viewHolder.imgView1 = (TextView) v.findViewById(R.id.contact_item_tvIMG);

		v.setTag(viewHolder);
		return v;
	}

	/**
	 * 对于联系人搜索功能，需要对返回的字符串染色
	 * 
	 * @param txt
	 *            要显示的TextView
	 * @param content
	 *            显示的文本
	 * @param lightIndex
	 *            角标
	 */
	public void setNameTextStyleIndexForPinyin(TextView txt, String content,
			String lightIndex) {
		if ((lightIndex == null) || "".equals(lightIndex)) {

		} else {

			// lightIndex is a comma list of single positions, each parsed with Integer.valueOf;
			// for example "0,2" colors characters 0 and 2.
			String[] array = lightIndex.split(",");

			SpannableStringBuilder style = new SpannableStringBuilder(content);
			for (String index : array) {
				int start = Integer.valueOf(index);
				int end = start + 1;
				style.setSpan(new ForegroundColorSpan(searchColor), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				txt.setText(style);
			}
		}
	}

	/**
	 * 对于联系人搜索功能，需要对返回的字符串染色
	 * 
	 * @param txt
	 *            要显示的TextView
	 * @param content
	 *            显示的文本
	 * @param lightIndex
	 *            角标
	 */
	public void setNameTextStyleIndexForName(TextView txt, String content,
			String lightIndex) {
		if ((lightIndex == null) || "".equals(lightIndex)) {

		} else {

			// lightIndex holds a start,end pair with end exclusive; for example "1,3" on "abcd"
			// colors "bc". A negative start leaves the plain text that bindView set.
			String[] array = lightIndex.split(",");
			int start = Integer.valueOf(array[0]);
			int end = Integer.valueOf(array[1]);
			if (start < 0)
				return;
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			style.setSpan(new ForegroundColorSpan(searchColor), start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt.setText(style);

		}
	}

	/**
	 * 对于电话简单搜索功能，需要对返回的字符串染色
	 * 
	 * @param txt
	 *            要显示的TextView
	 * @param content
	 *            显示的文本
	 * @param lightWord
	 *            需要染色的文字
	 */
	public void setNameTextStyle(TextView txt, String content, String lightWord) {
		if ((lightWord == null) || "".equals(lightWord)) {

		} else {
			// Only the first occurrence is colored; for example, content "138123" with "123" gives
			// start 3 and end 6.
			int start = content.indexOf(lightWord);
			if (start < 0)
				return;
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			int end = start + lightWord.length();
			style.setSpan(new ForegroundColorSpan(searchColor), start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt.setText(style);
		}
	}

	/**
	 * 对于电话拼音搜索功能，需要对返回的字符串染色
	 * 
	 * @param txt
	 *            要显示的TextView
	 * @param content
	 *            显示的文本
	 * @param lightWord
	 *            需要染色的文字
	 */
	public void setNameTextStyleForpinyin(TextView txt, String content,
			String lightWord) {
		if ((lightWord == null) || "".equals(lightWord)) {

		} else {

			SpannableStringBuilder style = new SpannableStringBuilder(content);
			int start = 0;
			int startindex = 0;
			int end = 0;
			// Each character of lightWord is searched for starting just after the previous match,
			// so the matches stay in order; for content "abcabc" and "ac", characters 0 and 2 are
			// colored.
			for (int i = 0; i < lightWord.length(); i++) {
				String str = lightWord.substring(i, i + 1);
				start = content.indexOf(str, startindex);
				end = start + 1;
				style.setSpan(new ForegroundColorSpan(searchColor), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				startindex = end;
			}
			txt.setText(style);
		}
	}

}
