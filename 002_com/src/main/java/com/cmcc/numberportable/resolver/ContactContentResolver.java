package com.cmcc.numberportable.resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ContactContent;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.provider.MediaProvider;
import com.cmcc.numberportable.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactContentResolver {
    Context context = null;
    /**
     * Taken from the context once in the constructor and reused by most queries below.
     */
    ContentResolver contentResolver = null;

    /**
     * The context is kept for resources and for building the phone lookup resolver, so it must
     * stay usable for as long as this object is used.
     */
    public ContactContentResolver(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }
    
    /**
     * Fills every field of a ContactContent for one aggregate contact id. The entity cursor is
     * shared: each private prepareX(Cursor) calls moveToFirst before scanning, so the order of the
     * calls below does not matter, even though the birthday and nickname helpers can stop partway
     * through. The cursor is closed only after the last helper has used it. A null cursor yields
     * empty maps and lists.
     */
    public ContactContent prepare(long contactId) {
        // The id is concatenated straight into the selection. It is a long, so the clause is
        // always a plain numeric comparison.
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        ContactContent cc = new ContactContent();
        cc.contactId = contactId;
        // The raw contact id is resolved before the phones because preparePhones copies it into
        // every phone entry.
        cc.rawContactId = prepareRawContactId(contactId);
        cc.ringMap = prepareRingtone(contactId);
        cc.photoMap = preparePhoto(contactId);
        cc.nameMap = prepareStructuredName(cursor);
        cc.phoneList = preparePhones(cursor, cc.rawContactId);
        cc.emailList = prepareEmails(cursor);
        cc.postalList = preparePostals(cursor);
        cc.organizationList = prepareOrganziations(cursor);
        cc.imList = prepareIms(cursor);
        cc.birthdayMap = prepareBirthday(cursor);
        cc.nicknameMap = prepareNickname(cursor);
        cc.websiteList = prepareWebsites(cursor);
        cc.groupMap = prepareGroups(contactId);
        if(cursor!=null){
        	cursor.close();
        }
        return cc;
    }
    
    /**
     * 查询联系人的raw_contact_id
     * @param contactId
     * @return -1表示为指定查询到raw_contact_id
     */
    public long prepareRawContactId(long contactId) {
        long rawContactId = -1;
        // When a contact has several raw contacts, only the first row in the provider's default
        // order is used.
        Cursor tmpCursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID},RawContacts.CONTACT_ID+"=?",new String[]{contactId+""}, null);
        if (tmpCursor != null && tmpCursor.moveToFirst()) {
            rawContactId = tmpCursor.getLong(0);
        } 
        
        if (tmpCursor != null) {
            tmpCursor.close();
        }
        return rawContactId;
    }
    
    /**
     * Standalone variant that runs its own entity query for the contact and closes it after the
     * name is read.
     */
    public HashMap<String, String> prepareStructuredName(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        HashMap<String, String> map = prepareStructuredName(cursor);
        if(cursor!=null){
        	cursor.close();
        }
        return map;
    }

    /**
     * Scans every row. Each StructuredName row overwrites the same three keys, so the last such
     * row wins. The whole display name goes under "firstName" and "lastName" is always empty. The
     * map stays empty when no name row exists.
     */
    private HashMap<String, String> prepareStructuredName(Cursor cursor) {
    	HashMap<String, String> map = new HashMap<String, String>();
        if (cursor != null) {
            int count = cursor.getCount();
            // Rewinds the cursor, which may already have been moved by another helper in prepare.
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    String display_name = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
                    map.put("id", id + "");
                    map.put("firstName", display_name);
                    map.put("lastName", "");
                }
                cursor.moveToNext();
            }
        
        }
        return map;
    }
    
    /**
     * Runs two queries: the entity rows for the phones and a RawContacts lookup whose id is
     * stamped on each entry.
     */
    public ArrayList<HashMap<String, String>> preparePhones(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        long rawContactId = this.prepareRawContactId(contactId);
        ArrayList<HashMap<String, String>> list = preparePhones(cursor, rawContactId);
        if(cursor!=null){
        	cursor.close();
        }
        return list;
    }  
    
    /**
     * 根据联系人id查询所有联系人的电话号码
     * @return
     */
    public String queryNumByContactIDS(String contactIDs){
        // contactIDs is placed after " in " unchanged, so the caller must supply a parenthesised
        // list such as "(4,9)". The result is a quoted SQL list of the normalised numbers, or an
        // empty string when no phone rows match.
        String nums = "";
        String contactIDSelection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " in " + contactIDs;
        Cursor cur = contentResolver.query(Phone.CONTENT_URI,
                null, contactIDSelection, null, null);
        int count = cur.getCount();
                
        if (cur != null && count > 0) {
            for (int i = 0; i < count; i++) {
                cur.moveToPosition(i);
                String number = cur.getString(cur.getColumnIndex(Phone.NUMBER));
                number = ContactUtil.getNumber(number);
                // Joins the numbers with "','". For numbers 138 and 139 this gives 138','139, and
                // the wrap below makes ('138','139').
                if(i == 0){
                    nums = number;
                }else{
                    nums += "','" + number;
                } 
            }
            nums = "('" + nums + "')";
        }
        
        cur.close();
        return nums; 
    }
    
    /**
     * 根据联系人id查询所有联系人的电话号码
     * @return
     */
    public ArrayList<String> queryNumsByContactId(String contactIDs){
        // Returns one entry per contact id, using only the first phone row the provider returns
        // for that contact. Each entry is "id,YKDH,number,YKDH,name", so callers split on
        // ",YKDH,".
        ArrayList<String> list = new ArrayList<String>();
        String contactIDSelection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " in " + contactIDs;

        Cursor cur = contentResolver.query(Phone.CONTENT_URI,
                null, contactIDSelection, null, null);
        int count = cur.getCount();
        // ':'-delimited ids already taken, so one id never matches inside another
        String contactids = ":";        
        if (cur != null && count > 0) {
            for (int i = 0; i < count; i++) {
                cur.moveToPosition(i);
                String contact_id = cur.getString(cur.getColumnIndex(Phone.CONTACT_ID));
                // 一个id可能有多个电话号码 这里就考虑取第一个
                if(!contactids.contains(":" + contact_id + ":")){
                    contactids += (contact_id + ":");
                    String number = cur.getString(cur.getColumnIndex(Phone.NUMBER));
                    number = ContactUtil.getNumber(number);
                    String contacti_Name = cur.getString(cur
                            .getColumnIndex(Phone.DISPLAY_NAME));
                    list.add(contact_id + ",YKDH," + number + ",YKDH," +  contacti_Name);
                }
            }
        }
        cur.close();
        return list; 
    }
    
    /**
     * Turns each Phone row into a map of string fields. A fresh FuHaoDBContentResolver is created
     * on every call and used to attach the linked calling entries to each kept number. The
     * rawContactId argument is copied into every entry unchanged, including -1.
     */
    private ArrayList<HashMap<String, String>> preparePhones(Cursor cursor, long rawContactId) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();           
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(Phone.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    int typeId = cursor.getInt(cursor.getColumnIndex(RawContactsEntity.DATA2));
                    
                    String phoneType;                    
                    // Custom types use the free-text label stored in DATA3 instead of a name from
                    // the resource array.
                    if (typeId == Phone.TYPE_CUSTOM) {
                        phoneType = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA3));
                    }else if(typeId == Phone.TYPE_ISDN){
                    	phoneType = context.getResources().getString(R.string.net_telephone);
                    }
                    else {
                        String[] types = context.getResources().getStringArray(R.array.contact_phone_type);
                        // From here on typeId is an index into contact_phone_type, and that index
                        // is what gets stored. For example, TYPE_WORK becomes 1. For custom and
                        // ISDN rows the stored value is still the provider constant.
                        typeId = getPositionOfPhoneType(typeId);
                        // A position past the end of the resource array falls back to a fixed
                        // label rather than throwing.
                        if (types.length <= typeId){
                            phoneType = "其它";
                        } else {
                            phoneType = types[typeId];
                        }
                    }
                    
                    String number = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA1));
                    
                    // The check ignores spaces and dashes but cuts characters from the original
                    // string. For example, "+8613800000000" becomes "13800000000". The "86" check
                    // then runs on that result as well.
                    if(number.replaceAll(" ", "").replaceAll("-", "").startsWith("+86")){
                    	number = number.substring(3);
                    }
                    if(number.replaceAll(" ", "").replaceAll("-", "").startsWith("86")){
                    	number = number.substring(2);
                    }
                    // Rows are dropped when their number equals a number already kept, or equals a
                    // kept number with one of three fixed six-digit prefixes in front. Only the
                    // earlier-kept entry survives, so row order decides which form is listed.
                    boolean needadd = true;
                    for(int k=0; k<list.size(); k++){
                    	if(list.get(k).get("number").equals(number) 
                    	  ||("125831"+list.get(k).get("number")).equals(number)
                    	  ||("125832"+list.get(k).get("number")).equals(number)
                    	  ||("125833"+list.get(k).get("number")).equals(number)){
                    		needadd = false;
                    		break;
                    	}
                    }
                    if(needadd){
                    	HashMap<String, String> map = new HashMap<String, String>();
                    	// Keys "tempId" and "tempCallSimId" start as copies of "id" and
                    	// "callSimId", apparently so that editing code can compare edited values
                    	// against the loaded ones.
                    	map.put("rawContactId", rawContactId + "");
                    	map.put("id", id + "");
                    	map.put("tempId", id + "");
                    	map.put("typeId", typeId + "");
                    	map.put("phoneType", phoneType);
                    	map.put("number", ContactUtil.getNumber(number));
                    	map.put("affiliation", "");
                    	map.put("callSimId", "");
                    	// callSim starts with the resource prompt text, while the other three
                    	// calling fields start empty. Appended names therefore follow the prompt,
                    	// as in "<prompt>YKDH<name>".
                    	map.put("callSim", context.getResources().getString(R.string.call_before_selection));
                    	map.put("callSimNumber", "");
                    	map.put("tempCallSimId", "");
                    	// The lookup is keyed by the number after prefix stripping but before
                    	// ContactUtil.getNumber is applied for the stored value.
                    	List<FuHaoBean> listFuHaoBean = fuHaoDBContentResolver.queryFuHaoByContactNumber(number);
                    	if(listFuHaoBean != null){
                    		for (int j = 0; j < listFuHaoBean.size(); j++) {
                    			// Each entry with a non-empty calling id appends "YKDH" plus its
                    			// value to all four fields, so they stay index-aligned when split
                    			// on "YKDH". Two entries with calling ids 1 and 2 give callSimId
                    			// "YKDH1YKDH2". Entries with an empty calling id are skipped in
                    			// all four fields.
                    			if(!TextUtils.isEmpty(listFuHaoBean.get(j).getCallingId())){
                    				map.put("callSimId", map.get("callSimId") + "YKDH" + listFuHaoBean.get(j).getCallingId());
                    				map.put("callSim", map.get("callSim") + "YKDH" + listFuHaoBean.get(j).getFuHaoName());
                    				map.put("callSimNumber", map.get("callSimNumber") + "YKDH" + listFuHaoBean.get(j).getFuHaoNumber());
                    				map.put("tempCallSimId", map.get("tempCallSimId") + "YKDH" + listFuHaoBean.get(j).getCallingId());
                    			}
                    		}
                    	}
                    	list.add(map);
                    }
                }
                cursor.moveToNext();
            }
        }
        
        return list;
    }
    
    public ArrayList<HashMap<String, String>> prepareEmails(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        ArrayList<HashMap<String, String>> list = prepareEmails(cursor);
        if(cursor!=null){
        	cursor.close();
        }
        return list;
    }
    
    /**
     * One map per Email row, with no deduplication. Non-custom types are stored as their position
     * in the emailTypes array, so TYPE_HOME is stored as 1. Custom rows keep TYPE_CUSTOM as typeId
     * and take their label from DATA3.
     */
    private ArrayList<HashMap<String, String>> prepareEmails(Cursor cursor) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(Email.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    int typeId = cursor.getInt(cursor.getColumnIndex(RawContactsEntity.DATA2));
                    String emailType;
                    if (typeId == Email.TYPE_CUSTOM) {
                        emailType = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA3));
                    } else {
                        String[] types = context.getResources().getStringArray(R.array.emailTypes);
                        typeId = getPositionOfEmailType(typeId);
                        
                        if (types.length <= typeId){
                            emailType = "其它";
                        } else {
                            emailType = types[typeId];
                        }
                    }
                    // DATA1 is the address column of the Email kind.
                    String email = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA1));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", id + "");
                    map.put("typeId",  typeId+"");
                    map.put("emailType", emailType);
                    map.put("email", email);
                    list.add(map);
                }
                cursor.moveToNext();
            }
        }
        return list;
    }
    
    public ArrayList<HashMap<String, String>> preparePostals(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        ArrayList<HashMap<String, String>> list = preparePostals(cursor);
        if(cursor!=null){
        	cursor.close();
        }
        return list;
    }
    
    /**
     * One map per StructuredPostal row that has at least one address part. Non-custom types are
     * stored as their position in postalTypes. For example, TYPE_WORK is stored as 1. Custom rows
     * keep TYPE_CUSTOM and the DATA3 label.
     */
    private ArrayList<HashMap<String, String>> preparePostals(Cursor cursor) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    int typeId = cursor.getInt(cursor.getColumnIndex(RawContactsEntity.DATA2));
                    
                    String postalType;
                    if (typeId == StructuredPostal.TYPE_CUSTOM) {
                        postalType = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA3));
                    } else {
                        String[] types = context.getResources().getStringArray(R.array.postalTypes);
                        String s = types[typeId];
                        typeId = getPositionOfPostalType(typeId);
                        if (types.length <= typeId){
                            postalType = "其它";
                        } else {
                            postalType = types[typeId];
                        }
                    }
                    
                    // DATA4 to DATA10 are the street, PO box, neighbourhood, city, region,
                    // postcode and country columns of the StructuredPostal kind. The region value
                    // is stored under the key "state".
                    String street = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA4));
                    String pobox = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA5));
                    String neighborhood = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA6));
                    String city = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA7));
                    String state = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA8));
                    String zipCode = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA9));
                    String country = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA10));
                    
                    // A postal row whose seven parts are all null or empty produces no entry.
                    if (TextUtils.isEmpty(street) && TextUtils.isEmpty(pobox) && TextUtils.isEmpty(neighborhood)
                            && TextUtils.isEmpty(city) && TextUtils.isEmpty(state) && TextUtils.isEmpty(zipCode) && TextUtils.isEmpty(country)) {
                        // The cursor must be advanced here because continue skips the moveToNext
                        // at the bottom of the loop. Without it the same row would be read again
                        // on every remaining pass.
                        cursor.moveToNext();
                        continue;
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", id+"");
                    map.put("typeId", typeId + "");
                    map.put("postalType", postalType);
                    map.put("street", street);
                    map.put("pobox", pobox);
                    map.put("neighborhood", neighborhood);
                    map.put("city", city);
                    map.put("state", state);
                    map.put("zipCode", zipCode);
                    map.put("country", country);
                    list.add(map);
                    
                }
                cursor.moveToNext();
            }
        }
        return list;
    }
    
    public ArrayList<HashMap<String, String>> prepareOrganziations(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        ArrayList<HashMap<String, String>> list = prepareOrganziations(cursor);
        if(cursor!=null){
        	cursor.close();
        }
        return list;
    }
    
    /**
     * One map per Organization row. DATA1 holds the company and DATA4 the job title. Non-custom
     * types are stored as their position in organizationTypes, so TYPE_OTHER is stored as 1.
     */
    private ArrayList<HashMap<String, String>> prepareOrganziations(Cursor cursor) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(Organization.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    int typeId = cursor.getInt(cursor.getColumnIndex(RawContactsEntity.DATA2));
                    String organizationType;
                    
                    if (typeId == Organization.TYPE_CUSTOM) {
                        organizationType = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA3));
                    } else {
                        
                        String[] types = context.getResources().getStringArray(R.array.organizationTypes);
                        typeId = getPositionOfOrganizationType(typeId);
                        if (types.length <= typeId){
                            organizationType = "其它";
                        } else {
                            organizationType = types[typeId];
                        }
                    }
                    String company = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA1));
                    String title = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA4));

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", id + "");
                    map.put("typeId", typeId + "");
                    // A null or empty type label, such as a custom row with no label, is replaced
                    // by the R.string.company text.
                    if (organizationType==null||"".equalsIgnoreCase(organizationType)){
                    	organizationType= context.getResources().getString(R.string.company);
                    }
                    map.put("organizationType", organizationType);
                    map.put("company", company);
                    map.put("title", title);
                    list.add(map);
                }
                cursor.moveToNext();
            }
        }
        return list;
    }
    
    public ArrayList<HashMap<String, String>> prepareIms(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        ArrayList<HashMap<String, String>> list = prepareIms(cursor);
        if(cursor!=null){
        	cursor.close();
        }
        return list;
    }
   
    /**
     * One map per Im row. Unlike the other kinds, the type comes from the protocol column DATA5
     * and a custom protocol's name from DATA6. For example, PROTOCOL_QQ is stored as position 4 in
     * imTypes.
     */
    private ArrayList<HashMap<String, String>> prepareIms(Cursor cursor) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(Im.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    int typeId = cursor.getInt(cursor.getColumnIndex(RawContactsEntity.DATA5));
                    String imType;
                    if (typeId == Im.PROTOCOL_CUSTOM) {
                        imType = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA6));
                    } else {
                        String[] types = context.getResources().getStringArray(R.array.imTypes);
                        typeId = getPositionOfImType(typeId);
                        if (types.length <= typeId){
                            imType = "其它";
                        } else {
                            imType = types[typeId];
                        }
                    }
                    // DATA1 is the IM handle itself.
                    String im = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA1));

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", id + "");
                    map.put("typeId", typeId + "");
                    map.put("imType", imType);
                    map.put("im", im);
                    list.add(map);
                }
                cursor.moveToNext();
            }
        }

        return list;
    }
    
    public HashMap<String, String> prepareBirthday(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        HashMap<String, String> map = prepareBirthday(cursor);
        if(cursor!=null){
        	cursor.close();
        }
        return map;
    }
    
    /**
     * Returns the id, type and date of the first Event row that is a birthday with a non-empty
     * date. Anniversaries and other event types are skipped. The map is empty when no such row
     * exists.
     */
    private HashMap<String, String> prepareBirthday(Cursor cursor) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(Event.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    String birthday = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA1));
                    int birthdayTypeId = cursor.getInt(cursor.getColumnIndex(RawContactsEntity.DATA2));
                    
                    if (!TextUtils.isEmpty(birthday) && birthdayTypeId == Event.TYPE_BIRTHDAY) { 
                        map.put("id", id + "");
                        map.put("birthdayTypeId", birthdayTypeId + "");
                        map.put("birthday", birthday);
                        // Returning mid-scan leaves the shared cursor partway through. This is
                        // harmless in prepare because every later helper rewinds it first.
                        return map;
                    }
                }
                cursor.moveToNext();
            }
        }
        return map;
    }
    
    public HashMap<String, String> prepareNickname(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        HashMap<String, String> map = prepareNickname(cursor);
        if(cursor!=null){
        	cursor.close();
        }
        return map;
    }
    
    /**
     * Returns the first Nickname row with a non-empty name, or an empty map. Later nickname rows
     * are ignored.
     */
    private HashMap<String, String> prepareNickname(Cursor cursor) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(Nickname.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    String nickname = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA1));
                    if (!TextUtils.isEmpty(nickname)) {
                    	map.put("id", id + "");
                        map.put("nickname", nickname);
                        return map;
                    }                  
                }
                cursor.moveToNext();
            }
        }
        return map;
    }
    
    public ArrayList<HashMap<String, String>> prepareWebsites(long contactId) {
        String contactIDSelection = ContactsContract.RawContactsEntity.CONTACT_ID + "=" + contactId;
        Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, contactIDSelection, null, null);
        ArrayList<HashMap<String, String>> list = prepareWebsites(cursor);
        if(cursor!=null){
        	cursor.close();
        }
        return list;
    }
    
    /**
     * One map per Website row, with the URL from DATA1. The provider's website type is not read,
     * so every entry gets the same resource label.
     */
    private ArrayList<HashMap<String, String>> prepareWebsites(Cursor cursor) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String itemMimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (itemMimeType.equals(Website.CONTENT_ITEM_TYPE)) {
                    long id = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
                    String website = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA1));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", id + "");
                    String str = context.getResources().getString(R.string.website);
                    map.put("websiteType", str);
                    map.put("website", website);
                    list.add(map);
                }
                cursor.moveToNext();
            }
        }

        return list;
    }
    
    /**
     * The map holds "ringName" only when the contact has a non-empty custom ringtone value. That
     * value is passed to MediaProvider.getMediaName, and otherwise the map is empty.
     */
    public HashMap<String, String> prepareRingtone(long contactId) {
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = contentResolver.query(Contacts.CONTENT_URI,
                new String[] { Contacts.CUSTOM_RINGTONE}, "_id = ? ",
                new String[] { String.valueOf(contactId) }, null);
        if (cursor != null && cursor.moveToFirst()) {
            String content = cursor.getString(0);
            if (!TextUtils.isEmpty(content)) {
                String ringName = MediaProvider.getMediaName(context, content);
                map.put("ringName", ringName);
            }
        }
        
        if(cursor!=null){
        	cursor.close();
        }
        
        return map;   
    }
    
    /**
     * Looks up the contact's PHOTO_ID, then reads that Data row's photo blob and decodes it. "id"
     * is 0 when the contact row is missing or has no photo. "photoBitmap" is null unless decoding
     * produced a bitmap.
     */
    public HashMap<String, Object> preparePhoto(long contactId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        long photoId = 0L;
        Bitmap bitmap = null;
        Cursor cursor = contentResolver.query(Contacts.CONTENT_URI,
                new String[] { ContactsContract.Contacts.PHOTO_ID}, "_id = ? ",
                new String[] { String.valueOf(contactId) }, null);
        
        if (cursor != null && cursor.moveToFirst()) {
            photoId = cursor.getLong(0);
            
            // A photo id of 0 means no photo row, so the second query is skipped.
            if (photoId > 0L) {
                String[] projection = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO};
                String selection = ContactsContract.Data._ID + " = ? ";
                String[] selectionArgs = new String[] { String.valueOf(photoId) };
                
                Cursor photoCursor = contentResolver.query(Data.CONTENT_URI, projection, selection, selectionArgs, null);
                
                if (photoCursor.moveToFirst()) {
                    byte[] photo = photoCursor.getBlob(0);
                    bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);                   
                }
                
                if (photoCursor != null) {
                    photoCursor.close();
                }           
            } 
        }
        
        if(cursor!=null){
        	cursor.close();
        }
        
        map.put("id", photoId);
        map.put("photoBitmap", bitmap);
        if (bitmap != null) {          
            // "photoTempBitMap" is present only when a bitmap was decoded. It holds the result of
            // Bitmap.createBitmap on that bitmap.
            Bitmap photo_BMP_temp = Bitmap.createBitmap(bitmap);
            map.put("photoTempBitMap", photo_BMP_temp);
        } 
        
        return map;
    }
    
    /**
     * Collects the contact's group memberships as two comma-joined strings of matching order, "id"
     * and "title", plus "tempId" as a copy of "id". Both strings are empty when the contact
     * belongs to no group, or when every membership is skipped or unresolved.
     */
    public HashMap<String, String> prepareGroups(long contactId) {
    	HashMap<String, String> map = new HashMap<String, String>();
        String[] RAW_PROJECTION = new String[] {
                ContactsContract.Data.DATA1,
        };
        
        //查询条件
        final String RAW_CONTACTS_WHERE = ContactsContract.Data.CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE
                + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                +"'";
        
                String id = "";
                String title = "";
                Cursor cursor = context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        RAW_PROJECTION,
                        RAW_CONTACTS_WHERE,
                        new String[] { contactId+""},
                        ContactsContract.Data.DATA1 + " asc");
                
                if(cursor != null){
                	StringBuffer idSB = new StringBuffer("");
                	StringBuffer titleSB = new StringBuffer("");
                	// Starting from the initial position before the first row, moveToNext visits
                	// every row, so no moveToFirst is needed here.
                	while(cursor.moveToNext()){
                		String groupIdCol = ContactsContract.Data.DATA1;
                		String groupId = cursor.getString(cursor.getColumnIndex(groupIdCol));
                		// Empty group ids and "0" are skipped without a lookup.
                		if(!TextUtils.isEmpty(groupId) && !"0".equals(groupId)){
                			String[] strs = getGroupInfoByGroupID(groupId);
                			// getGroupInfoByGroupID always returns two slots, but they stay null
                			// for a deleted or unknown group. Such memberships are dropped from
                			// both strings, which keeps ids and titles paired.
                			if(strs != null && strs.length == 2 && strs[0] != null
                					&& strs[1] != null){
                				idSB.append(strs[0]);
                				titleSB.append(strs[1]);
                				idSB.append(',');
                				titleSB.append(',');
                			}
                		}
                	}
                	// Removes the trailing comma. Groups 3 "Family" and 7 "Work" end as id "3,7"
                	// and title "Family,Work".
                	if(idSB.length() > 0) {
                		id = idSB.substring(0, idSB.length() - 1);
                		title = titleSB.substring(0, titleSB.length() - 1);
                	}
                }
                map.put("id", id);
                map.put("title", title);
                map.put("tempId", id);
                if(cursor!=null){
                	cursor.close();
                }
                return map;
    }
    
    /**
     * 根据分组 id 获取分组信息
     * @param groupId
     * @return
     */
    public String[] getGroupInfoByGroupID(String groupId){
    	// Returns {id, title} for a group that is not marked deleted. The array is never null, but
    	// both entries are null when no matching row exists.
    	String[] strs = new String[2];
    	String[] projection = new String[] { 
        		ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE
        };
    	String selection = ContactsContract.Groups.DELETED + "=? "
    	        		 + " and "
                         + ContactsContract.Groups._ID + "=?";
    	
        // DELETED is matched against 0, so groups flagged as deleted resolve to the two null
        // slots.
        String[] selectionArgs = new String[] { String.valueOf(0),groupId};
        Cursor cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection, selection, selectionArgs, null); 
        
        if (cursor != null && cursor.moveToFirst()) {
        	strs[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups._ID));
        	strs[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
        }
        if(cursor!=null){
        	cursor.close();
        }     
        return strs;
    }
    
    /**
     * Inverse of getPositionOfPhoneType for positions 0 to 8. For example, position 3 gives
     * TYPE_MAIN. Any other position returns 0, which equals Phone.TYPE_CUSTOM.
     */
    public static int getItemTypeOfPhone(int position) {
        int phoneType = 0;
        switch (position) {
        case 0:
            phoneType = Phone.TYPE_MOBILE;
            break;
        case 1:
            phoneType = Phone.TYPE_WORK;
            break;
        case 2:
            phoneType = Phone.TYPE_HOME;
            break;
        case 3:
            phoneType = Phone.TYPE_MAIN;
            break;
        case 4:
            phoneType = Phone.TYPE_FAX_WORK;
            break;
        case 5:
            phoneType = Phone.TYPE_FAX_HOME;
            break;
        case 6:
            phoneType = Phone.TYPE_PAGER;
            break;
        case 7:
            phoneType = Phone.TYPE_OTHER;
            break;
        case 8:
            phoneType = Phone.TYPE_CUSTOM;
            break;
        }

        return phoneType;
    }
    
    /**
     * Maps a provider phone type to its index in contact_phone_type. For example, TYPE_FAX_HOME
     * gives 5. Types not listed, such as TYPE_CAR, give 0, the mobile slot.
     */
    public static int getPositionOfPhoneType(int type) {
        int position = 0;

        switch (type) {
        case Phone.TYPE_CUSTOM:
            position = 8;
            break;
        case Phone.TYPE_HOME:
            position = 2;
            break;
        case Phone.TYPE_MOBILE:
            position = 0;
            break;
        case Phone.TYPE_WORK:
            position = 1;
            break;
        case Phone.TYPE_FAX_WORK:
            position = 4;
            break;
        case Phone.TYPE_FAX_HOME:
            position = 5;
            break;
        case Phone.TYPE_PAGER:
            position = 6;
            break;
        case Phone.TYPE_OTHER:
            position = 7;
            break;
        // The ISDN position 11 has no reverse case in getItemTypeOfPhone, and preparePhones labels
        // ISDN rows before this mapping is reached.
        case Phone.TYPE_ISDN:
        	position = 11;
        	break;
        case Phone.TYPE_MAIN:
            position = 3;
            break;
        }

        return position;
    }

    /**
     * Inverse of getPositionOfEmailType. For example, position 1 gives TYPE_HOME. Positions
     * outside 0 to 4 return 0, the value of Email.TYPE_CUSTOM.
     */
    public static int getItemTypeOfEmail(int position) {
        int emailType = 0;
        switch (position) {
        case 0:
            emailType = Email.TYPE_WORK;
            break;
        case 1:
            emailType = Email.TYPE_HOME;
            break;
        case 2:
            emailType = Email.TYPE_CUSTOM;
            break;
        case 3:
            emailType = Email.TYPE_OTHER;
            break;
        case 4:
            emailType = Email.TYPE_MOBILE;
            break;
        }

        return emailType;
    }
    
    /**
     * Index into emailTypes for a provider email type. Unlisted types map to 0, the work slot.
     */
    public static int getPositionOfEmailType(int type) {
        int position = 0;

        switch (type) {
        case Email.TYPE_CUSTOM:
            position = 2;
            break;
        case Email.TYPE_HOME:
            position = 1;
            break;
        case Email.TYPE_WORK:
            position = 0;
            break;
        case Email.TYPE_OTHER:
            position = 3;
            break;
        case Email.TYPE_MOBILE:
            position = 4;
            break;
        }
        return position;
    }
    
    /**
     * Index into postalTypes. HOME, WORK, OTHER and CUSTOM take 0 to 3, and any other value gives
     * 0.
     */
    public static int getPositionOfPostalType(int type) {
        int position = 0;

        switch (type) {
        case StructuredPostal.TYPE_CUSTOM:
            position = 3;
            break;
        case StructuredPostal.TYPE_HOME:
            position = 0;
            break;
        case StructuredPostal.TYPE_WORK:
            position = 1;
            break;
        case StructuredPostal.TYPE_OTHER:
            position = 2;
            break;
        }

        return position;
    }

    /**
     * Index into organizationTypes. WORK, OTHER and CUSTOM take 0 to 2, and any other value gives
     * 0.
     */
    public static int getPositionOfOrganizationType(int type) {
        int position = 0;

        switch (type) {
        case Organization.TYPE_CUSTOM:
            position = 2;
            break;
        case Organization.TYPE_WORK:
            position = 0;
            break;
        case Organization.TYPE_OTHER:
            position = 1;
            break;
        }

        return position;
    }

	/**
	 * Index into imTypes for an IM protocol constant. PROTOCOL_CUSTOM takes the last slot, 8, and
	 * protocols not listed, such as NETMEETING, give 0, the AIM slot.
	 */
	public static int getPositionOfImType(int type) {
        int position = 0;

        switch (type) {
        case Im.PROTOCOL_CUSTOM:
            position = 8;
            break;
        case Im.PROTOCOL_AIM:
            position = 0;
            break;
        case Im.PROTOCOL_MSN:
            position = 1;
            break;
        case Im.PROTOCOL_YAHOO:
            position = 2;
            break;
        case Im.PROTOCOL_SKYPE:
            position = 3;
            break;
        case Im.PROTOCOL_QQ:
            position = 4;
            break;
        case Im.PROTOCOL_GOOGLE_TALK:
            position = 5;
            break;
        case Im.PROTOCOL_ICQ:
            position = 6;
            break;
        case Im.PROTOCOL_JABBER:
            position = 7;
            break;
        }

        return position;
    }

    /**
     * Inverse of getPositionOfPostalType. For example, position 2 gives TYPE_OTHER, and
     * out-of-range positions return 0.
     */
    public static int getItemTypeOfPostal(int position) {
        int postalType = 0;
        switch (position) {
        case 0:
            postalType = StructuredPostal.TYPE_HOME;
            break;
        case 1:
            postalType = StructuredPostal.TYPE_WORK;
            break;
        case 2:
            postalType = StructuredPostal.TYPE_OTHER;
            break;
        case 3:
            postalType = StructuredPostal.TYPE_CUSTOM;
            break;
        }

        return postalType;
    }

    /**
     * Inverse of getPositionOfOrganizationType. For example, position 1 gives TYPE_OTHER, and
     * out-of-range positions return 0.
     */
    public static int getItemTypeOfOrganization(int position) {
        int organizationType = 0;
        switch (position) {
        case 0:
            organizationType = Organization.TYPE_WORK;
            break;
        case 1:
            organizationType = Organization.TYPE_OTHER;
            break;
        case 2:
            organizationType = Organization.TYPE_CUSTOM;
            break;
        }
        
        return organizationType;
    }

	/**
	 * Inverse of getPositionOfImType. For example, position 4 gives PROTOCOL_QQ. Out-of-range
	 * positions return 0, which is the value of PROTOCOL_AIM and so cannot be told apart from
	 * position 0.
	 */
	public static int getItemTypeOfIm(int position) {
        int imType = 0;
        switch (position) {
        case 0:
            imType = Im.PROTOCOL_AIM;
            break;
        case 1:
            imType = Im.PROTOCOL_MSN;
            break;
        case 2:
            imType = Im.PROTOCOL_YAHOO;
            break;
        case 3:
            imType = Im.PROTOCOL_SKYPE;
            break;
        case 4:
            imType = Im.PROTOCOL_QQ;
            break;
        case 5:
            imType = Im.PROTOCOL_GOOGLE_TALK;
            break;
        case 6:
            imType = Im.PROTOCOL_ICQ;
            break;
        case 7:
            imType = Im.PROTOCOL_JABBER;
            break;
        case 8:
            imType = Im.PROTOCOL_CUSTOM;
            break;
        }

        return imType;

    }
}
