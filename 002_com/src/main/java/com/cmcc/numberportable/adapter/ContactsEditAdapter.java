/*
 * Drives the contact editor list: position 0 is the name field, positions 1 to n are the contact's
 * numbers, and a supplied footer view, if any, takes the last position and holds the vice-number
 * toggles. Edits in the EditTexts write straight into the shared EditContacts object and post an
 * edit event on RxBus. Typing into a number keeps one blank number row available, and clearing a
 * number removes it when another blank row exists. focusPosition carries which row should take
 * focus across full rebinds, and insertNumber uses the LinearLayoutManager to scroll new rows into
 * view.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ContactsNumber;
import com.cmcc.numberportable.bean.EditContacts;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:编辑联系人适配器
 */
public class ContactsEditAdapter extends RecyclerView.Adapter {
    private static final int TYPE_NAME = 0;
    private static final int TYPE_NUMBER = 1;
    private static final int TYPE_FOOTER = 2;

    Context context;
    private View footerView;
    private LinearLayoutManager layoutManager;

    /**
     * Null until setContacts is given a non-null value; until then the list shows no rows.
     */
    EditContacts contacts;
    /**
     * -1 means the name row; otherwise it is an adapter position, so the number at list index k
     * sits at position k + 1.
     */
    int focusPosition;// 需要聚焦的item位置


    public ContactsEditAdapter(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
        this.focusPosition = -1;
        this.layoutManager = layoutManager;
    }

    public EditContacts getContacts() {
        return contacts;
    }

    /**
     * 设置需要聚焦的Item位置
     *
     * @param focusPosition 需聚焦的Item位置
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        // Redraws all rows because focus is only applied during binding.
        notifyDataSetChanged();
    }

    /**
     * 设置List的FooterView
     *
     * @param footerView List的FooterView
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already includes the footer at this point, so count - 1 is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 设置初始联系人
     *
     * @param contacts 初始联系人
     */
    public void setContacts(EditContacts contacts) {
        // A null argument is ignored, keeping any earlier contacts.
        if (contacts != null) {
            this.contacts = contacts;
            notifyDataSetChanged();
        }
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.et_name)
        EditText mEtName;

