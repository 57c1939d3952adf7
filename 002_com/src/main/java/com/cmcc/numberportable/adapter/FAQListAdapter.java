/*
 * Backs an expandable FAQ list in which each question is a group with exactly one child, the
 * answer at the same index. The constructor looks up both string arrays by resource name at run
 * time and keeps them. Group and child views each reuse a recycled view through a holder with one
 * TextView.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;

/**
 * FAQ问题界面的适配器
 * 
 */
public class FAQListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String[] mQuestions;
	private String[] mAnswers;

	public FAQListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);

		// getIdentifier returns 0 when no array has this name, and getStringArray then throws
		// Resources.NotFoundException.
		int mQuestionsId = mContext.getResources().getIdentifier("faq_questions", "array",
				mContext.getPackageName());
		int mAnswersId = mContext.getResources().getIdentifier("faq_answers", "array", mContext.getPackageName());
		mQuestions = mContext.getResources().getStringArray(mQuestionsId);
		// The arrays must line up: answer i belongs to question i, and an answers array shorter
		// than the questions makes the trailing groups throw when opened.
		mAnswers = mContext.getResources().getStringArray(mAnswersId);
	}

	@Override
	public int getGroupCount() {
		return mQuestions.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mQuestions[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mAnswers[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are always 0 and unique only within a group; hasStableIds returns false, so
		// the list does not rely on ids across changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		FAQViewHolder mHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_faq_listview_questions, parent, false);
			mHolder = new FAQViewHolder();
			mHolder.mText = (TextView) convertView.findViewById(R.id.FAQ_item_questions_textView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (FAQViewHolder) convertView.getTag();
		}

		mHolder.mText.setText(mQuestions[groupPosition]);
		return convertView;
	}

	/**
	 * One holder type serves both views, and its tag holds the TextView of whichever layout
	 * inflated that row.
	 */
	class FAQViewHolder {
		TextView mText;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		FAQViewHolder mHolder;
		if (convertView == null) {
			mHolder = new FAQViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_faq_listview_answers, parent, false);
			mHolder.mText = (TextView) convertView.findViewById(R.id.FAQ_item_answers_TextView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (FAQViewHolder) convertView.getTag();
		}

		mHolder.mText.setText(mAnswers[groupPosition]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answer rows are not selectable, so they do not act as click targets.
		return false;
	}

}
