/*
 * Backs a contact-picking list that mixes letter header rows with contact rows that carry
 * checkboxes. getItemViewType tells the two apart by contact_id, and getView inflates or reuses
 * the matching layout and holder. Selection state is not kept here: it lives in the fragment's
 * mContactIds collection as "id,name,number" strings. The checkbox click listener,
 * selectAllCheckBox and disSelectAllCheckBox add and remove those keys, and every bind reads them
 * back to tick the box and colour the row. setSelectMode and setCondition, together with each
 * contact's colorIndex, decide how names or numbers are highlighted in search mode.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.fragment.GroupAddContact1Fragment;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.utils.GenGroupLayout;
import com.cmcc.numberportable.utils.QueryContact;

import java.util.ArrayList;

public class GroupContactAdapter1 extends BaseAdapter {
    
    private LayoutInflater inflater = null;
    public ArrayList<SelectContact> list;
    public GroupAddContact1Fragment fragmentGroupAddContact; 
    private boolean isScrolling = false;
    private String condition = "";
    /**
     * Row background colours for unselected and selected rows, plus the highlight colour used by
     * the setNameTextStyle* methods; the constructor resolves all three once from resources.
     */
    private int UnChoosedColor = 0;
    private int ChoosedColor = 0;
    int searchColor = 0;
    
    /**
     * View type values returned by getItemViewType: 0 for a letter header row, 1 for a contact
     * row.
     */
    private final static int  MyString = 0;
    private final static int  SHUJU = 1;    
    int selectMode;    
    /**
     * Compared against selectMode in getView; setSelectMode stores one of these two values.
     */
    public static int Contact_SEE_MODE = 0;//查看联系人模式
    public static int Contact_SEARCH_MODE = 1;// 搜索模式
    
    private Context context;
    /**
     * The fragment reference is kept so that binding and click handling can read and change its
     * mContactIds and refresh its button count.
     */
    public GroupContactAdapter1(Context context, ArrayList<SelectContact> list,GroupAddContact1Fragment fragmentGroupAddContact) {
        this.fragmentGroupAddContact = fragmentGroupAddContact;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.UnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
        this.ChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
        this.searchColor = context.getResources().getColor(R.color.contact_main_search_cor);
    }
    
    public int getCount() {
        return list.size();
    }
    
    public Object getItem(int position) {
        return list.get(position);
    }
    
    private int mposition;
    public long getItemId(int position) {
        this.mposition = position;
        return position;
    }
    
    /**
     * Shared holders: each getView call overwrites these, and the divider code at the end of
     * getView reads holder only when the current row is a contact row.
     */
    ViewHolder holder = null;
    ZMViewHolder zmholder = null;

    public View getView(int position, View convertView, final ViewGroup parent) {//新建或者重复利用联系人listview的item
        
        // The recycler hands back only a convertView of the same type, since getViewTypeCount
        // reports two types, so the tag cast in each branch matches its holder class.
        int type = getItemViewType(position);
        
        if(type == MyString){
            
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.lianxirenzimu, null);
            
                zmholder = new ZMViewHolder();
                zmholder.zimu = (TextView)convertView.findViewById(R.id.zimu);
                convertView.setTag(zmholder);
                
            }else{
                zmholder = (ZMViewHolder)convertView.getTag();
            }
            
        }else{
            
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.layout_group_contact_list_item, null);
                holder.imgView = (ImageView) convertView.findViewById(R.id.contact_item_imgView);
                holder.fillnet = (ImageView) convertView.findViewById(R.id.contact_item_fillnet);
                holder.headFrame = (FrameLayout) convertView.findViewById(R.id.img_header);
                holder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
                holder.contactNumber = (TextView) convertView.findViewById(R.id.contact_number);
                holder.contactPinyin = (TextView) convertView.findViewById(R.id.contact_pinyin);
                holder.contactID = (TextView) convertView.findViewById(R.id.contact_ID);
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.contactContent = (LinearLayout) convertView.findViewById(R.id.contact_content);
                holder.fuhaoname = (TextView) convertView.findViewById(R.id.fuhaoname);
                holder.item_checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
                holder.calling_ID = (TextView) convertView.findViewById(R.id.calling_ID);
                holder.groupslayout = (LinearLayout) convertView.findViewById(R.id.groupslayout);
                holder.diver_line = convertView.findViewById(R.id.diver_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
        }
        
        //设置值
        if(type == MyString){
            SelectContact sc = list.get(position);
            zmholder.zimu.setText(sc.spy);
            
        }else{
            
            // Captured as final so the checked-change listener below can repaint this row's
            // background when the box toggles.
            final View view = convertView;            
            final SelectContact sc = list.get(position);            
            // Re-registered on every bind so the listener points at the row now shown; setChecked
            // further down fires it, which keeps the background in step with the box.
            holder.item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {                
                    if(buttonView.isChecked()){
                        view.setBackgroundColor(GroupContactAdapter1.this.ChoosedColor); // RGB value is used
                    }else{
                        view.setBackgroundColor(GroupContactAdapter1.this.UnChoosedColor); // RGB value is used
                    }
                }
            });
            
            // Selection keys are updated only from clicks, not from checked changes, so the
            // setChecked calls made while binding never add or remove entries in mContactIds.
            holder.item_checkbox.setOnClickListener(clickImpl);
            holder.headFrame.setVisibility(View.VISIBLE);
            holder.fuhaoname.setText(sc.fuhaonameValue);
            holder.contactName.setText(sc.conatactName);
            holder.contactNumber.setText(sc.contactNumber);
            holder.contactID.setText(sc.contact_id+"");
            
            //把联系人的 ID 和 姓名以及 电话号码传进去
            holder.item_checkbox.setTag(sc.contact_id+","+sc.conatactName+","+sc.contactNumber);
            
            //更改分割线的位置
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.diver_line.getLayoutParams();
            ll.setMargins(context.getResources().getDimensionPixelSize(R.dimen.diver_line_margin_left), 0, 0, 0);
            holder.diver_line.setLayoutParams(ll);
            
            // For example, contact 12 named Ann with number 555 is looked up as "12,Ann,555"; a
            // match ticks the box and paints the selected colour.
            if(fragmentGroupAddContact.mContactIds.contains(sc.contact_id+","+sc.conatactName+","+sc.contactNumber)){
                holder.item_checkbox.setChecked(true);                
                convertView.setBackgroundColor(GroupContactAdapter1.this.ChoosedColor); // RGB value is used                
            }else{
                holder.item_checkbox.setChecked(false);
                convertView.setBackgroundColor(GroupContactAdapter1.this.UnChoosedColor); // RGB value is used
            }
            
            // In view mode, a row whose contact_id is -1 shows its name in the alpha text view
            // with the contact content hidden; other rows show only the name.
            if (selectMode == Contact_SEE_MODE) {//普通模式
                
                if (sc.contact_id == -1) {
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.contactContent.setVisibility(View.GONE);
                    holder.alpha.setText(sc.conatactName);
                } else {
                    holder.contactContent.setVisibility(View.VISIBLE);
                    holder.contactName.setVisibility(View.VISIBLE);
                    holder.contactNumber.setVisibility(View.GONE);
                    holder.contactPinyin.setVisibility(View.GONE);
                    holder.alpha.setVisibility(View.GONE);
                }
                
            } else if (selectMode == Contact_SEARCH_MODE) {//搜索模式
                
                // In search mode, highlighting happens only when colorIndex is non-empty;
                // otherwise the name set above stays plain.
                holder.contactContent.setVisibility(View.VISIBLE);
                holder.contactName.setVisibility(View.VISIBLE);
                holder.contactPinyin.setVisibility(View.GONE);
                holder.alpha.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sc.colorIndex)) {
                    boolean isMark = QueryContact.isContainFu(condition);//有标记
                    boolean isContainCN = QueryContact.containCn(condition);// 有汉字
                    boolean isPinyin = QueryContact.isPinYin(condition);//字母搜索中文
                    boolean isNumber = QueryContact.isNumeric(condition);//数字搜索
                    String lowerName = sc.conatactName.toLowerCase();
                    String lowerCondition = condition.toLowerCase();
                    
                    // A query with marks or Chinese characters is matched against the name, so
                    // colorIndex is read as a "start,end" pair.
                    if (isMark || isContainCN) {//搜索的时候带中文和标记的都是搜索姓名
                        
                        setNameTextStyleIndexForName(holder.contactName, sc.conatactName, sc.colorIndex + "");
                        
                    } else {
                        // For a letter query, a name that itself contains the query
                        // (case-insensitive) is highlighted as a range. Otherwise colorIndex lists
                        // single character positions matched through pinyin.
                        if (isPinyin) {// 字母搜索
                            if (lowerName.contains(lowerCondition)) {
                                setNameTextStyleIndexForName(holder.contactName, sc.conatactName, sc.colorIndex + "");
                            } else {
                                setNameTextStyleIndexForPinyin(holder.contactName, sc.conatactName, sc.colorIndex + "");
                            }
                        } else if (isNumber) {// 数字搜索
                            if (lowerName.contains(lowerCondition)) {
                                setNameTextStyleIndexForName(holder.contactName, sc.conatactName, sc.colorIndex + "");
                            } else {
                                setNameTextStyle(holder.contactNumber, sc.contactNumber, condition);
                            }
                        } else {
                            setNameTextStyleIndexForName(holder.contactName, sc.conatactName, sc.colorIndex + "");
                        }
                    }
                }
            }
            
            //设置分组布局
            if(sc.contact_id<0){
                GenGroupLayout.getGroupLy(context, holder.groupslayout, 0, sc.contactNumber, GroupAddContact1Fragment.mFuhaoCallingId,false);
            }else{
                GenGroupLayout.getGroupLy(context, holder.groupslayout, sc.contact_id, sc.contactNumber, GroupAddContact1Fragment.mFuhaoCallingId,false); 
            }
            
        }
        
        //最后一个 item 以及字母标题前的 item 分割线有所不同
        
        if(type == MyString){
            // 字母标题行没有分割线
        }else if(list.size()-1 == position){//最后一个 item 的分割线没有  margin
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.diver_line.getLayoutParams();
            ll.setMargins(0, 0, 0, 0);
            holder.diver_line.setLayoutParams(ll);
        }else{
            // A divider is hidden when the next row is a letter header, for example a contact at
            // position 4 followed by a header at position 5.
            if(list.get(position+1).contact_id == ContactInfoProvider.ISNOTACONTACTID){//下一项是字母标题时不显示分割线
                holder.diver_line.setVisibility(View.GONE);
            }
        }
        
        return convertView;
        
    }
    
    /**
     * One listener instance shared by every checkbox. By the time onClick runs the box has already
     * toggled, so isChecked gives the new state and the tag gives the key.
     */
    View.OnClickListener clickImpl = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox)v;
            String contact_id_name_number = v.getTag().toString();//联系人的ID和对应的姓名
            if(cb.isChecked()) {
                fragmentGroupAddContact.mContactIds.add(contact_id_name_number+"");
            } else {
                fragmentGroupAddContact.mContactIds.remove(contact_id_name_number+"");
            }
            //刷新按钮文字的联系人总数
            fragmentGroupAddContact.refreshBtnTxtCount();
        }
        
    };    
    
    /**
     * Holder for letter header rows; zimu shows the SelectContact's spy text.
     */
    public final class ZMViewHolder {
        public TextView zimu;
    }
    
    /**
     * Holder for contact rows, built once per inflated view and stored as its tag.
     */
    public final class ViewHolder {
        public ImageView imgView;
        public ImageView fillnet;
        public FrameLayout headFrame;
        public TextView contactName;
        public TextView contactNumber;
        public TextView contactPinyin;
        public TextView contactID;
        public TextView alpha;
        public LinearLayout contactContent;
        public TextView fuhaoname;
        public CheckBox item_checkbox;
        public TextView calling_ID;
        public LinearLayout groupslayout;
        public View diver_line;
    }
    
    /**
     * 设置是否正在滑动
     */
    public void setScrolling(boolean flag) {
        this.isScrolling = flag;
    }
    
    /**
     * 设置显示模式：0 普通，1 查询
     */
    
    public void setSelectMode(int mode) {
        this.selectMode = mode;
    }
    
    /**
     * 设置查询条件
     */
    
    public void setCondition(String condition) {//搜索内容
        this.condition = condition;
    }
    
    /**
     * 设置拼音名字变色索引
     * 
     * @param txt任意格式控件
     * @param content原始内容
     * @param lightIndex高亮索引
     */
    public void setNameTextStyleIndexForPinyin(TextView txt, String content, String lightIndex) {
        // lightIndex is a comma list of single positions; for example, "0,2" colours characters 0
        // and 2. All spans go onto one builder, so the last setText shows every span.
        if (lightIndex != null && !"".equals(lightIndex)) {
            String[] array = lightIndex.split(",");
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            for (String s : array) {
                int start = Integer.valueOf(s);
                int end = start + 1;
                builder.setSpan(new ForegroundColorSpan(searchColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                txt.setText(builder);
            }
        }
    }
    
    /**
     * 设置中文名字变色索引
     * 
     * @param txt任意格式控件
     * @param content原始内容
     * @param lightIndex高亮起止索引
     */
    public void setNameTextStyleIndexForName(TextView txt, String content, String lightIndex) {
        if (lightIndex != null && !"".equals(lightIndex)) {
            String array[] = lightIndex.split(",");
            // lightIndex holds a "start,end" pair; for example, "1,3" colours characters 1 and 2,
            // and a negative start leaves the text unchanged.
            int start = Integer.valueOf(array[0]);
            int end = Integer.valueOf(array[1]);
            if (start >= 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                builder.setSpan(new ForegroundColorSpan(searchColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                txt.setText(builder);
                
            }
        }
    }
    
    /**
     * 设置单个电话号码变色内容
     * 
     * @param txt任意格式控件
     * @param content原始内容
     * @param lightWord高亮内容
     */
    public void setNameTextStyle(TextView txt, String content, String lightWord) {
        
        if (lightWord != null && !"".equals(lightWord)) {
            
            // Only the first occurrence is coloured; for example, "80" in "13800" gives start 2
            // and end 4.
            int start = content.indexOf(lightWord);
            
            if (start >= 0) {
                
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                
                int end = start + lightWord.length();
                
                builder.setSpan(new ForegroundColorSpan(searchColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                
                txt.setText(builder);
                
            }
        }
    }
    
    /**
     * 设置姓名变色内容以及拼音变色功能
     * 
     * @param txt任意格式控件
     * @param content原始内容
     * @param lightWord高亮内容
     */
    public void setNameTextStyleForpinyin(TextView txt, String content, String lightWord) {
        
        if (lightWord != null && !"".equals(lightWord)) {
            
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            
            // startindex moves past each match so the query characters are found in order; for
            // example, "zs" in "zhang san" colours positions 0 and 6.
            int startindex = 0;
            for (int i = 0; i < lightWord.length(); i++) {
                String s = lightWord.substring(i, i + 1);
                int start = content.indexOf(s, startindex);
                int end = start + 1;
                builder.setSpan(new ForegroundColorSpan(searchColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                startindex = end;
            }
            txt.setText(builder);
        }
    }
    
    /**
     * 全选该组的联系人
     */
    public void selectAllCheckBox(){
        
        // Adds a key for every row except those with contact_id -1 and letter headers, then
        // redraws so the boxes show ticked.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(list.get(i).contact_id != -1 && list.get(i).contact_id!=ContactInfoProvider.ISNOTACONTACTID){//把没数据那一条目过滤掉
                fragmentGroupAddContact.mContactIds.add(list.get(i).contact_id+","+list.get(i).conatactName+","+list.get(i).contactNumber);
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * 取消全选该组的联系人
     */
    public void disSelectAllCheckBox(){
        
        // Removes the key of every row whose contact_id is not -1, then redraws so the boxes show
        // cleared.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(list.get(i).contact_id != -1){//把没数据那一条目过滤掉
                fragmentGroupAddContact.mContactIds.remove(list.get(i).contact_id+","+list.get(i).conatactName+","+list.get(i).contactNumber);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the backing list without notifying, so the view shows the new rows only after a later
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<SelectContact> groups) {
        this.list = groups;
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a letter header exactly when its contact_id equals
        // ContactInfoProvider.ISNOTACONTACTID.
        return list.get(position).contact_id == ContactInfoProvider.ISNOTACONTACTID ? MyString : SHUJU;
    }

    @Override
    public int getViewTypeCount() {
        // Evaluates to (0 + 1) + 1 = 2, covering view types 0 and 1.
        return (MyString+SHUJU)+1;
    }
 
}
