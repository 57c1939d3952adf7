/*
 * Shows a list of contacts as selectable rows and keeps a selection of up to 500 phone numbers,
 * together with the contacts chosen for them. The constructor reads vice numbers with status 1
 * from ViceNumberDao once, and onBindViewHolder uses them to show up to three badges per row,
 * narrowed by fuhaoFilter. Selection is keyed by the shown number: a row click, selectAll and
 * deselectAll each change selectedNumbers and selectedContacts together and then refresh every
 * row. The setters for mode, filter and checkbox visibility don't refresh anything, so they take
 * effect on the next bind.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.HighlightUtils;
import com.cmcc.numberportable.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择号码的Contacts适配器
 *
 */
public class SelectNumberAdapter extends RecyclerView.Adapter<SelectNumberAdapter.ViewHolder> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SEARCH = 1;

    Context context;
    private List<ContactsInfo> contacts;
    /**
     * Any value other than TYPE_NORMAL is handled like TYPE_SEARCH in onBindViewHolder, which
     * means no letter headers and keyword highlighting instead.
     */
    private int displayMode = TYPE_NORMAL;
    ItemClickListener itemClickListener;
    private ViceNumberInfo fuhao1Info;
    private ViceNumberInfo fuhao2Info;
    private ViceNumberInfo fuhao3Info;
    /**
     * Holds the shown numbers that are selected. Two contacts with the same shown number share one
     * selection state, and selectedContacts holds the matching contacts, updated alongside this
     * list by each selection method.
     */
    ArrayList<String> selectedNumbers;
    ArrayList<ContactsInfo> selectedContacts;
    /**
     * 0 shows every badge a contact qualifies for; 1, 2 or 3 shows only that one badge.
     */
    private int fuhaoFilter;
    private boolean checkBoxHidden;

    public interface ItemClickListener {

        void onItemClick(ContactsInfo info);
    }

    public SelectNumberAdapter(Context context) {
        this.context = context;
        contacts = new ArrayList<>();
        selectedNumbers = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        // Only entries with CallingID "1", "2" or "3" are kept. A repeated id overwrites the
        // earlier entry, and an absent id leaves its field null, so that badge is never shown on
        // any row.
        ArrayList<ViceNumberInfo> list = ViceNumberDao.getViceNumbersByStatus(this.context, 1, false);
        if (list != null) {
            for (ViceNumberInfo info : list) {
                if ("1".equals(info.CallingID)) {
                    fuhao1Info = info;
                } else if ("2".equals(info.CallingID)) {
                    fuhao2Info = info;
                } else if ("3".equals(info.CallingID)) {
                    fuhao3Info = info;
                }
            }
        }
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to data don't reach it;
     * the current selection is left untouched.
     */
    public void setContacts(List<ContactsInfo> data) {
        contacts.clear();
        notifyDataSetChanged();
        contacts.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setFuhaoFilter(int displayModeFuhao) {
        this.fuhaoFilter = displayModeFuhao;
    }

    public void setCheckBoxHidden(boolean hideCheckBox) {
        this.checkBoxHidden = hideCheckBox;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(context).inflate(R.layout.item_select_contacts, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ContactsInfo info = contacts.get(position);
        final String showNumber = info.getShowNumber();
        // The checked icon depends on whether the row's shown number is in selectedNumbers, not on
        // the contact object itself.
        if (checkBoxHidden) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setImageResource(selectedNumbers.contains(showNumber) ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        }
        holder.mTvName.setText(info.getName());
        holder.mTvNumber.setText(showNumber);
        // A row shows its first letter only when it is row 0 or its letter differs from the row
        // above. Example: letters A, A, B give headers on rows 0 and 2 only, so only runs of
        // adjacent items are grouped.
        if (displayMode == TYPE_NORMAL) {
            String firstLetter = info.getFirstLetter();
            if (position == 0) {
                holder.mTvLetter.setVisibility(View.VISIBLE);
                holder.mTvLetter.setText(firstLetter);
            } else if (firstLetter.equals(contacts.get(position - 1).getFirstLetter())) {
                holder.mTvLetter.setVisibility(View.GONE);
            } else {
                holder.mTvLetter.setVisibility(View.VISIBLE);
                holder.mTvLetter.setText(firstLetter);
            }
        } else {
            // Holders are reused, and one may still carry a visible header from normal mode, so
            // the header is hidden explicitly here.
            holder.mTvLetter.setVisibility(View.GONE);
            // 高亮搜索关键字
            switch (info.getSearchType()) {
                case 1:
                    HighlightUtils.setHighlightText(holder.mTvName, info.getName(), info.getMatchKeywords().toString(), context.getResources().getColor(R.color.color_00C6AE));
                    break;
                case 2:
                    HighlightUtils.setHighlightText(holder.mTvNumber, info.getShowNumber(), info.getMatchKeywords().toString(), context.getResources().getColor(R.color.color_00C6AE));
                    break;
            }
        }

        // 判断是否是副号
        holder.mIvFuhao1.setVisibility(View.GONE);
        holder.mIvFuhao2.setVisibility(View.GONE);
        holder.mIvFuhao3.setVisibility(View.GONE);
        // A badge needs the contact flag, the matching vice number loaded in the constructor, and
        // then a pass through fuhaoFilter.
        if (info.isFuhao1() && fuhao1Info != null) {
            if (fuhaoFilter == 0 || fuhaoFilter == 1) {
                holder.mIvFuhao1.setVisibility(View.VISIBLE);
            }
        }
        if (info.isFuhao2() && fuhao2Info != null) {
            if (fuhaoFilter == 0 || fuhaoFilter == 2) {
                holder.mIvFuhao2.setVisibility(View.VISIBLE);
            }
        }
        if (info.isFuhao3() && fuhao3Info != null) {
            if (fuhaoFilter == 0 || fuhaoFilter == 3) {
                holder.mIvFuhao3.setVisibility(View.VISIBLE);
            }
        }

        // The lambda captures this row's info and showNumber at bind time. Each change refreshes
        // the rows, which rebinds them and replaces the listener.
        holder.mLlContacts.setOnClickListener(v -> {
            // Deselecting removes the number once and removes every selected contact with that
            // number. The matches are collected first and removed after the scan, so the list
            // doesn't change while it is indexed.
            if (selectedNumbers.contains(showNumber)) {
                selectedNumbers.remove(showNumber);
                List<ContactsInfo> removeList = new ArrayList<>();
                for (int i = 0; i < selectedContacts.size(); i++) {
                    ContactsInfo contactsInfo = selectedContacts.get(i);
                    if (showNumber.equals(contactsInfo.getShowNumber())) {
                        removeList.add(contactsInfo);
                    }
                }
                for (ContactsInfo contactsInfo : removeList) {
                    selectedContacts.remove(contactsInfo);
                }
            } else {
                // With 500 numbers already selected, a new selection is refused with a toast and
                // returns before the listener call and the refresh.
                if (selectedNumbers.size() >= 500) {
                    ToastUtils.showShort(context, "最多可以选择500个号码");
                    return;
                }
                selectedNumbers.add(showNumber);
                selectedContacts.add(info);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(info);
            }
            // Every row is refreshed, not only this one, because other rows may share the same
            // number and their icons must change too.
            notifyDataSetChanged();
        });
    }

    /**
     * Adds each listed contact whose number isn't selected yet and stops with a toast at 500.
     * Example: with 498 selected and four new numbers listed, the first two are added, the third
     * shows the toast, and the loop ends. With 500 already selected, nothing is added and only the
     * toast shows.
     */
    public void selectAll() {
        if (selectedNumbers.size() < 500) {
            for (ContactsInfo info : contacts) {
                String showNumber = info.getShowNumber();
                if (!selectedNumbers.contains(showNumber)) {
                    if (selectedNumbers.size() < 500) {
                        selectedNumbers.add(showNumber);
                        selectedContacts.add(info);
                    } else {
                        ToastUtils.showShort(context, "最多可以选择500个号码");
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            ToastUtils.showShort(context, "最多可以选择500个号码");
        }
    }

    /**
     * Removes only the numbers of the contacts currently listed, so selections made while another
     * list was shown stay selected.
     */
    public void deselectAll() {
        for (ContactsInfo info : contacts) {
            String showNumber = info.getShowNumber();
            selectedNumbers.remove(showNumber);
            List<ContactsInfo> removeList = new ArrayList<>();
            for (int i = 0; i < selectedContacts.size(); i++) {
                ContactsInfo contactsInfo = selectedContacts.get(i);
                if (showNumber.equals(contactsInfo.getShowNumber())) {
                    removeList.add(contactsInfo);
                }
            }
            for (ContactsInfo contactsInfo : removeList) {
                selectedContacts.remove(contactsInfo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so a caller that modifies it changes the adapter's
     * selection directly.
     */
    public ArrayList<String> getSelectedNumbers() {
        return selectedNumbers;
    }

    public ArrayList<ContactsInfo> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * Appends without a duplicate check, without the 500 limit and without a refresh. The two add
     * methods never touch each other's list, so restoring a selection takes both calls.
     */
    public void addSelectedNumbers(List<String> contactsInfo) {
        selectedNumbers.addAll(contactsInfo);
    }

    public void addSelectedContacts(List<ContactsInfo> contactsInfo) {
        selectedContacts.addAll(contactsInfo);
    }

    /**
     * Once 500 are selected, the result is true even if listed numbers remain unselected, which
     * matches the point where selectAll can add no more. An empty list also yields true.
     */
    public boolean isAllSelected() {
        if (selectedNumbers.size() < 500) {
            for (ContactsInfo info : contacts) {
                String showNumber = info.getShowNumber();
                if (!selectedNumbers.contains(showNumber)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Returns the index of the first listed contact whose number is selected, or 0 when none is;
     * that result can't be told apart from a match on row 0.
     */
    public int findFirstSelectedIndex() {
        for (int index = 0; index < contacts.size(); index++) {
            String showNumber = contacts.get(index).getShowNumber();
            if (selectedNumbers.contains(showNumber)) {
                return index;
            }
        }
        return 0;
    }


    /**
     * ButterKnife.bind fills these fields through SelectNumberAdapter$ViewHolder_ViewBinding, so
     * each id must exist in item_select_contacts.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_contacts)
        LinearLayout mLlContacts;
        @BindView(R.id.check_box)
        ImageView mCheckBox;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.tv_letter)
        TextView mTvLetter;
        @BindView(R.id.iv_fuhao1)
        ImageView mIvFuhao1;
        @BindView(R.id.iv_fuhao2)
        ImageView mIvFuhao2;
        @BindView(R.id.iv_fuhao3)
        ImageView mIvFuhao3;

        ViewHolder(View contactView) {
            super(contactView);
            ButterKnife.bind(this, contactView);
        }
    }
}
