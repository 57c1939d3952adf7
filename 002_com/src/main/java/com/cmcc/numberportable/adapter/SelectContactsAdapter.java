/*
 * Shows contacts as a selectable RecyclerView list whose selection is kept as contact id strings.
 * The constructor picks up to three vice numbers by CallingID. setContacts copies rows in, and
 * setMode, setFuhaoType and setCheckBoxHidden change how bindItem draws them: letter mode adds a
 * header at the start of each first-letter group, and search mode highlights the matched name or
 * number. A row click toggles its id, notifies the listener with that contact and redraws all
 * rows.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class SelectContactsAdapter extends RecyclerView.Adapter<SelectContactsAdapter.ViewHolder> {

    /**
     * MODE_LETTER groups rows under first-letter headers; any other value, such as MODE_SEARCH,
     * takes the search branch in bindItem.
     */
    public static final int MODE_LETTER = 0;
    public static final int MODE_SEARCH = 1;

    private Context context;
    private List<ContactsInfo> contacts;

    /**
     * Holds ids rather than ContactsInfo objects, and setContacts never clears it, so a selection
     * carries over to new rows with the same getId; getSelectedIds exposes this live list.
     */
    List<String> selectedIds;

    private int mode = MODE_LETTER;
    // 0 shows every vice number mark, 1..3 only the matching one
    private int fuhaoType;
    private boolean hideCheckBox;

    /**
     * Set in the constructor for CallingID 1, 2 and 3. A later entry with the same CallingID
     * replaces an earlier one, and a null field hides that mark on every row.
     */
    private ViceNumberInfo vice1Info;
    private ViceNumberInfo vice2Info;
    private ViceNumberInfo vice3Info;

    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ContactsInfo info);
    }

    public SelectContactsAdapter(Context context) {
        this.context = context;
        contacts = new ArrayList<>();
        selectedIds = new ArrayList<>();

        ArrayList<ViceNumberInfo> viceNumbers = ViceNumberDao.getViceNumbersByStatus(this.context, 1, false);
        if (viceNumbers != null) {
            for (ViceNumberInfo result : viceNumbers) {
                if ("1".equals(result.CallingID)) {
                    vice1Info = result;
                } else if ("2".equals(result.CallingID)) {
                    vice2Info = result;
                } else if ("3".equals(result.CallingID)) {
                    vice3Info = result;
                }
            }
        }
    }

    public void setContacts(List<ContactsInfo> contacts) {
        this.contacts.clear();
        notifyDataSetChanged();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * None of these three setters redraws, so a change applies only to rows bound afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFuhaoType(int fuhaoType) {
        this.fuhaoType = fuhaoType;
    }

    public void setCheckBoxHidden(boolean hidden) {
        hideCheckBox = hidden;
    }

    public void selectAll() {
        for (ContactsInfo contact : contacts) {
            String id = contact.getId();
            if (!selectedIds.contains(id)) {
                selectedIds.add(id);
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (ContactsInfo contact : contacts) {
            String id = contact.getId();
            selectedIds.remove(id);
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void addSelectedId(String id) {
        selectedIds.add(id);
    }

    public boolean isAllSelected() {
        // Starts true, so an empty contact list counts as all selected; extra ids in selectedIds
        // that match no row do not matter.
        boolean selected = true;
        for (ContactsInfo contact : contacts) {
            String id = contact.getId();
            if (!selectedIds.contains(id)) {
                selected = false;
                break;
            }
        }
        return selected;
    }

    public int indexOfFirstSelected() {
        // Returns 0 both when no row is selected and when row 0 is; for rows [a, b, c] with b
        // selected, the result is 1.
        int index = 0;
        for (int i = 0; i < contacts.size(); i++) {
            String id = contacts.get(i).getId();
            if (selectedIds.contains(id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public SelectContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = inflateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_contacts, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public void bindItem(ViewHolder holder, int position) {
        ContactsInfo contactsInfo = contacts.get(position);
        String id = contactsInfo.getId();

        if (hideCheckBox) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            // The checked or unchecked image follows whether this row's id is in selectedIds.
            holder.mCheckBox.setImageResource(selectedIds.contains(id)
                    ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        }

        // The plain name is set on every bind so a reused holder drops the previous row's text;
        // search case 1 then replaces it with a highlighted version.
        holder.mTvName.setText(contactsInfo.getName());

        if (mode == MODE_LETTER) {
            holder.mTvNumber.setVisibility(View.GONE);
            String firstLetter = contactsInfo.getFirstLetter();
            // A header shows at position 0 and wherever the first letter differs from the previous
            // row's. For rows A, A, B, headers appear at positions 0 and 2, so groups form only
            // when contacts arrive ordered by first letter.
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
            holder.mTvLetter.setVisibility(View.GONE);

            // Search type: 0 no match, 1 matched by name, 2 matched by number
            switch (contactsInfo.getSearchType()) {
                case 0:
                    holder.mTvNumber.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mTvNumber.setVisibility(View.GONE);
                    // The match keywords are turned into a string and highlighted in the name in
                    // the accent colour, while the number row stays hidden.
                    HighlightUtils.setHighlightText(holder.mTvName, contactsInfo.getName(), contactsInfo.getMatchKeywords().toString(),
                            context.getResources().getColor(R.color.color_00C6AE));
                    break;
                case 2:
                    holder.mTvNumber.setVisibility(View.VISIBLE);
                    // A number match shows the number row and highlights the keywords in the
                    // contact's display number.
                    HighlightUtils.setHighlightText(holder.mTvNumber, contactsInfo.getShowNumber(), contactsInfo.getMatchKeywords().toString(),
                            context.getResources().getColor(R.color.color_00C6AE));
                    break;
                default:
                    break;
            }
        }

        // All three marks are hidden first so a recycled holder does not keep another contact's
        // marks. Each mark then shows only when the contact carries it, the vice number with that
        // CallingID exists, and fuhaoType is 0 or equal to it; for example, fuhaoType 2 with a
        // contact marked 1 and 2 shows only the second icon.
        holder.mIvFuhao1.setVisibility(View.GONE);
        holder.mIvFuhao2.setVisibility(View.GONE);
        holder.mIvFuhao3.setVisibility(View.GONE);

        if (contactsInfo.isFuhao1() && vice1Info != null
                && (fuhaoType == 0 || fuhaoType == 1)) {
            holder.mIvFuhao1.setVisibility(View.VISIBLE);
        }
        if (contactsInfo.isFuhao2() && vice2Info != null
                && (fuhaoType == 0 || fuhaoType == 2)) {
            holder.mIvFuhao2.setVisibility(View.VISIBLE);
        }
        if (contactsInfo.isFuhao3() && vice3Info != null
                && (fuhaoType == 0 || fuhaoType == 3)) {
            holder.mIvFuhao3.setVisibility(View.VISIBLE);
        }

        // Toggles the selection of the clicked contact
        holder.mLlContacts.setOnClickListener(v -> {
            // The listener receives the clicked contact after its id has been toggled, so
            // getSelectedIds already reflects the click.
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(contactsInfo);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_letter)
        TextView mTvLetter;
        @BindView(R.id.check_box)
        ImageView mCheckBox;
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
