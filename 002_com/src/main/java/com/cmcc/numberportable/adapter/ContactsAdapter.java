/*
 * Adapter for a RecyclerView that can show one header row of up to three vice numbers, followed by
 * one row per contact. When showHeader is set, getItemCount and getItemViewType reserve position 0
 * for the header, and bindContact subtracts one to index into contacts. displayMode picks
 * alphabetical grouping with letter dividers (0) or search results with highlighted matches (any
 * other value). filterType limits which vice-number icons appear on contact rows. Clicks go to a
 * ContactsActionListener. setDisplayMode and setFilterType do not refresh the list, so changes
 * show only on the next rebind.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTACT = 1;
    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; they equal the public
     * TYPE_HEADER and TYPE_CONTACT.
     */
    private static final int TYPE_HEADER_DEFAULT = 0;
    private static final int TYPE_CONTACT_DEFAULT = 1;
    private Context context;

    /**
     * List owned by the adapter; setContacts copies elements into it. When the header is shown,
     * list index = adapter position − 1.
     */
    private List<ContactsInfo> contacts;
    private boolean showHeader;

    /**
     * Slots filled by loadViceNumbers from CallingID "1", "2" and "3". A null slot hides its
     * header entry and its icon on every contact row.
     */
    ViceNumberInfo fuhao1Info;
    ViceNumberInfo fuhao2Info;
    ViceNumberInfo fuhao3Info;
    ContactsActionListener listener;

    private int displayMode = 0;
    /**
     * 0 allows all three icons; 1, 2 or 3 allows only the matching icon; any other value shows no
     * icons.
     */
    private int filterType;

    public ContactsAdapter(Context context) {
        this.context = context;
        contacts = new ArrayList<>();
        // Loads the slots during construction, so the context must already be usable by
        // ViceNumberDao.
        loadViceNumbers();
    }

    public void loadViceNumbers() {
        // Reset first, so a slot with no entry in the new result ends up null rather than keeping
        // an old value. A null list leaves all three null. Entries with other CallingIDs are
        // ignored, and a later duplicate ID overwrites an earlier one. No notify is sent here, so
        // callers must refresh the view themselves.
        fuhao1Info = null;
        fuhao2Info = null;
        fuhao3Info = null;

        ArrayList<ViceNumberInfo> viceNumberInfoList =
                ViceNumberDao.getViceNumbersByStatus(this.context, 1, false);
        if (viceNumberInfoList != null) {
            for (ViceNumberInfo viceNumberInfo : viceNumberInfoList) {
                if ("1".equals(viceNumberInfo.CallingID)) {
                    fuhao1Info = viceNumberInfo;
                } else if ("2".equals(viceNumberInfo.CallingID)) {
                    fuhao2Info = viceNumberInfo;
                } else if ("3".equals(viceNumberInfo.CallingID)) {
                    fuhao3Info = viceNumberInfo;
                }
            }
        }
    }

    public void clearViceNumbers() {
        fuhao1Info = null;
        fuhao2Info = null;
        fuhao3Info = null;
        notifyDataSetChanged();
    }

    public void setContacts(List<ContactsInfo> contactsInfos) {
        // addAll copies the references, so later changes to the caller's list do not affect the
        // adapter. A null argument throws only after the old contacts have been cleared.
        contacts.clear();
        notifyDataSetChanged();
        contacts.addAll(contactsInfos);
        notifyDataSetChanged();
    }

    public void setActionListener(ContactsActionListener listener) {
        this.listener = listener;
    }

    public interface ContactsActionListener {
        void onFuhao1Click(ViceNumberInfo info);

        void onFuhao2Click(ViceNumberInfo info);

        void onFuhao3Click(ViceNumberInfo info);

        void onContactClick(ContactsInfo contactsInfo);

        void onContactLongClick(ContactsInfo contactsInfo);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        // Notifying is needed because the item count and the position-to-index shift both depend
        // on this flag.
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only 0 gives a header; every other viewType inflates a contact row.
        if (viewType == TYPE_HEADER_DEFAULT) {
            View v = LayoutInflater.from(context).inflate(R.layout.header_contacts, parent, false);
            holder = new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false);
            holder = new ContactsViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by viewType; both come from the same check in
        // getItemViewType.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof ContactsViewHolder) {
            bindContact((ContactsViewHolder) holder, position);
        }
    }

    private void bindHeader(HeaderViewHolder holder) {
        // Everything is hidden first because a recycled header may still show slots from an
        // earlier bind. The group title becomes visible if at least one slot is present.
        holder.mTvGroup.setVisibility(View.GONE);
        holder.mLlFuhao1.setVisibility(View.GONE);
        holder.mLlFuhao2.setVisibility(View.GONE);
        holder.mLlFuhao3.setVisibility(View.GONE);
        if (fuhao1Info != null) {
            holder.mTvGroup.setVisibility(View.VISIBLE);
            holder.mLlFuhao1.setVisibility(View.VISIBLE);
            // The listener and fuhao1Info are read when the click happens, so a listener set later
            // is still used.
            holder.mLlFuhao1.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFuhao1Click(fuhao1Info);
                }
            });
            // An empty or null NickName falls back to the fixed string resource for that slot.
            if (!TextUtils.isEmpty(fuhao1Info.NickName)) {
                holder.mTvFuhao1.setText(fuhao1Info.NickName);
            } else {
                holder.mTvFuhao1.setText(R.string.fuhao1);
            }
        }
        if (fuhao2Info != null) {
            holder.mTvGroup.setVisibility(View.VISIBLE);
            holder.mLlFuhao2.setVisibility(View.VISIBLE);
            holder.mLlFuhao2.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFuhao2Click(fuhao2Info);
                }
            });
            if (!TextUtils.isEmpty(fuhao2Info.NickName)) {
                holder.mTvFuhao2.setText(fuhao2Info.NickName);
            } else {
                holder.mTvFuhao2.setText(R.string.fuhao2);
            }
        }
        if (fuhao3Info != null) {
            holder.mTvGroup.setVisibility(View.VISIBLE);
            holder.mLlFuhao3.setVisibility(View.VISIBLE);
            holder.mLlFuhao3.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFuhao3Click(fuhao3Info);
                }
            });
            if (!TextUtils.isEmpty(fuhao3Info.NickName)) {
                holder.mTvFuhao3.setText(fuhao3Info.NickName);
            } else {
                holder.mTvFuhao3.setText(R.string.fuhao3);
            }
        }
    }

    private void bindContact(ContactsViewHolder holder, int p) {
        int position = p;
        // the header occupies the first row
        if (showHeader) {
            // Example: with the header shown, adapter position 3 maps to contacts.get(2).
            position--;
        }
        ContactsInfo contactsInfo = contacts.get(position);
        holder.mTvName.setText(contactsInfo.getName());
        if (displayMode == 0) {
            holder.mTvNumber.setVisibility(View.GONE);
            String firstLetter = contactsInfo.getFirstLetter();
            // A letter divider appears on the first contact and wherever the letter changes. For
            // letters A, A, B, dividers appear at indexes 0 and 2 only.
            if (position == 0) {
                holder.mTvLetter.setVisibility(View.VISIBLE);
                holder.mTvLetter.setText(firstLetter);
            } else {
                String lastFirstLetter = contacts.get(position - 1).getFirstLetter();
                if (firstLetter.equals(lastFirstLetter)) {
                    holder.mTvLetter.setVisibility(View.GONE);
                } else {
                    holder.mTvLetter.setVisibility(View.VISIBLE);
                    holder.mTvLetter.setText(firstLetter);
                }
            }
        } else {
            // Search mode. searchType 0 shows the plain name, 1 highlights the matched keywords in
            // the name, and 2 reveals the number and highlights the keywords there, leaving the
            // name plain.
            holder.mTvLetter.setVisibility(View.GONE);
            switch (contactsInfo.getSearchType()) {
                case 0:
                    holder.mTvNumber.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mTvNumber.setVisibility(View.GONE);
                    HighlightUtils.setHighlightText(holder.mTvName, contactsInfo.getName(),
                            contactsInfo.getMatchKeywords().toString(),
                            context.getResources().getColor(R.color.color_00C6AE));
                    break;
                case 2:
                    holder.mTvNumber.setVisibility(View.VISIBLE);
                    HighlightUtils.setHighlightText(holder.mTvNumber, contactsInfo.getShowNumber(),
                            contactsInfo.getMatchKeywords().toString(),
                            context.getResources().getColor(R.color.color_00C6AE));
                    break;
            }
        }
        // Icons are reset for recycled rows. Each icon then shows only when the contact has that
        // flag, the matching slot is loaded, and filterType is 0 or equals the slot number.
        holder.mIvFuhao1.setVisibility(View.GONE);
        holder.mIvFuhao2.setVisibility(View.GONE);
        holder.mIvFuhao3.setVisibility(View.GONE);
        if (contactsInfo.isFuhao1() && fuhao1Info != null
                && (filterType == 0 || filterType == 1)) {
            holder.mIvFuhao1.setVisibility(View.VISIBLE);
        }
        if (contactsInfo.isFuhao2() && fuhao2Info != null
                && (filterType == 0 || filterType == 2)) {
            holder.mIvFuhao2.setVisibility(View.VISIBLE);
        }
        if (contactsInfo.isFuhao3() && fuhao3Info != null
                && (filterType == 0 || filterType == 3)) {
            holder.mIvFuhao3.setVisibility(View.VISIBLE);
        }
        // Both handlers capture this row's contactsInfo. Returning true from the long click
        // consumes the event, so no plain click follows it.
        holder.mLlContacts.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContactClick(contactsInfo);
            }
        });
        holder.mLlContacts.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onContactLongClick(contactsInfo);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // Example: 5 contacts with the header shown gives 6 rows.
        return showHeader ? contacts.size() + 1 : contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader && position == 0) {
            return TYPE_HEADER_DEFAULT;
        } else {
            return TYPE_CONTACT_DEFAULT;
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through ContactsAdapter$HeaderViewHolder_ViewBinding.
     * The private constructor limits creation to onCreateViewHolder.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_group)
        TextView mTvGroup;
        @BindView(R.id.ll_fuhao1)
        LinearLayout mLlFuhao1;
        @BindView(R.id.ll_fuhao2)
        LinearLayout mLlFuhao2;
        @BindView(R.id.ll_fuhao3)
        LinearLayout mLlFuhao3;
        @BindView(R.id.tv_fuhao1)
        TextView mTvFuhao1;
        @BindView(R.id.tv_fuhao2)
        TextView mTvFuhao2;
        @BindView(R.id.tv_fuhao3)
        TextView mTvFuhao3;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder whose fields are bound by ButterKnife.bind via
     * ContactsAdapter$ContactsViewHolder_ViewBinding. bindContact resets every visibility it uses,
     * because holders are reused across rows.
     */
    static class ContactsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_letter)
        TextView mTvLetter;
        @BindView(R.id.ll_contacts)
        LinearLayout mLlContacts;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.iv_fuhao1)
        ImageView mIvFuhao1;
        @BindView(R.id.iv_fuhao2)
        ImageView mIvFuhao2;
        @BindView(R.id.iv_fuhao3)
        ImageView mIvFuhao3;

        private ContactsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
