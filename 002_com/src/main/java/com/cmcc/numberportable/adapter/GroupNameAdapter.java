/*
 * Shows a list of phone number strings, each resolved against GlobalData's contact map. Known
 * contacts show name and number; unknown numbers show the number alone. updateList replaces the
 * list and refreshes the view.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;

import java.util.ArrayList;

public class GroupNameAdapter extends BaseAdapter {

    private ArrayList<String> numbers = new ArrayList<String>();

    private Context context;

    public GroupNameAdapter(Context context, ArrayList<String> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    public void updateList(ArrayList<String> numbers) {
        this.numbers = numbers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_message_group, null);
            holder.imgHead = (ImageView) view.findViewById(R.id.imgHead);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvNumber = (TextView) view.findViewById(R.id.tvNumber);
            holder.tvOnlyNumber = (TextView) view.findViewById(R.id.tvOnlyNumber);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        String number = numbers.get(postion);
        
        // The key is the number normalised by ContactUtil.getNumber; when an entry is found,
        // element 1 of the returned array is read as the display name.
        Object[] contactInfo = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));

        
        // A recycled view may come from either case, so each branch sets the visibility of all
        // three text views.
        if (contactInfo == null) {// 没有在通讯录里面找到这个人
            holder.tvOnlyNumber.setVisibility(View.VISIBLE);
            holder.tvOnlyNumber.setText(number);
            holder.tvNumber.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.GONE);
        } else {
            holder.tvOnlyNumber.setVisibility(View.GONE);
            holder.tvNumber.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(contactInfo[1].toString());
            holder.tvNumber.setText(number);//不要号码归属地，不要前缀，只要原始号码
            
            String showName = holder.tvName.getText().toString();
            if(holder.tvName.getText().toString().length() > 0){
                showName = showName.substring(showName.length()-1, showName.length());
            }
            
        }
        
        // The head image background is set only when the normalised number has no entry in the
        // vice default number map; otherwise it is left as it was.
        String callingID = GlobalData.getViceDefaultNumberMap().get(ContactUtil.getNumber(number));
        
        if(callingID == null){
            holder.imgHead.setBackgroundResource(R.drawable.fh_news_default);
        }
        
        return view;
    }

    public final class Holder {
        public ImageView imgHead;
        public TextView tvName;
        public TextView tvNumber;
        public TextView tvOnlyNumber;
    }

}