        private NameViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class NumberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.et_number)
        EditText mEtNumber;

        private NumberViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_fuhao1)
        ImageView mIvFuhao1;
        @BindView(R.id.iv_fuhao2)
        ImageView mIvFuhao2;
        @BindView(R.id.iv_fuhao3)
        ImageView mIvFuhao3;

        private FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 没有空号码时添加一个空的号码输入item
     */
    private void addEmptyNumberIfNeeded() {
        List<ContactsNumber> numbers = contacts.getNumbers();
        boolean addNewOne = true;
        for (int i = 0; i < numbers.size(); i++) {
            if (TextUtils.isEmpty(numbers.get(i).getNumber())) {
                addNewOne = false;
                break;
            }
        }
        if (addNewOne) {
            insertNumber(new ContactsNumber(2, ""));
        }
    }

    /**
     * 插入一个号码
     *
     * @param newNumber 新号码
     */
    private void insertNumber(ContactsNumber newNumber) {
        // The number is appended first so getItemCount already counts it. Example: with two
        // numbers and a footer the count becomes 5 (name, three numbers, footer), so the new
        // number is at 5 - 2 = 3; without a footer the count is 4 and it is at 4 - 1 = 3.
        contacts.addNumber(newNumber);
        int insertPosition;
        if (footerView != null) {
            insertPosition = getItemCount() - 2;
        } else {
            insertPosition = getItemCount() - 1;
        }
        notifyItemInserted(insertPosition);
        // Scrolls so the row before the new one sits at the top, keeping the new row in view.
        layoutManager.scrollToPositionWithOffset(insertPosition - 1, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_NAME:
                View nameView = LayoutInflater.from(context).inflate(R.layout.item_contacts_edit_name, parent, false);
                viewHolder = new NameViewHolder(nameView);
                break;
            case TYPE_NUMBER:
                View numberView = LayoutInflater.from(context).inflate(R.layout.item_contacts_edit_number, parent, false);
                viewHolder = new NumberViewHolder(numberView);
                break;
            case TYPE_FOOTER:
                // The footer holder wraps the single view given to setFooterView instead of
                // inflating one; this type is only reported while that view is non-null.
                viewHolder = new FooterViewHolder(footerView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are kept out of RecyclerView's recycle pool, so an EditText carrying this row's
        // watchers is not handed to a different row.
        holder.setIsRecyclable(false);
        if (holder instanceof NameViewHolder) {
            bindName((NameViewHolder) holder);
        } else if (holder instanceof NumberViewHolder) {
            bindNumber((NumberViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    /**
     * 绑定Name
     */
    private void bindName(NameViewHolder holder) {
        String name = contacts.getName();
        // An empty name leaves the field's existing text in place.
        if (!TextUtils.isEmpty(name)) {
            holder.mEtName.setText(name);
        }
        // Only the default focusPosition of -1 gives the name field focus.
        if (focusPosition == -1) {
            holder.mEtName.requestFocus();
        } else {
            holder.mEtName.clearFocus();
        }
        holder.mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text, so the model can differ from what is shown when spaces
                // are typed.
                contacts.setName(s.toString().trim());
                RxBus.getDefault().post(new TagEvent("EDIT_CONTACTS_EVENT"));
            }
        });
    }

    /**
     * 绑定Number
     */
    private void bindNumber(NumberViewHolder holder, int position) {
        // Subtracts 1 because the name row occupies position 0.
        final ContactsNumber contactsNumber = contacts.getNumbers().get(position - 1);
        // The text is set before the watcher is attached, so filling the row on its first bind
        // does not run the edit logic below.
        holder.mEtNumber.setText(contactsNumber.getNumber());
        if (position == focusPosition) {
            holder.mEtNumber.requestFocus();
        } else {
            holder.mEtNumber.clearFocus();
        }
        // Remembers this row as the focus target so a later full rebind restores focus here.
        holder.mEtNumber.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                focusPosition = position;
            }
        });
        holder.mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<ContactsNumber> numbers = contacts.getNumbers();
                contactsNumber.setNumber(s.toString().trim());
                // A non-empty number makes sure a blank row remains for the next entry.
                if (!TextUtils.isEmpty(s)) {
                    addEmptyNumberIfNeeded();
                } else {
                    // A cleared number is dropped only if another blank entry exists. Example:
                    // numbers [A, blank, B] and B is cleared: the blank at index 1 is found, B is
                    // removed, size becomes 2, and focusPosition 2 is the remaining blank row. The
                    // return skips the event post below.
                    for (int i = 0; i < numbers.size(); i++) {
                        ContactsNumber contactsNumber2 = numbers.get(i);
                        if (!contactsNumber2.equals(contactsNumber)
                                && TextUtils.isEmpty(contactsNumber2.getNumber())) {
                            numbers.remove(contactsNumber);
                            focusPosition = numbers.size();
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
                RxBus.getDefault().post(new TagEvent("EDIT_CONTACTS_EVENT"));
            }
        });
    }

    /**
     * 绑定Footer
     */
    private void bindFooter(FooterViewHolder holder) {
        // Vice numbers with status 1 are read again on every footer bind; each CallingID from 1 to
        // 3 shows its toggle and preselects it from the contact. Toggles with no match keep the
        // visibility set in the footer layout.
        ArrayList<ViceNumberInfo> viceNumberInfoList = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        if (viceNumberInfoList != null && !viceNumberInfoList.isEmpty()) {
            for (ViceNumberInfo viceNumberInfo : viceNumberInfoList) {
                if ("1".equals(viceNumberInfo.CallingID)) {
                    holder.mIvFuhao1.setVisibility(View.VISIBLE);
                    holder.mIvFuhao1.setSelected(contacts.isFuhao1());
                } else if ("2".equals(viceNumberInfo.CallingID)) {
                    holder.mIvFuhao2.setVisibility(View.VISIBLE);
                    holder.mIvFuhao2.setSelected(contacts.isFuhao2());
                } else if ("3".equals(viceNumberInfo.CallingID)) {
                    holder.mIvFuhao3.setVisibility(View.VISIBLE);
                    holder.mIvFuhao3.setSelected(contacts.isFuhao3());
                }
            }
        }
        // each toggle's word shows with it
        holder.itemView.findViewById(R.id.tv_fuhao1_word).setVisibility(holder.mIvFuhao1.getVisibility());
        holder.itemView.findViewById(R.id.tv_fuhao2_word).setVisibility(holder.mIvFuhao2.getVisibility());
        holder.itemView.findViewById(R.id.tv_fuhao3_word).setVisibility(holder.mIvFuhao3.getVisibility());
        // Each tap logs an analytics event, flips the toggle and copies the new state into the
        // contact; no edit event is posted.
        holder.mIvFuhao1.setOnClickListener(view -> {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1400311");
            holder.mIvFuhao1.setSelected(!holder.mIvFuhao1.isSelected());
            contacts.setFuhao1(holder.mIvFuhao1.isSelected());
        });
        holder.mIvFuhao2.setOnClickListener(view -> {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1400312");
            holder.mIvFuhao2.setSelected(!holder.mIvFuhao2.isSelected());
            contacts.setFuhao2(holder.mIvFuhao2.isSelected());
        });
        holder.mIvFuhao3.setOnClickListener(view -> {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1400313");
            holder.mIvFuhao3.setSelected(!holder.mIvFuhao3.isSelected());
            contacts.setFuhao3(holder.mIvFuhao3.isSelected());
        });
    }

    @Override
    public int getItemCount() {
        // No rows at all until contacts is set.
        if (contacts == null) {
            return 0;
        } else {
            if (footerView == null) {
                // One name row plus one row per number, and one more for the footer when it is
                // set.
                return contacts.getNumbers().size() + 1;
            } else {
                return contacts.getNumbers().size() + 2;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so with a footer the last position is never a number row.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            if (position == 0) {
                return TYPE_NAME;
            } else {
                return TYPE_NUMBER;
            }
        }
    }
}
