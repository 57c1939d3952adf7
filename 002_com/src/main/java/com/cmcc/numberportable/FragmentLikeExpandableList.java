/*
 * Shows contact groups in an expandable list where whole groups or single contacts can be ticked.
 * While scrolling, a pinned copy of the current group's header stays at the top, and a confirm bar
 * shows how many contacts are ticked. The host activity supplies the group rows, the children per
 * group and the selected-contact set in onAttach. This fragment and its adapter add and remove
 * "contactId,name,number" strings in that same set, while group ticks live separately in the
 * adapter's selectedKeys as group positions. The expand, collapse and scroll callbacks share
 * currentGroup, expandedGroupCount and topGroupHeight to decide what the pinned header shows and
 * where it sits.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.contactutil.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FragmentLikeExpandableList extends BaseFragment implements AbsListView.OnScrollListener {
	/**
	 * Host activity, set in onAttach; view inflation and the confirm callback all go through it.
	 */
	ActivityContactGroupAddContact activity;

	View rootView5;// 用于显示页面内容的View
	Button addMemberButton;// 确定按钮
	LinearLayout bottomLayout;// 底部布局layout
	ContactGroupAdapter adapter;
	ExpandableListView listView;

	String title; // 标题
	String subtitle; // 副标题
	/**
	 * Group rows by position; getGroup reads "group_text" and getGroupView reads "group_size" from
	 * each map.
	 */
	List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
	/**
	 * Children keyed by group position; each child map is read for "contactId", "name", "number"
	 * and "fuhaoName".
	 */
	Map<Integer, List<Map<String, String>>> childrenByGroup = new HashMap<Integer, List<Map<String, String>>>();
	/**
	 * Group shown in the pinned header, or -1 when none; set by the expand and scroll callbacks
	 * and cleared when the last open group collapses.
	 */
	int currentGroup = -1;
	/**
	 * Count of currently open groups: raised on each expand and lowered on each collapse.
	 */
	int expandedGroupCount = 0;
	/**
	 * Per group position, the sum of its child counts over every time it was expanded.
	 */
	Map<Integer, Integer> childCountByGroup = new HashMap<Integer, Integer>();
	LinearLayout topGroupLayout = null; // 顶部组件
	private TextView topGroupTitle = null;
	public Set<String> selectedContacts; // 选中的联系人
	boolean selectAllEnabled = false;

	private ImageView narrowImage;

	// 滚动时顶部组件的高度
	private int topGroupHeight;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ActivityContactGroupAddContact) activity;
		// 获取参数
		if (activity instanceof ActivityContactGroupAddContact) {
			ActivityContactGroupAddContact activityGroupCompose = (ActivityContactGroupAddContact) activity;
			title = activityGroupCompose.groupId;
			selectAllEnabled = activityGroupCompose.fromFuhao;
			subtitle = activityGroupCompose.viceNumberId;
			// Plain reference assignments, so these lists and the selected set are the activity's
			// own objects, and changes here are seen there.
			groups = activityGroupCompose.groupMaps;
			childrenByGroup = activityGroupCompose.groupContacts;
			selectedContacts = activityGroupCompose.selectedIds;
		}
	}

	// 定义头像图片
	private Bitmap defaultAvatar;

	/**
	 * 加载默认头像并创建界面内容对象
	 * 
	 * @param inflater
	 *            LayoutInflater 对象
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
		defaultAvatar = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.call_defperson_normal);
		return createContentView();
	}

	/**
	 * 根据布局资源创建界面对象
	 */
	private View inflateLayout(int layoutResId) {
		android.view.LayoutInflater inflater = (android.view.LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's own layout params are not applied until
		// the list or container attaches it.
		return inflater.inflate(layoutResId, null);

	}

	/**
	 * 创建界面内容对象, 只创建一次.
	 */
	@SuppressLint({ "InflateParams", "InlinedApi" })
	public View createContentView() {

		if (rootView5 == null) {
			rootView5 = inflateLayout(R.layout.layout_group_contact_list_group);
			adapter = new ContactGroupAdapter();
			listView = ((ExpandableListView) rootView5.findViewById(R.id.list));
			// An empty header view takes flat position 0, so every group sits one flat position
			// later; onScroll hides the pinned header when this row is first.
			View view = new View(activity);
			listView.addHeaderView(view); // 设置view
			listView.setAdapter(adapter);
			// Null removes the default expand arrow; rows draw their own narrowImage instead.
			listView.setGroupIndicator(null);
			// 展开分组
			listView.setOnGroupExpandListener(new OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					currentGroup = groupPosition;

					expandedGroupCount++;
					if (expandedGroupCount > 1) {
						int count = childCountByGroup.containsKey(groupPosition) ? childCountByGroup.get(groupPosition) : 0;
						// With another group already open, scrolls so the newly opened group's
						// header sits topGroupHeight pixels below the list top, just under the
						// pinned header. The packed group position is turned into a flat position,
						// so the header view's slot is included.
						listView.setSelectionFromTop(listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), topGroupHeight);
						// Adds the current child count to the running total, e.g. a group of 4
						// expanded twice records 8.
						childCountByGroup.put(groupPosition, adapter.getChildrenCount(groupPosition) + count);
					} else {
						int count = childCountByGroup.containsKey(groupPosition) ? childCountByGroup.get(groupPosition) : 0;
						childCountByGroup.put(groupPosition, adapter.getChildrenCount(groupPosition) + count);
					}
					// Only the pinned title is updated here; its visibility is decided in
					// onScroll.
					topGroupTitle.setText(groups.get(groupPosition).get("group_text"));
				}
			});
			listView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
				@Override
				public void onGroupCollapse(int groupPosition) {
					expandedGroupCount--;
					// Only when the last open group closes is the pinned header hidden and
					// currentGroup cleared; closing one of several keeps currentGroup until the
					// next scroll.
					if (expandedGroupCount < 1) {
						currentGroup = -1;

						topGroupLayout.setVisibility(View.GONE);
					}

				}
			});

			topGroupLayout = (LinearLayout) rootView5.findViewById(R.id.topGroup);
			topGroupLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the pinned header collapses the group it shows if that group is
					// open; it expands that group only when no group is open.
					if (currentGroup != -1) {
						if (listView.isGroupExpanded(currentGroup)) {
							listView.collapseGroup(currentGroup);
						} else if (expandedGroupCount < 1) {
							listView.expandGroup(currentGroup);
						}
					}
				}
			});
			topGroupTitle = (TextView) rootView5.findViewById(R.id.content_001);
			// Set once the pinned header views exist: setting the listener calls onScroll at once.
			listView.setOnScrollListener(FragmentLikeExpandableList.this);
			narrowImage = (ImageView) rootView5.findViewById(R.id.narrowImage);
			// The pinned header stands for an open group, so it gets the same arrow image
			// getGroupView gives expanded groups.
			narrowImage.setBackgroundResource(R.drawable.group_btn_browser2);

			bottomLayout = (LinearLayout) rootView5.findViewById(R.id.layout_bottom);
			// Hidden until refreshBottomBar finds at least one selected contact.
			bottomLayout.setVisibility(View.GONE);
			addMemberButton = (Button) rootView5.findViewById(R.id.add_group_menber_btn);
			addMemberButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 确定按钮的触发方法 将回调关闭当前页面
					activity.sendSelection(selectedContacts, activity);
					onFragmentDestroy();
				}
			});

			addMemberButton.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});

			ActivityContactGroupAddContact cblist = activity;
			// The count is shown only when something is selected, e.g. three contacts give the
			// button name followed by "(3)".
			if (selectedContacts.size() == 0) {
				addMemberButton.setText(cblist.selectBtnName); // 改变按钮的文字
			} else {
				addMemberButton.setText(cblist.selectBtnName + "(" + selectedContacts.size() + ")"); // 改变按钮的文字
			}
		}
		return rootView5;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the shared set so the bar and button label match it when the screen returns.
		refreshBottomBar();
	}

	/**
	 * Shows the confirm bar only when at least one contact is selected, keeps the button count in
	 * step and asks the activity to refresh its select-all button. bottomLayout is read without a
	 * null check, so this must run after createContentView.
	 */
	public void refreshBottomBar() {
		ActivityContactGroupAddContact cblist = activity;
		cblist.updateSelectAllButton();
		if (selectedContacts.size() == 0) {
			bottomLayout.setVisibility(View.GONE);
			if (addMemberButton != null) {
				addMemberButton.setText(cblist.selectBtnName); // 改变按钮的文字
			}
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			if (addMemberButton != null) {
				addMemberButton.setText(cblist.selectBtnName + "(" + selectedContacts.size() + ")"); // 改变按钮的文字
			}
		}

	}

	/**
	 * Binds groups and childrenByGroup to group and child rows. Contact ticks go into the
	 * fragment's selectedContacts, and group ticks go into selectedKeys as the group position in
	 * decimal, e.g. "2".
	 */
	class ContactGroupAdapter extends BaseExpandableListAdapter {

		private int lastGroup = -1;
		public Set<String> selectedKeys = new HashSet<String>();

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the contact's name; expects childrenByGroup to hold a list for this group.
			return childrenByGroup.get(groupPosition).get(childPosition).get("name").toString();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Positions double as ids, which hasStableIds reports as stable.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// A group with no entry in childrenByGroup counts as empty instead of failing.
			if (childrenByGroup != null && childrenByGroup.get(groupPosition) != null) {
				return childrenByGroup.get(groupPosition).size();
			} else {
				return 0;
			}
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				android.view.LayoutInflater inflater = (android.view.LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_group_contact_list_group_child_item, null);
			}

			String contactId = childrenByGroup.get(groupPosition).get(Integer.valueOf(childPosition)).get("contactId");
			String name = childrenByGroup.get(groupPosition).get(Integer.valueOf(childPosition)).get("name");
			String number = childrenByGroup.get(groupPosition).get(Integer.valueOf(childPosition)).get("number");

			((TextView) convertView.findViewById(R.id.child_text)).setText(name);

			((TextView) convertView.findViewById(R.id.child_text2)).setText(number);

			ImageView childImage = (ImageView) convertView.findViewById(R.id.child_image);

			TextView fuhaoView = (TextView) convertView.findViewById(R.id.fuhaoname);
			((FrameLayout) convertView.findViewById(R.id.img_header)).setVisibility(View.GONE);

			fuhaoView.setText(childrenByGroup.get(groupPosition).get(childPosition).get("fuhaoName").toString());

			// Identifies the contact in selectedContacts, e.g. id 7, name A, number 100 give
			// "7,A,100"; two children with the same three values share one tick.
			final String selectedKey = contactId + "," + name + "," + number;

			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
			// Set on every bind because recycled rows move between positions; the closure captures
			// this row's key.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox item = (CheckBox) v;
					if (item.isChecked()) {
						String[] position = item.getTag().toString().split(",");
						int countGroup = getGroupCount();
						int childGroup = getChildrenCount(Integer.valueOf(position[0]));
						// Ticks the group box when this is the only child of the only group, or
						// when a single-group list already held all other children, e.g. 5
						// children with 4 selected gives 4 == 5 - 1. With more than one group,
						// ticking a child never ticks its group.
						if (countGroup == 1 && childGroup == 1) {
							selectedKeys.add(position[0]);
							notifyDataSetChanged();
						} else if (countGroup == 1 && selectedContacts.size() == childGroup - 1) {
							selectedKeys.add(position[0]);
							notifyDataSetChanged();
						}
						// Added after the checks above, so the size comparison counts only the
						// contacts selected before this click.
						selectedContacts.add(selectedKey);
					} else {
						String[] position = item.getTag().toString().split(",");
						// Unticking any child also unticks its group box; position[0] is the group
						// index taken from the tag.
						selectedKeys.remove(position[0]);
						selectedContacts.remove(selectedKey);
						notifyDataSetChanged();
					}
					refreshBottomBar();

				}
			});
			// Tag "group,child", split on the comma when clicked; the part before the comma
			// matches the group marks in selectedKeys.
			checkBox.setTag(groupPosition + "," + childPosition);

			// setChecked does not fire an OnClickListener, so restoring the box for a recycled row
			// leaves the selection unchanged.
			if (selectedContacts.contains(String.valueOf(selectedKey))) {

				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			return convertView;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				android.view.LayoutInflater inflater = (android.view.LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_group_contact_list_group_parent_item, null);
			}
			((TextView) convertView.findViewById(R.id.content_001)).setText(getGroup(groupPosition).toString());
			// Parsed with Long.parseLong, so a non-numeric value throws; "07" would show as "(7)".
			String groupSize = groups.get(groupPosition).get("group_size").toString();
			((TextView) convertView.findViewById(R.id.count)).setText("(" + Long.parseLong(groupSize) + ")");

			ImageView narrowImage = (ImageView) convertView.findViewById(R.id.narrowImage);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox item = (CheckBox) v;

					if (item.isChecked()) {
						// The Integer tag's toString gives the same decimal string that the check
						// below and selectAll use.
						selectedKeys.add(item.getTag().toString()); // 每一个key设置为groupposition 方便遍历
						// A group without a children list only gets its group mark.
						List<Map<String, String>> group = childrenByGroup.get(groupPosition);
						if (group != null) {
							for (int i = 0; i < group.size(); i++) {

								String contactId = group.get(i).get("contactId");
								String name = group.get(i).get("name");
								String number = group.get(i).get("number");
								String selectedKey = contactId + "," + name + "," + number;

								selectedContacts.add(String.valueOf(selectedKey));
							}
						}
						refreshBottomBar();
						addMemberButton.setText(activity.selectBtnName + "(" + selectedContacts.size() + ")"); // 改变按钮的文字
						notifyDataSetChanged(); // 当自身选中时 它下面的所有联系人都被选中

					} else {
						// Removes exactly the keys the tick added, so contacts of this group that
						// were ticked one by one are unticked too.
						selectedKeys.remove(item.getTag().toString());
						List<Map<String, String>> group = childrenByGroup.get(groupPosition);
						if (group != null) {
							for (int i = 0; i < group.size(); i++) {

								String contactId = group.get(i).get("contactId");
								String name = group.get(i).get("name");
								String number = group.get(i).get("number");
								String selectedKey = contactId + "," + name + "," + number;
								selectedContacts.remove(String.valueOf(selectedKey));
							}
						}
						refreshBottomBar();
						addMemberButton.setText(activity.selectBtnName + "(" + selectedContacts.size() + ")"); // 改变按钮的文字
						notifyDataSetChanged();
					}
				}
			});
			checkBox.setTag(Integer.valueOf(groupPosition));

			if (selectedKeys.contains(String.valueOf(groupPosition))) {

				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);

			}
			// The second parameter is the expanded flag that ExpandableListView passes to
			// getGroupView, so open groups get group_btn_browser2 and closed ones
			// group_btn_browser.
			if (isLastChild) {
				narrowImage.setBackgroundResource(R.drawable.group_btn_browser2);
			} else {
				narrowImage.setBackgroundResource(R.drawable.group_btn_browser);
			}
			return convertView;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition).get("group_text").toString();
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not clickable as list items; selection happens only through their
			// check boxes.
			return false;
		}

		/**
		 * Marks every group position and adds every contact key, then refreshes the bar and
		 * rebinds the rows; both are sets, so repeats are dropped.
		 */
		public void selectAll() {
			for (int i = 0; i < groups.size(); i++) {
				selectedKeys.add(String.valueOf(i));
				List<Map<String, String>> group = childrenByGroup.get(i);
				if (group != null) {
					for (int j = 0; j < group.size(); j++) {
						String contactId = group.get(j).get("contactId");
						String name = group.get(j).get("name");
						String number = group.get(j).get("number");
						String selectedKey = contactId + "," + name + "," + number;
						selectedContacts.add(String.valueOf(selectedKey));
					}
				}

			}

			refreshBottomBar();
			notifyDataSetChanged();
		}

		/**
		 * Mirror of selectAll; keys in selectedContacts that match no listed contact stay in
		 * place.
		 */
		public void deselectAll() {
			for (int i = 0; i < groups.size(); i++) {
				selectedKeys.remove(String.valueOf(i));
				List<Map<String, String>> group = childrenByGroup.get(i);
				if (group != null) {
					for (int j = 0; j < group.size(); j++) {
						String contactId = group.get(j).get("contactId");
						String name = group.get(j).get("name");
						String number = group.get(j).get("number");
						String selectedKey = contactId + "," + name + "," + number;
						selectedContacts.remove(String.valueOf(selectedKey));
					}
				}
			}
			refreshBottomBar();
			notifyDataSetChanged();
		}

		/**
		 * E.g. 3 groups with marks "0", "1" and "2" give true.
		 */
		private boolean isAllSelected() {
			return selectedKeys.size() == getGroupCount();
		}
	}

	@Override
	public void onFragmentStop() {
		// Stopping the fragment selects every group and contact.
		adapter.selectAll();
	}

	@Override
	public void onFragmentDestroy() {
		// Also reached from the confirm button after the selection is sent.
		adapter.deselectAll();
	}

	@Override
	public boolean handleBackPressed() {
		// Returns true only when the count of group marks equals the group count.
		return adapter.isAllSelected();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Flat position 0 is the empty header view, so at the very top no group is pinned.
		if (firstVisibleItem == 0) {
			topGroupLayout.setVisibility(View.GONE);
		}
		// Row under the list's top-left corner, as a flat list position.
		int firstVisiblePosition = view.pointToPosition(0, 0);

		if (firstVisiblePosition != AdapterView.INVALID_POSITION) {
			long firstVisiblePackedPosition = listView.getExpandableListPosition(firstVisiblePosition);
			int posChild = ExpandableListView.getPackedPositionChild(firstVisiblePackedPosition);
			int posGroup = ExpandableListView.getPackedPositionGroup(firstVisiblePackedPosition);
			// Child -1 means the top row is a group header; its height becomes the pinned header
			// height.
			if (posChild == -1) {

				// getChildAt takes an index among the visible rows, hence the subtraction of the
				// first visible flat position.
				View firstVisibleChild = listView.getChildAt(firstVisiblePosition - listView.getFirstVisiblePosition());
				topGroupHeight = firstVisibleChild.getHeight();

			}
			// No header has been measured yet, so there is nothing to size the pinned header with.
			if (topGroupHeight == 0) {
				return;
			}
			// While any group is open, the pinned header follows the group of the top row and
			// shows only if that group is open, so a closed group at the top hides it.
			if (this.expandedGroupCount > 0) {

				currentGroup = posGroup;
				topGroupTitle.setText(groups.get(currentGroup).get("group_text"));

				if (currentGroup == posGroup && listView.isGroupExpanded(posGroup)) {
					topGroupLayout.setVisibility(View.VISIBLE);

				} else {
					topGroupLayout.setVisibility(View.GONE);
				}

			}
			if (this.expandedGroupCount == 0) {
				topGroupLayout.setVisibility(View.GONE);
			}

		}

		// topMargin = -(topGroupHeight - offset): e.g. height 60 and the next group's header at
		// top 40 give -20, so the pinned header slides up as that header pushes in. When no other
		// group's header is in reach, offset equals the height and the margin is 0.
		if (currentGroup != -1) {

			int offset = getStickyHeaderOffset();

			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) topGroupLayout.getLayoutParams();
			mlp.topMargin = -(this.topGroupHeight - offset);
			topGroupLayout.setLayoutParams(mlp);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Looks at the row at y = topGroupHeight, just below the pinned header. If that row belongs to
	 * another group, its top is returned so the pinned header is pushed up by it; otherwise
	 * topGroupHeight is returned.
	 */
	private int getStickyHeaderOffset() {
		int offset = topGroupHeight;
		int nextHeaderPosition = listView.pointToPosition(0, topGroupHeight);
		if (nextHeaderPosition != AdapterView.INVALID_POSITION) {
			long posPackedN = listView.getExpandableListPosition(nextHeaderPosition);
			int nextHeaderGp = ExpandableListView.getPackedPositionGroup(posPackedN);
			if (nextHeaderGp != currentGroup) {
				View nextHeaderView = listView.getChildAt(nextHeaderPosition - listView.getFirstVisiblePosition());
				offset = nextHeaderView.getTop();
			}
		}
		return offset;
	}
}
