/*
 * Reads and edits contact groups in the Android contacts provider and builds filtered contact
 * lists for the screen that binds contacts to vice numbers, from a shared static cache of contact
 * rows (ContactInfoProvider.contactsTableMatrixCursor). Group calls run queries, inserts and
 * deletes through the ContentResolver on the Groups, Data, RawContacts and AggregationExceptions
 * tables. The list builders walk the cache row by row, keep rows by testing comma-delimited
 * strings such as ",5,9," or ",5:Name,", and return a map whose "cursor" is a MatrixCursor of
 * picked rows, often with "searchCursor" (the cache) and "headCharList" (index letters). Several
 * builders call queryAllInContactsTable when the cache is null, so the cache must be loaded before
 * their rows can be used. Vice-number bindings come from FuHaoDBContentResolver, and the list of
 * calling ids comes from NumberNameProvider.
 */
package com.cmcc.numberportable.contactProvider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.callrecord.CallRecordManager1;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.observer.ContactObserver;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.utils.QueryContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless apart from the Context, so one instance can serve several screens; the synchronized
 * methods lock only on this instance.
 */
public class ContactGroupProvider {


	/**
	 * Every method without its own Context parameter uses this one to get a ContentResolver, so it
	 * must be non-null before any such call.
	 */
	Context context = null;
    public ContactGroupProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when a group that is not marked deleted has exactly this title, as found
     * by queryGroupInGroupTable.
     */
    public boolean checkGroupIsExist(String newGroupName) {
        String userData = queryGroupInGroupTable(newGroupName);
        if (userData == null) {
            return false;
        } else {
            return true;
        }
    }



    /**
     * Looks up the first group whose DELETED flag is 0 and whose TITLE equals the given text, and
     * returns its _ID as a string, or null when there is none. Both values are bound as arguments,
     * so quotes in a title need no escaping.
     */
    public String queryGroupInGroupTable(String title) {
        String groupIdString = null;
        String[] projection = new String[]{Groups._ID, Groups.TITLE};
        String selection = Groups.DELETED + "=? and " + Groups.TITLE + "=?";
        String[] selectionArgs = new String[]{String.valueOf(0), title};
        ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(Groups.CONTENT_URI, projection, selection,
				selectionArgs, null);
		int size = c.getCount();
        // With several groups of the same title, only the first row from the provider is used.
        if (size != 0) {
            c.moveToFirst();
            long groupId = c.getLong(c.getColumnIndex(Groups._ID));
            c.close();
            c = null;
            groupIdString = String.valueOf(groupId);
        } else {
            c.close();
            c = null;
        }
        return groupIdString;
    }

    /**
     * Lists the groups not marked deleted as GroupBean objects with id, title and member count. It
     * returns null, not an empty list, when the provider has no such group at all, but an empty
     * list when every group is filtered out below.
     */
    public List<GroupBean> queryAllGroupInGroupTable() {
        String[] projection = new String[]{Groups._ID, Groups.TITLE,
                Groups.NOTES};
        String selection = Groups.DELETED + "=?";
        String[] selectionArgs = new String[]{String.valueOf(0)};
        ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(Groups.CONTENT_URI, projection, selection,
				selectionArgs, null);
		int size = c.getCount();
        List<GroupBean> groupBeans = new ArrayList<GroupBean>();
        GroupBean groupBean = null;
        if (size != 0) {
            c.moveToFirst();
            do {
                groupBean = new GroupBean();
                long groupId = c.getLong(c.getColumnIndex(Groups._ID));
                String groupName = c.getString(c.getColumnIndex(Groups.TITLE));
                groupBean.groupId = String.valueOf(groupId);
                groupBean.groupName = groupName;
                // Runs one membership-count query for each group, including groups that are
                // dropped by the filter that follows.
                groupBean.groupCount = String.valueOf(queryContactCountFromGroupInGroupTable(groupBean.groupId));
                // Hides the built-in starred group (title compared without case) and any title
                // that contains "System" (case-sensitive), so a group named "My System" is hidden
                // as well.
                if (!groupName.equalsIgnoreCase("starred in android") && !groupName.contains("System")) {
					groupBeans.add(groupBean);
				}
            } while (c.moveToNext());
            c.close();
        } else {
            c.close();
            groupBeans = null;
        }
        return groupBeans;
    }


    /**
     * Builds an SQL list of the _ID of every group not marked deleted, for use after "in". For
     * groups 4 and 7 the loop gives "4,7," and the method returns "(4,7)"; with no groups it
     * returns "".
     */
    private String  getGroupInfo(Context context) {  
  
	  String   ids = "";
		String[] projection = new String[] { Groups._ID,};
		String selection = Groups.DELETED + "=? ";
		String[] selectionArgs = new String[]{String.valueOf(0)};
		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI,
				projection,
				selection,                           
				selectionArgs,
				null);
	   if (cursor != null && cursor.getCount() >= 1) {     
		   while ( cursor.moveToNext()) {
			   ids += cursor.getString(cursor.getColumnIndex(Groups._ID))+",";
		   }  
	    }  
	  if(cursor != null && ! cursor .isClosed()) {   
		  cursor .close();
	    }  
	  // This guard keeps the substring call from running on an empty string.
	  if(ids.length()<1){
		  return "";
	  }
	  ids = "("+ ids.substring(0, ids.length()-1)+")";
	  return  ids;
   	} 
    
    /**
     * Returns the contact ids of all members of all non-deleted groups as ",5,9,", with a comma
     * before and after each id, so callers can test membership with contains(","+id+","). A
     * contact that belongs to two groups appears twice, and rows come sorted by group row id.
     */
    public String GetContactIDsByIDS(Context context) {
	  	String ids = getGroupInfo(context);
	  	String contactIDs = "";
	  	if(ids.length()<1){
	  		return "";
	  	}
	  	String[] RAW_PROJECTION = new String[]{
	        ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID,  
	    };
	  	// The group list is concatenated into the SQL and not bound. With no groups, ids is "" and
	  	// the method returns "" before querying.
	  	String RAW_CONTACTS_WHERE = ContactsContract.Data.DATA1 +" in "+ids + 
	        		" and " +  ContactsContract.Data.MIMETYPE + "='"+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE+"'";

	  	Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
	       RAW_PROJECTION,
	       RAW_CONTACTS_WHERE,                              
	       null,
	       ContactsContract.Data.DATA1+" asc");
	  	if (cursor != null && cursor.getCount() >= 1) {     
	  	while ( cursor.moveToNext()) {  
	  		contactIDs += cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID))+",";
	  	}  
	  }  
	  if(cursor != null && ! cursor .isClosed()) {   
		  cursor .close();
	    }  
	 if(contactIDs.length()<1){
		 return "";
	 }
	 // The trailing comma is left by the loop, and the leading one is added here, so the first id
	 // can also be matched by ","+id+",".
	 contactIDs = ","+ contactIDs;
	 return  contactIDs;
 	} 
    /**
     * Counts the group-membership data rows across all non-deleted groups, so a contact in two
     * groups counts twice; it returns 0 when there are no groups or no members.
     */
    public int GetContactIDsByIDSCount(Context context) {
	  	String ids = getGroupInfo(context);
	  	int i = 0;
	  	if(ids.length()<1){
	  		return i;
	  	}
	  	String[] RAW_PROJECTION = new String[]{
	        ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID,  
	    };
	  	String RAW_CONTACTS_WHERE = ContactsContract.Data.DATA1 +" in "+ids + 
	        		" and " +  ContactsContract.Data.MIMETYPE + "='"+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE+"'";

	  	Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
	       RAW_PROJECTION,
	       RAW_CONTACTS_WHERE,                              
	       null,
	       ContactsContract.Data.DATA1+" asc");
	  	if (cursor != null && cursor.getCount() >= 1) {     
	  	int count = cursor.getCount();
	  	i = count;
	  }  
	  if(cursor != null && ! cursor .isClosed()) {   
		  cursor .close();
	    }  
	 return  i;
 	} 
    
    
    /**
     * Adds to children one map (name, number, contactId, photoId, fuhaoName) for each cached
     * contact row whose id is not in contactIDs, filtered further by the vice-number mode. The
     * results go only into children; the method returns null when the cache had rows and otherwise
     * a map with an empty "cursor".
     */
    public synchronized Map<String, Object> queryContactByContactIDsNotIn(Context context, String contactIDs, List<Map<String, String>> children, final boolean isFuhao,
    		final String fuhaoCallingId) {
    	
    	String xmlString = "";
		String xmlString_my = "";
		String xmlString_other = "";
		FuHaoDBContentResolver fuHaoDBContentResolver = null;
    	// The fuhao strings have the form ",contactId:name,". With calling id "-1" one string
    	// covers every vice number; otherwise one string holds this calling id's bindings and
    	// another holds those of every other calling id.
    	if (isFuhao) {
			fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
			if(fuhaoCallingId.equals("-1")){
				xmlString = allViceAllContactIdsAndViceName();
			}else{
				xmlString_my =  whichContactIdsAndViceName(fuhaoCallingId);
				xmlString_other = partContactIdsAndViceName(fuhaoCallingId) ;
			}
		}   
    	ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
    	// contactIDs is expected to start with a comma, as from GetContactIDsByIDS; this adds a
    	// trailing comma so the last id also matches ","+id+",".
    	contactIDs = contactIDs+",";
    	Map<String, Object> contain = new HashMap<String, Object>();
    	Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
        MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id", "contact_id", "display_name",
                "sort_key", "spy", "data1", "photo_id", "position"});
        if (mCursor == null) {
            contactInfoProvider.queryAllInContactsTable(context);
        }
        if (mCursor != null && mCursor.getCount() != 0) {
            int count = mCursor.getCount();
            String contactID="";
            for (int i = 0; i < count; i++) {
                mCursor.moveToPosition(i);
                String id = mCursor.getString(mCursor.getColumnIndex("_id"));
                String name = mCursor.getString(mCursor.getColumnIndex("display_name"));
                String number = mCursor.getString(mCursor.getColumnIndex("data1"));
                int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
                String vickname = "";
					if (!contactIDs.contains("," + id + ",")) {
						// The non-fuhao case and the case with a specific calling id take this
						// branch; calling id "-1" in fuhao mode takes the else branch below.
						if (!isFuhao || !fuhaoCallingId.equals("-1")) {
							if (isFuhao&& !fuhaoCallingId.equals("-1")) {
								// Contacts already bound to the chosen calling id are left out of
								// the list entirely.
								if (xmlString_my.contains("," + id + ":")) {
									continue;
								} else if (xmlString_other.contains("," + id + ":")) {
									// Reads the name after the colon. For ",12:Work,15:Home," and
									// id 15: begin is 8, temp is "15:Home,", end is 9+7=16, and
									// substring(9,16) is "15:Home", which splits into "15" and
									// "Home". An empty name or one that contains ':' gives a split
									// length other than 2, so vickname stays "".
									int begin = xmlString_other.indexOf("," + id + ":");
									String temp = xmlString_other.substring(begin + 1);
									int end = begin + 1 + temp.indexOf(",");
									String contactIdVickName = xmlString_other.substring(begin + 1, end);
									String[] contactIdVickNames = contactIdVickName.split(":");
									if (contactIdVickNames != null && contactIdVickNames.length == 2) {
										vickname = contactIdVickNames[1];
									}
								}

							}
						} else {
							// In the all-vice-numbers mode, only contacts bound to some vice
							// number are kept, with the name found the same way as above.
							boolean search = false;
							if (xmlString.contains("," + id + ":")) {
								search = true;
							}
							if (!search) {
								continue;
							}
							int begin = xmlString.indexOf("," + id + ":");
							String temp = xmlString.substring(begin + 1);
							int end = begin + 1 + temp.indexOf(",");
							String contactIdVickName = xmlString.substring(begin + 1, end);
							String[] contactIdVickNames = contactIdVickName.split(":");
							if (contactIdVickNames != null && contactIdVickNames.length == 2) {
								vickname = contactIdVickNames[1];
							}
						}
						if(!id.equals(contactID)){
	                    Map<String, String> curChildMap = new HashMap<String, String>();
	                    curChildMap.put("name", name);
	                    curChildMap.put("number", number);
	                    curChildMap.put("contactId", id);
	                    curChildMap.put("photoId", photoid + "");
	
	                    if (isFuhao) {
							String fuhaoName = vickname;
							if (fuhaoName != null && isFuhao) {
								curChildMap.put("fuhaoName", fuhaoName);
							} else {
								curChildMap.put("fuhaoName", "");
							}
						} else {
							curChildMap.put("fuhaoName", "");
						}
                        children.add(curChildMap);
					}
				}
            	
            }
            // The empty MatrixCursor is closed, since results are passed back through children.
            seeCursor.close();
            return null;
        } else {
            contain.put("cursor", seeCursor);
            return contain;
        }
    
    }
    
    /**
     * Like queryContactByContactIDsNotIn, but keeps cached contacts whose id is in contactIDs.
     * Here fuhaoName is looked up per phone number through queryFuHaoByContactNumber2, not taken
     * from the parsed binding strings. It also returns null when the cache had rows and otherwise
     * a map holding an empty cursor.
     */
    public synchronized Map<String, Object> queryContactByContactIDs(Context context,String contactIDs, List<Map<String, String>> children,boolean isFuhao,String fuhaoCallingId) {
    	String xmlString = "";
		String xmlString_my = "";
		String xmlString_other = "";
		FuHaoDBContentResolver fuHaoDBContentResolver = null;
    	if(isFuhao){
			fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
			if(fuhaoCallingId.equals("-1")){
				xmlString = allViceAllContactIdsAndViceName();
			}else{
				xmlString_my =  whichContactIdsAndViceName(fuhaoCallingId);
				xmlString_other = partContactIdsAndViceName(fuhaoCallingId) ;
			}
    	}
    	ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
    	contactIDs = contactIDs+",";
    	Map<String, Object> contain = new HashMap<String, Object>();
    	Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
        MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id", "contact_id", "display_name",
                "sort_key", "spy", "data1", "photo_id", "position"});
        if (mCursor == null) {
            contactInfoProvider.queryAllInContactsTable(context);
        }
        if (mCursor != null && mCursor.getCount() != 0) {
            int count = mCursor.getCount();
            String contactID="";
            for (int i = 0; i < count; i++) {
                mCursor.moveToPosition(i);
                String id = mCursor.getString(mCursor.getColumnIndex("_id"));
                String name = mCursor.getString(mCursor.getColumnIndex("display_name"));
                String number = mCursor.getString(mCursor.getColumnIndex("data1"));
                int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
            	if(contactIDs.contains(","+id +",")){
            		if(!isFuhao ||  !fuhaoCallingId.equals("-1")){
            			if(isFuhao&& !fuhaoCallingId.equals("-1")){
            				// With a specific calling id, members already bound to it are skipped;
            				// members bound to other calling ids are kept.
            				if (xmlString_my.contains("," +id + ":")) {
            					continue;
            				}else if(xmlString_other.contains("," +id + ":")){
            					int begin = xmlString_other.indexOf("," +id + ":");
            					int end = begin + 1 + xmlString_other.substring(begin + 1).indexOf(",");
            					String contactIdVickName = xmlString_other.substring(begin + 1, end);
            					String[] contactIdVickNames = contactIdVickName.split(":");
            					if(contactIdVickNames != null&&contactIdVickNames.length==2){
            						String vickname = contactIdVickNames[1];
            					}
            				}
            			}
            		}else{
            			// With calling id "-1", only members that have a binding to some vice
            			// number are kept.
            			boolean search = false;
            			if(xmlString.contains(","+id +":")){
            				search = true;
            			}
            			if(!search){
            				continue;
            			}
						int begin = xmlString.indexOf("," + id + ":");
            			int end = begin + 1 + xmlString.substring(begin + 1).indexOf(",");
            			String contactIdVickName = xmlString.substring(begin+1,end);
            			String[] contactIdVickNames = contactIdVickName.split(":");
            			if(contactIdVickNames != null&&contactIdVickNames.length==2){
            				String vickname = contactIdVickNames[1];
            			}
            		}
            	if(!id.equals(contactID)){
                    Map<String, String> curChildMap = new HashMap<String, String>();
                    curChildMap.put("name", name);
                    curChildMap.put("number", number);
                    curChildMap.put("contactId", id);
                    curChildMap.put("photoId", photoid+"");
                    
                    if(isFuhao){
                    	// The name comes from the first matching record for this number as
                    	// returned by the fuhao database, or "" when there is none.
                    	FuHaoBean bean = fuHaoDBContentResolver.queryFuHaoByContactNumber2(number);
                    	if(bean!=null&&isFuhao){
                    		curChildMap.put("fuhaoName", bean.getFuHaoName());
                    	}else{
                    		curChildMap.put("fuhaoName", "");
                    	}
                    }else{
                    	curChildMap.put("fuhaoName", "");
                    }
                    
                    children.add(curChildMap);
                	}
                	}
                }
            seeCursor.close();
            return null;
            }else{
		        contain.put("cursor", seeCursor);
		        return contain;
            }
    }

    /**
     * Returns the contact ids of one group's members as ",a,b," (a comma before and after each
     * id), or "" when the group has no members. The group id is bound as an argument next to the
     * membership MIME type.
     */
    public String queryContactFromGroupInGroupTable(String groupId) {
        String[] RAW_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID,  
        };
        String groupSelection = ContactsContract.Data.MIMETYPE + " = ? AND "
                + GroupMembership.GROUP_ROW_ID + " = ?";
        String[] groupSelectionArgs = new String[]{
                GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId)};
        Cursor groupCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
           RAW_PROJECTION,
           groupSelection,                              
           groupSelectionArgs,
           null);
        
        int count = groupCursor.getCount();
        StringBuilder sb = new StringBuilder();
        String contactId;
        for (int i = 0; i < count; i++) {
            groupCursor.moveToPosition(i);
            contactId = groupCursor.getString(groupCursor.getColumnIndex(
                GroupMembership.CONTACT_ID));
            sb.append(',');
            sb.append(contactId);
        }
        if (count > 0) {
        	sb.append(',');
            groupCursor.close();
            return sb.toString();
        }else {
        	return "";
        }
        
    }
    
    /**
     * Counts the membership data rows for the group; all columns are requested, but only the row
     * count is read.
     */
    public int queryContactCountFromGroupInGroupTable(String groupId) {
        String groupSelection = ContactsContract.Data.MIMETYPE + " = ? AND "
        		+ GroupMembership.GROUP_ROW_ID + " = ?";
        String[] groupSelectionArgs = new String[]{
                GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId)};
        ContentResolver cr = context.getContentResolver();
		Cursor groupCursor = cr.query(ContactsContract.Data.CONTENT_URI,
				null, groupSelection, groupSelectionArgs, null);
		int count = groupCursor.getCount();
		groupCursor.close();
        return count;
        
    }
    /**
     * Adds the _id of every row in the shared cache to the given set, so the cache must already be
     * loaded; ids repeated across rows are merged by the set.
     */
    public void queryAllContacts(Set<String> contactIds) {
       Cursor mCursor =  ContactInfoProvider.contactsTableMatrixCursor;
       int count = mCursor.getCount();
    	for (int i = 0; i < count; i++) {
            mCursor.moveToPosition(i);
            String id = mCursor.getString(mCursor.getColumnIndex("_id"));
            contactIds.add(id);
        }

    
	}
    /**
     * Deletes the group row addressed by its id; the provider decides whether that is a hard
     * delete or marks the row DELETED, the flag the queries above filter on.
     */
    public void deleteGroupInGroupTable(long groupId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId);
        ContentResolver cr = context.getContentResolver();
		cr.delete(uri, null, null);
    }

    /**
     * Inserts a group with only a title and returns the new row id parsed from the returned URI.
     */
    public long createGroupInGroupTable(String newGroupName) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, newGroupName);
        // Sets the shared ContactObserver flag to false before the insert, which lets the insert's
        // change notification be told apart from other contact changes.
        ContactObserver.isChange = false;
        ContentResolver cr = context.getContentResolver();
		Uri uri = cr.insert(ContactsContract.Groups.CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    /**
     * Renames the group by updating TITLE on its row URI; a missing id updates nothing.
     */
    public void updateGroupInGroupTable(long groupId, String newGroupName) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId);
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, newGroupName);
        ContentResolver cr = context.getContentResolver();
		cr.update(uri, values, null, null);
    }

    /**
     * Adds a membership data row that links the contact's first raw contact to the group. The
     * lookup first checks for an existing row with that raw contact and group row id, and inserts
     * only when none is found, so calling it twice does not add a duplicate.
     */
    public void addContactToGroupInGroupTable(long contactId, String groupId) {
		ContentResolver cr = context.getContentResolver();
		// A contact made of several raw contacts is represented by the first raw contact the
		// provider returns; -1 comes back when there is none.
		long rawContactId = queryForRawContactId(cr, contactId);
		ContentValues values = new ContentValues();
		values.put(GroupMembership.RAW_CONTACT_ID, rawContactId);
		values.put(GroupMembership.GROUP_ROW_ID, groupId);
		values.put(ContactsContract.Data.MIMETYPE,
				GroupMembership.CONTENT_ITEM_TYPE);
		Cursor query = cr.query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data.RAW_CONTACT_ID },
				ContactsContract.Data.RAW_CONTACT_ID + " = ? "
						+ " and " + GroupMembership.GROUP_ROW_ID
						+ " = ? ", new String[] { rawContactId + "",
						groupId + "" }, null);
		if (query == null || query.getCount() <= 0) {
			cr.insert(ContactsContract.Data.CONTENT_URI, values);
		}
		// The cursor is closed after the insert decision, whether or not a row was inserted.
		if (query != null && !query.isClosed()) {
			query.close();
		}
	}

    /**
     * Removes the contact from the group. When aggregation exception rows refer to its raw
     * contact, membership rows of every linked raw contact are deleted as well.
     */
    public void deleteContactFromGroupInGroupTable(long contactId, String groupId) {
    	ContentResolver cr = context.getContentResolver();
        long rawContactId = queryForRawContactId(cr, contactId);
        String where;
        String selectionArgs[];
        Cursor cur1 = cr.query(ContactsContract.AggregationExceptions.CONTENT_URI, null,
           "raw_contact_id1 = ? or raw_contact_id2 = ? ", new String[] {String.valueOf(rawContactId), String.valueOf(rawContactId)}, null);
        int count = cur1.getCount();
		// Collects raw_contact_id2 of each exception row plus the raw contact itself. For raw
		// contact 10 with exception rows whose id2 values are 11 and 12, the list becomes
		// "11,12,10", and the delete matches DATA1 (the group row id column) against the group.
		if (count > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < count; i++) {
				cur1.moveToPosition(i);
				sb.append(cur1.getLong(cur1
						.getColumnIndex(AggregationExceptions.RAW_CONTACT_ID2)));
				sb.append(',');
			}
			sb.append(rawContactId);
			where = ContactsContract.Data.DATA1 + " = ? "
					+ " AND "
					+ ContactsContract.Data.MIMETYPE
					+ " = ? "
					+ " AND " + GroupMembership.RAW_CONTACT_ID + " in ( "
					+ sb.toString() + " ) ";
			selectionArgs = new String[] { String.valueOf(groupId),
					GroupMembership.CONTENT_ITEM_TYPE };

		} else {
			where = GroupMembership.RAW_CONTACT_ID + " = ? " + " AND "
					+ ContactsContract.Data.MIMETYPE + " = ? "
					+ " AND " + GroupMembership.GROUP_ROW_ID + " = ? ";
			selectionArgs = new String[] { String.valueOf(rawContactId),
					GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId) };
		}
		// The exception cursor is closed only after the delete has run.
		cr.delete(ContactsContract.Data.CONTENT_URI, where, selectionArgs);
		cur1.close();
    }
    
    /**
     * Joins the contact ids into a quoted SQL "in" list, e.g. ('1','2').
     */
    public String changeContactIDs(Set<String> contactIds) {
    	// Returns "" for a null or empty set, so callers must check for that before putting the
    	// result after "in".
    	String ids = "";
    	if(contactIds == null || contactIds.size() <= 0){
    		return ids;
    	}
    	// The order of the ids follows the set's iteration order; for {3,8} the loop builds
    	// "'3','8',", and the last comma is dropped below.
    	for (String id : contactIds) {
    		ids += "'" +  id+ "'" +",";
    	}
    	ids = "("+ ids.substring(0, ids.length()-1)+")";
    	return ids;
    }
    
    /**
     * Deletes the membership rows of the given contacts for one group in a single delete. A null
     * or empty group id or set returns at once, so no delete runs with an empty id list.
     */
    public void deleteContactFromGroupBatch(String groupId, Set<String> contactIds) {
    	if(groupId == null || groupId.equals("")||contactIds == null || (contactIds !=null &&  contactIds.size() <= 0) ){
    		return;
    	}
    	String contactIDs = changeContactIDs(contactIds);
    	ContentResolver cr = context.getContentResolver();
    	// Converts the quoted contact id list into the raw contact id list that is put after "In"
    	// in the delete clause.
    	String rawContactIds =ContactInfoProvider.getRawContactId(context, contactIDs);
        String where;
        String selectionArgs[];
        where = GroupMembership.RAW_CONTACT_ID + " In "+ " " +rawContactIds + " AND "
        		+ ContactsContract.Data.MIMETYPE + " = ? "
        		+ " AND " + GroupMembership.GROUP_ROW_ID + " = ? ";
       selectionArgs = new String[] {GroupMembership.CONTENT_ITEM_TYPE,  String.valueOf(groupId)};
		cr.delete(ContactsContract.Data.CONTENT_URI, where, selectionArgs);
    }
    /**
     * Returns the aggregate contact id that owns the raw contact, or -1 when the raw contact is
     * not found; the cursor is closed in finally, even when the query throws.
     */
    public long queryForContactId(ContentResolver cr, long rawContactId) {
        Cursor contactIdCursor = null;
        long contactId = -1;
        try {
            contactIdCursor = cr.query(RawContacts.CONTENT_URI,
                    new String[] {RawContacts.CONTACT_ID}, RawContacts._ID + "=" + rawContactId,
                    null, null);
            if (contactIdCursor != null && contactIdCursor.moveToFirst()) {
                contactId = contactIdCursor.getLong(0);
            }
        } finally {
            if (contactIdCursor != null) {
                contactIdCursor.close();
            }
        }
        return contactId;
    }

    /**
     * Reverse lookup: the first raw contact id under the contact, or -1 when there is none;
     * addContactToGroupInGroupTable and deleteContactFromGroupInGroupTable rely on it.
     */
    private long queryForRawContactId(ContentResolver cr, long contactId) {
        Cursor rawContactIdCursor = null;
        long rawContactId = -1;
        try {
            rawContactIdCursor = cr.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID},
                    RawContacts.CONTACT_ID + "=" + contactId, null, null);
            if (rawContactIdCursor != null && rawContactIdCursor.moveToFirst()) {
                rawContactId = rawContactIdCursor.getLong(0);
            }
        } finally {
            if (rawContactIdCursor != null) {
                rawContactIdCursor.close();
            }
        }
        return rawContactId;
    }


	/**
	 * Builds a cursor of recent callers from the call-record manager's call list. Numbers are
	 * normalized with ContactUtil.getNumber and deduplicated, and each distinct number becomes one
	 * row, with contact data when GlobalData.contactsIdNumberMap knows the number.
	 */
	public Map<String, Object> recentCallnew() {
		// Creates the singleton on first use, because initCallListCursor is called on it right
		// after.
		if(CallRecordManager1.getInstance() == null) {
			CallRecordManager1.createInstance(context);
		}
	    List <String> callNumbers = new ArrayList<String>();
		Cursor cursor =CallRecordManager1.getInstance(). initCallListCursor();
		ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });
		if (mCursor == null) {
			contactInfoProvider.queryAllInContactsTable(context);
		}
		if (cursor != null && cursor.getCount() != 0) {
			int   count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				String   number = cursor.getString(cursor.getColumnIndex("number"));
				number = ContactUtil.getNumber(number);
				// Later calls from a number already listed are skipped, so each number appears
				// once.
				if(callNumbers.indexOf(number) == -1){
					callNumbers.add(number);
				}else{
					continue;
				}
				// The check runs after the add, so when a 21st distinct number arrives the loop
				// stops before adding it, and at most 20 rows are produced.
				if(callNumbers.size()>20){
					break;
				}
				// Map values are read as [id, name, photoId, pinyin]; sort_key is the first
				// character of the pinyin, and spy is the whole pinyin.
				Object[] contactInfo =  GlobalData.contactsIdNumberMap.get(number);
				if(contactInfo!=null){
					String id = (String)contactInfo[0];
					String name = (String)contactInfo[1];
					int photoid = (Integer)contactInfo[2];
					String pinyin = (String)contactInfo[3];
					String sortkey = pinyin.substring(0,1); 
					String spy = pinyin;
					seeCursor.addRow(new Object[]{id,id,name,sortkey,spy,number,
							photoid,"-1"});	
				}else{
					// An empty number stops the whole loop, not just this row, so numbers later in
					// the call list are not read.
					if(TextUtils.isEmpty(number))
						break;
					String sortkey =number.substring(0,1); 
					String spy = number;
					// A number with no contact gets id 0, photo -1 and the number itself as
					// display name and sort text.
					seeCursor.addRow(new Object[]{0,0,number,sortkey,spy,number,
							-1,
							"-1"
					});
				}
				
			}
			cursor.close();
			contain.put("cursor", seeCursor);
			contain.put("searchCursor",mCursor);
			// headCharList is returned empty by this method.
			contain.put("headCharList",headCharList);
			return contain;
			
		}else{
			contain.put("cursor", seeCursor);
			return contain;
		}
	}

	/**
	 * Builds a cursor of cached contacts whose number matches one of the 20 newest call-log
	 * entries and who are not yet members of the group, for offering as additions to it.
	 */
	public Map<String, Object> recentCall(String groupId) {
		String contactIds = queryContactFromGroupInGroupTable(groupId);
		// Adds a trailing comma. An empty group gives ",", which matches no id, so every matching
		// caller is offered.
		contactIds = contactIds+",";
		// The limit is appended to the sort order, so the provider returns only the 20 newest
		// calls.
		Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI,new String[] { Calls.NUMBER,Calls.CACHED_NAME,Calls.TYPE,Calls.DATE },
				null, null, Calls.DEFAULT_SORT_ORDER+" limit 20");
		String   numbers = "";
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			String   number = cursor.getString(0);
			numbers+=","+number;
		}
		// numbers becomes ",n1,n2,...,", so a cached number must equal a whole call-log number to
		// match.
		numbers=numbers+",";
		ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });
		if (mCursor == null) {
			contactInfoProvider.queryAllInContactsTable(context);
		}
		if (mCursor != null && mCursor.getCount() != 0) {
			int   count = mCursor.getCount();
			for (int i = 0; i < count; i++) {
				mCursor.moveToPosition(i);
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor.getColumnIndex("display_name"));
				String sortkey = mCursor.getString(mCursor.getColumnIndex("sort_key"));
				String spy = mCursor.getString(mCursor.getColumnIndex("spy"));
				String   number = mCursor.getString(mCursor.getColumnIndex("data1"));
				int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
				if(numbers.contains(","+number+",")){
					if(contactIds.indexOf(","+id+",")==-1){
						seeCursor.addRow(new Object[]{id,id,name,sortkey,spy,number,
								photoid,"-1"
						});
					}
				}	
			}
			contain.put("cursor", seeCursor);
			contain.put("searchCursor",mCursor);
			contain.put("headCharList",headCharList);
			return contain;
			
		}else{
			contain.put("cursor", seeCursor);
			return contain;
		}
	}

	/**
	 * Lists cached contacts bound to the given calling id. A row is kept only when both its
	 * contact id and its number match one binding, so other numbers of the same contact are left
	 * out.
	 */
	public Map<String, Object> fuhaoContacts(String fuhaoCallingId) {
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(
				context);
		List<FuHaoBean> beans = fuHaoDBContentResolver
				.queryFuHaoByCallingId(fuhaoCallingId);
		// Each binding adds "contactId:number," after a leading comma; for contact 5 bound with
		// 138 the string is ",5:138,".
		String contactIdsNumbers = ",";
		for (FuHaoBean bean : beans) {
			contactIdsNumbers += bean.getContactId() + ":"
					+ bean.getContactNumber() + ",";
		}
		ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });
		if (mCursor == null) {
			contactInfoProvider.queryAllInContactsTable(context);
		}
		if (mCursor != null && mCursor.getCount() != 0) {
			int count = mCursor.getCount();
			String lastZIMU = "";
			for (int i = 0; i < count; i++) {
				mCursor.moveToPosition(i);
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor
						.getColumnIndex("display_name"));
				String sortkey = mCursor.getString(mCursor
						.getColumnIndex("sort_key"));
				String spy = mCursor.getString(mCursor.getColumnIndex("spy"));
				String headChar = "";
				if(sortkey!= null && sortkey.length() > 0){
					headChar = sortkey.substring(0,1).toUpperCase();
				}
				String number = mCursor.getString(mCursor.getColumnIndex("data1"));
				int photoid = mCursor
						.getInt(mCursor.getColumnIndex("photo_id"));
				if (contactIdsNumbers.contains(","+id+":"+number+",")) {
					// headCharList gets a " " marker each time the letter group from getAlpha
					// changes, followed by the head character of each row. Head chars A, A, B give
					// [" ", "A", "A", " ", "B"], and heads that are not letters share the "#"
					// group.
					if(!lastZIMU.equals(getAlpha(headChar))){
						lastZIMU = getAlpha(headChar);
						headCharList.add(" ");
					}
					headCharList.add(headChar);
					seeCursor.addRow(new Object[] { id, id, name, sortkey, spy,
							number, photoid, "-1" });
				}
			}
			contain.put("cursor", seeCursor);
			contain.put("searchCursor", mCursor);
			contain.put("headCharList", headCharList);
			return contain;

		} else {
			contain.put("cursor", seeCursor);
			return contain;
		}
	}
	
	/**
	 * Builds the same result as fuhaoContacts for the given calling id: cached rows whose id and
	 * number match a binding, with the same letter markers.
	 */
	public Map<String, Object> fuhaoContactsAndStranger(String fuhaoCallingId) {
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(
				context);
		List<FuHaoBean> beans = fuHaoDBContentResolver
				.queryFuHaoByCallingId(fuhaoCallingId);
		String contactIdsNumbers = ",";
		for (FuHaoBean bean : beans) {
			contactIdsNumbers += bean.getContactId() + ":"
					+ bean.getContactNumber() + ",";
		}
		ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });
		if (mCursor == null) {
			contactInfoProvider.queryAllInContactsTable(context);
		}
		if (mCursor != null && mCursor.getCount() != 0) {
			int count = mCursor.getCount();
			String lastZIMU = "";
			for (int i = 0; i < count; i++) {
				mCursor.moveToPosition(i);
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor
						.getColumnIndex("display_name"));
				String sortkey = mCursor.getString(mCursor
						.getColumnIndex("sort_key"));
				String spy = mCursor.getString(mCursor.getColumnIndex("spy"));
				String headChar = "";
				if (sortkey != null && sortkey.length() > 0) {
					headChar = sortkey.substring(0, 1).toUpperCase();
				}
				String number = mCursor.getString(mCursor
						.getColumnIndex("data1"));
				int photoid = mCursor
						.getInt(mCursor.getColumnIndex("photo_id"));
				if (contactIdsNumbers.contains("," + id + ":" + number + ",")) {
					if (!lastZIMU.equals(getAlpha(headChar))) {
						lastZIMU = getAlpha(headChar);
						headCharList.add(" ");
					}
					headCharList.add(headChar);
					seeCursor.addRow(new Object[] { id, id, name, sortkey, spy,
							number, photoid, "-1" });
				}
			}
			contain.put("cursor", seeCursor);
			contain.put("searchCursor", mCursor);
			contain.put("headCharList", headCharList);
			return contain;

		} else {
			contain.put("cursor", seeCursor);
			return contain;
		}
	}
	
	/**
	 * Collects the ids of cached contacts that do not appear in any fuhao record and passes them
	 * as an SQL list to deleteFuHaoByContactIds. Returns at once when the fuhao table is empty or
	 * null.
	 */
	public void refreshFuhaoTable(){
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryAllFuHao();
		if(beans== null||(beans!=null&&beans.size()<=0)){
			return;
		}
		String contactIds = ",";
		String contactIds2 = "(";
		for (FuHaoBean bean : beans) {
			contactIds+=bean.getContactId()+",";
		}
		ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
		Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		// Reads the static field again after loading, so the loop below uses the freshly built
		// cache.
		if (mCursor == null) {
			contactInfoProvider.queryAllInContactsTable(context);
			mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		}
		int count = mCursor.getCount();
		for (int i = 0; i < count; i++) {
			mCursor.moveToPosition(i);
			String id = mCursor.getString(mCursor.getColumnIndex("_id"));
			if(!contactIds.contains(","+id+",")){
				contactIds2+=id+",";
			}
		}
		// For cached ids 1, 2 and 3 where only 2 has a record, contactIds2 goes from "(1,3," to
		// "(1,3)". With none left over it stays "(" and becomes "()".
		int last = contactIds2.lastIndexOf(",");
		if (last != -1) {
			contactIds2 = contactIds2.subSequence(0, last).toString();
		}
		contactIds2+=")";
		fuHaoDBContentResolver.deleteFuHaoByContactIds(contactIds2);
	}
	
	/**
	 * Returns ",contactId:number," for the bindings of every calling id that NumberNameProvider
	 * lists, or "" when there are no calling ids. The calling ids are put in "(c1,c2)" for the
	 * batch query.
	 */
	public String  allViceAllContactIds(){
		String contactIdsNumbers = ",";
		ArrayList<ViceNumberInfo> viceNumberList = NumberNameProvider.query(context);
		String callingIds = "(";
		for (ViceNumberInfo i : viceNumberList) {
			callingIds+= i.CallingID+",";
		}
		// With no calling ids the string has no comma and the method returns "" without querying
		// the fuhao table.
		int last = callingIds.lastIndexOf(",");
		if(last!=-1){
			callingIds = callingIds.substring(0,last).toString();
		}else{
			return "";
		}
		callingIds = callingIds+")";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoByCallingIds(callingIds);
		for (FuHaoBean bean : beans) {
			contactIdsNumbers+=bean.getContactId()+":"+bean.getContactNumber()+",";
		}
		return contactIdsNumbers;
	}
	
	/**
	 * Lists cached rows whose contact id and number pair is not bound to any vice number, with the
	 * same letter markers as fuhaoContacts. Unlike most builders, it also includes headCharList
	 * when the cache is empty.
	 */
	public Map<String, Object> fuhaoContactsNotIn() {
		String contactIdsNumbers = allViceAllContactIds();
		ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" });
		if (mCursor == null) {
			contactInfoProvider.queryAllInContactsTable(context);
		}
		if (mCursor != null && mCursor.getCount() != 0) {
			int count = mCursor.getCount();
			String lastZIMU = "";
			for (int i = 0; i < count; i++) {
				mCursor.moveToPosition(i);
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor
						.getColumnIndex("display_name"));
				String sortkey = mCursor.getString(mCursor
						.getColumnIndex("sort_key"));
				String spy = mCursor.getString(mCursor.getColumnIndex("spy"));
				String headChar = "";
				if (sortkey != null && sortkey.length() > 0) {
					headChar = sortkey.substring(0, 1).toUpperCase();
				}
				String number = mCursor.getString(mCursor.getColumnIndex("data1"));
				int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
				if (!contactIdsNumbers.contains(","+id+":"+number+",")) {
					if (!lastZIMU.equals(getAlpha(headChar))) {
						lastZIMU = getAlpha(headChar);
						headCharList.add(" ");
					}
					headCharList.add(headChar);
					seeCursor.addRow(new Object[] { id, id, name, sortkey, spy,
							number, photoid, "-1" });
				}
			}
			contain.put("cursor", seeCursor);
			contain.put("searchCursor", mCursor);
			contain.put("headCharList", headCharList);
			return contain;

		} else {
			contain.put("cursor", seeCursor);
			contain.put("headCharList",headCharList);
			return contain;
		}
	}
	
	/**
	 * Same calling id gathering as allViceAllContactIds, but each entry carries the vice name
	 * instead of the number: ",5:Work,". The NotIn lookups and fuhaoContactsNotInWithfuhaoName
	 * parse names out of this form.
	 */
	public String allViceAllContactIdsAndViceName(){
		String contactIdsNumbers = ",";
		ArrayList<ViceNumberInfo> viceNumberList = NumberNameProvider.query(context);
		String callingIds = "(";
		for (ViceNumberInfo i : viceNumberList) {
			callingIds+= i.CallingID+",";
		}
		int last = callingIds.lastIndexOf(",");
		if(last!=-1){
			callingIds = callingIds.substring(0,last).toString();
		}else{
			return "";
		}
		callingIds = callingIds+")";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoByCallingIds(callingIds);
		for (FuHaoBean bean : beans) {
			contactIdsNumbers+=bean.getContactId()+":"+bean.getFuHaoName()+",";
		}
		return contactIdsNumbers;
	}
	
	/**
	 * Counts the bindings across all calling ids with the same queries as
	 * allViceAllContactIdsAndViceName; it returns 0 when there are no calling ids.
	 */
	public int allViceAllContactIdsAndViceName_count(){
		String contactIdsNumbers = ",";
		int count = 0;
		ArrayList<ViceNumberInfo> viceNumberList = NumberNameProvider.query(context);
		String callingIds = "(";
		for (ViceNumberInfo i : viceNumberList) {
			callingIds+= i.CallingID+",";
		}
		int last = callingIds.lastIndexOf(",");
		if(last!=-1){
			callingIds = callingIds.substring(0,last).toString();
		}else{
			return count;
		}
		callingIds = callingIds+")";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoByCallingIds(callingIds);
		for (FuHaoBean bean : beans) {
			contactIdsNumbers+=bean.getContactId()+":"+bean.getFuHaoName()+",";
			count++;
		}
		return count;
	}
	
	/**
	 * Like allViceAllContactIdsAndViceName, but leaves out the given calling id, so only other
	 * vice numbers' bindings are included; returns "" when no other calling id exists.
	 */
	public String partContactIdsAndViceName(String callingId){
		String contactIdsNumbers = ",";
		ArrayList<ViceNumberInfo> viceNumberList = NumberNameProvider.query(context);
		String callingIds = "(";
		for (ViceNumberInfo i : viceNumberList) {
			if(!i.CallingID.equals(callingId)){
				callingIds+= i.CallingID+",";
			}
		}
		int last = callingIds.lastIndexOf(",");
		if(last!=-1){
			callingIds = callingIds.substring(0,last).toString();
		}else{
			return "";
		}
		callingIds = callingIds+")";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoByCallingIds(callingIds);
		for (FuHaoBean bean : beans) {
			contactIdsNumbers+=bean.getContactId()+":"+bean.getFuHaoName()+",";
		}
		return contactIdsNumbers;
	}
	
	/**
	 * Counts the bindings that partContactIdsAndViceName would list, using the same exclusion; 0
	 * when no other calling id exists.
	 */
	public int partContactIdsAndViceName_count(String callingId){
		String contactIdsNumbers = ",";
		int count = 0;
		ArrayList<ViceNumberInfo> viceNumberList = NumberNameProvider.query(context);
		String callingIds = "(";
		for (ViceNumberInfo i : viceNumberList) {
			if(!i.CallingID.equals(callingId)){
				callingIds+= i.CallingID+",";
			}
		}
		int last = callingIds.lastIndexOf(",");
		if(last!=-1){
			callingIds = callingIds.substring(0,last).toString();
		}else{
			return count;
		}
		callingIds = callingIds+")";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoByCallingIds(callingIds);
		for (FuHaoBean bean : beans) {
			contactIdsNumbers+=bean.getContactId()+":"+bean.getFuHaoName()+",";
			count++;
		}
		return count;
	}
	
	/**
	 * Keeps only the given calling id, and only if NumberNameProvider lists it; otherwise it
	 * returns "" without querying. A calling id listed twice appears twice in the list.
	 */
	public String whichContactIdsAndViceName(String callingId){
		String contactIdsNumbers = ",";
		ArrayList<ViceNumberInfo> viceNumberList = NumberNameProvider.query(context);
		String callingIds = "(";
		for (ViceNumberInfo i : viceNumberList) {
			if(i.CallingID.equals(callingId)){
				callingIds+= i.CallingID+",";
			}
		}
		int last = callingIds.lastIndexOf(",");
		if(last!=-1){
			callingIds = callingIds.substring(0,last).toString();
		}else{
			return "";
		}
		callingIds = callingIds+")";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoByCallingIds(callingIds);
		for (FuHaoBean bean : beans) {
			contactIdsNumbers+=bean.getContactId()+":"+bean.getFuHaoName()+",";
		}
		return contactIdsNumbers;
	}
	
	/**
	 * Counts the bindings for the given calling id, or returns 0 when NumberNameProvider does not
	 * list it.
	 */
	public int whichContactIdsAndViceName_count(String callingId){
		int count = 0;
		ArrayList<ViceNumberInfo> viceNumberList = NumberNameProvider.query(context);
		String callingIds = "(";
		for (ViceNumberInfo i : viceNumberList) {
			if(i.CallingID.equals(callingId)){
				callingIds+= i.CallingID+",";
			}
		}
		int last = callingIds.lastIndexOf(",");
		if(last!=-1){
			callingIds = callingIds.substring(0,last).toString();
		}else{
			return count;
		}
		callingIds = callingIds+")";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoByCallingIds(callingIds);
		for (int i = 0 ;i < beans.size(); i++) {
			count++;
		}
		return count;
	}
	/**
	 * Returns ",number:name," for every fuhao record, keyed by phone number rather than contact
	 * id.
	 */
	private String queryNotInFuhao(){
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryAllFuHao();
		String numbers = ",";
		for(FuHaoBean bean : beans){
			numbers+=bean.getContactNumber()+":"+bean.getFuHaoName()+",";
		}
		return numbers;
	}
	
	/**
	 * Same number-keyed form, limited to the records of one calling id.
	 */
	public String queryContactByfuhaoID(String callingId){
		String numbers = ",";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoByCallingId(callingId);
		for(FuHaoBean bean : beans){
			numbers+=bean.getContactNumber()+":"+bean.getFuHaoName()+",";
		}
		return numbers;
	}
	
	/**
	 * Same number-keyed form for records whose calling id differs from the given one, as chosen by
	 * queryFuHaoNotInCallingId.
	 */
	public String queryContactNotInfuhaoID(String callingId){
		String numbers = ",";
		FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
		List<FuHaoBean> beans = fuHaoDBContentResolver.queryFuHaoNotInCallingId(callingId);
		for(FuHaoBean bean : beans){
			numbers+=bean.getContactNumber()+":"+bean.getFuHaoName()+",";
		}
		return numbers;
	}
	
	/**
	 * Builds a cursor with an extra "fuhaoname" column, matching cache rows by phone number. With
	 * calling id "-1" it keeps only numbers bound to any vice number. Otherwise it keeps numbers
	 * bound to other calling ids (position "-1" with their name) and numbers bound to none
	 * (position ""), and leaves out numbers bound to the given calling id.
	 */
	public Map<String, Object> fuhaoContactsNotInWithfuhao(String fuhaoCallingId){
		String my="";
		String notMy ;
		if (fuhaoCallingId.equals("-1")) {
			notMy = queryNotInFuhao();
			}else {
				my = queryContactByfuhaoID(fuhaoCallingId);
			notMy = queryContactNotInfuhaoID(fuhaoCallingId);
		}
		ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" ,"fuhaoname"});
		// Reads the static field again after loading, so a first call still sees rows.
		if (mCursor == null) {
			contactInfoProvider.queryAllInContactsTable(context);
			mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		}
		if (mCursor != null && mCursor.getCount() != 0) {
			int count = mCursor.getCount();
			for (int i = 0; i < count; i++) {
				mCursor.moveToPosition(i);
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor
						.getColumnIndex("display_name"));
				String sortkey = mCursor.getString(mCursor
						.getColumnIndex("sort_key"));
				String spy = mCursor.getString(mCursor.getColumnIndex("spy"));
				String headChar = "";
				if (sortkey != null && sortkey.length() > 0) {
					headChar = sortkey.substring(0, 1).toUpperCase();
				}
				String number = mCursor.getString(mCursor.getColumnIndex("data1"));
				int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
				
				// Matching is by number only, so every cached contact that shares a bound number
				// is listed with that binding's name.
				if (notMy.contains(","+number+":")) {
					headCharList.add(headChar);
					String fuhaoName = "";
					int begin = notMy.indexOf(","+number+":");
					if(begin !=-1){
						int end = notMy.substring(begin+1).indexOf(",");
						if(end !=-1){
							// Splits "number:name" taken from the entry; for ",138:Work," and
							// number 138 the pair is 138 and Work. An empty name leaves the split
							// with one element, so reading index 1 throws, and the catch falls
							// back to the number.
							String[] temp = notMy.substring(begin+1,end+begin+1).split(":");
							if(temp!= null && temp.length>0){
								try {
									fuhaoName = temp[1];
								} catch (Exception e) {
									System.err.println("\u89d2\u6807\u6708\u7ed3111111111111111111111111111");
									fuhaoName = temp[0];
									e.printStackTrace();
								}
							}
						}
					}
					seeCursor.addRow(new Object[] { id, id, name, sortkey, spy,
							number, photoid, "-1",fuhaoName });
				} else if (!my.contains(","+number+":") && !fuhaoCallingId.equals("-1")) {
					headCharList.add(headChar);
					String fuhaoName = "";
					int begin = my.indexOf(","+number+":");
					if(begin !=-1){
						int end = my.substring(begin+1).indexOf(",");
						if(end !=-1){
							String[] temp = my.substring(begin+1,end+begin+1).split(":");
							if(temp!= null && temp.length>0){
								fuhaoName = temp[1];
							}
						}
					}
					seeCursor.addRow(new Object[] { id, id, name, sortkey, spy,
						number, photoid, "",fuhaoName });
				}
			}
			contain.put("cursor", seeCursor);
			contain.put("searchCursor", mCursor);
			contain.put("headCharList", headCharList);
			return contain;

		} else {
			contain.put("cursor", seeCursor);
			contain.put("headCharList", headCharList);
			return contain;
		}
	}
	
	/**
	 * Same selection as fuhaoContactsNotInWithfuhao, but keyed by contact id through the id:name
	 * strings, and with the " " letter markers in headCharList. With calling id "-1" only contacts
	 * bound to some vice number are kept.
	 */
	public Map<String, Object> fuhaoContactsNotInWithfuhaoName(String fuhaoCallingId){
		String my="";
		String notMy ;
		if(fuhaoCallingId.equals("-1")){
			notMy = allViceAllContactIdsAndViceName();
		}else{
			my = whichContactIdsAndViceName(fuhaoCallingId);
			notMy = partContactIdsAndViceName(fuhaoCallingId);
		}
		ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> contain = new HashMap<String, Object>();
		Cursor mCursor = ContactInfoProvider.contactsTableMatrixCursor;
		MatrixCursor seeCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "spy", "data1",
				"photo_id", "position" ,"fuhaoname"});
		if (mCursor == null) {
			contactInfoProvider.queryAllInContactsTable(context);
		}
		if (mCursor != null && mCursor.getCount() != 0) {
			int count = mCursor.getCount();
			String lastZIMU = "";
			for (int i = 0; i < count; i++) {
				mCursor.moveToPosition(i);
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor
						.getColumnIndex("display_name"));
				String sortkey = mCursor.getString(mCursor
						.getColumnIndex("sort_key"));
				String spy = mCursor.getString(mCursor.getColumnIndex("spy"));
				String headChar = "";
				if (sortkey != null && sortkey.length() > 0) {
					headChar = sortkey.substring(0, 1).toUpperCase();
				}
				String number = mCursor.getString(mCursor.getColumnIndex("data1"));
				int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
				
				if (notMy.contains(","+id+":")) {
					if (!lastZIMU.equals(getAlpha(headChar))) {
						lastZIMU = getAlpha(headChar);
						headCharList.add(" ");
					}
					headCharList.add(headChar);
					String fuhaoName = "";
					int begin = notMy.indexOf(","+id+":");
					if(begin !=-1){
						int end = notMy.substring(begin+1).indexOf(",");
						if(end !=-1){
							String[] temp = notMy.substring(begin+1,end+begin+1).split(":");
							// Requires at least two parts, so an entry with an empty name leaves
							// fuhaoName as "".
							if(temp!= null && temp.length>1){
								fuhaoName = temp[1];
							}
						}
					}
					seeCursor.addRow(new Object[] { id, id, name, sortkey, spy,
							number, photoid, "-1",fuhaoName });
				} else if (!my.contains(","+id+":") && !fuhaoCallingId.equals("-1")) {
					if (!lastZIMU.equals(getAlpha(headChar))) {
						lastZIMU = getAlpha(headChar);
						headCharList.add(" ");
					}
					headCharList.add(headChar);
					String fuhaoName = "";
					int begin = my.indexOf(","+id+":");
					if(begin !=-1){
						int end = my.substring(begin+1).indexOf(",");
						if(end !=-1){
							String[] temp = my.substring(begin+1,end+begin+1).split(":");
							if(temp!= null && temp.length>0){
								fuhaoName = temp[1];
							}
						}
					}
					seeCursor.addRow(new Object[] { id, id, name, sortkey, spy,
						number, photoid, "",fuhaoName });
				}
			}
			contain.put("cursor", seeCursor);
			contain.put("searchCursor", mCursor);
			contain.put("headCharList", headCharList);
			return contain;

		} else {
			contain.put("cursor", seeCursor);
			contain.put("headCharList", headCharList);
			return contain;
		}
	}


	/**
	 * Removes single quotes from the search text and returns the matches, or a new empty cursor
	 * when none are found. The empty cursor lists data1 before display_name, a different column
	 * order from the search cursor, so readers should look columns up by name.
	 */
	public synchronized Cursor getGroupContactForSearchHaveNumber(
			String condition, Cursor mCursor) {
		condition = condition.replace("'", "");
		Cursor cursor = queryCursorForSearch(condition, mCursor);
		if (cursor.getCount() > 0) {
			return cursor;
		} else {
			return new MatrixCursor(new String[] { "_id", "contact_id",
					"data1", "display_name", "sort_key", "photo_id" });
		}

	}

	/**
	 * Filters the given contact cursor into rows of _id, contact_id, display_name, sort_key, data1
	 * and photo_id. A null or empty input gives an empty cursor.
	 */
	public synchronized Cursor queryCursorForSearch(String condition,
			Cursor mCursor) {
		MatrixCursor matrixCursor = new MatrixCursor(new String[] { "_id",
				"contact_id", "display_name", "sort_key", "data1", "photo_id" });
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			int count = mCursor.getCount();
			QueryContact queryContact = new QueryContact();
			// The mode is chosen once for the whole search: text for which QueryContact.containCn
			// is false and QueryContact.isPinYin is true is matched against the spy column and the
			// number.
			boolean isCn = QueryContact.containCn(condition);
			boolean isSimpleForm = false;
			if (!isCn) {
				isSimpleForm = QueryContact.isPinYin(condition);
			}
			for (int i = 0; i < count; i++) {
				mCursor.moveToPosition(i);
				String sortkey = mCursor.getString(mCursor
						.getColumnIndex("sort_key"));
				String number = mCursor.getString(mCursor
						.getColumnIndex("data1"));
				String name = mCursor.getString(mCursor
						.getColumnIndex("display_name"));
				String spy = mCursor.getString(mCursor.getColumnIndex("spy"));
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				int photoid = mCursor.getInt(mCursor.getColumnIndex("photo_id"));
				if (isSimpleForm) {
					// spy is compared with the upper-cased text, and numbers use plain substring
					// search, so "138" matches any number containing 138.
					if (spy.contains(condition.toUpperCase())
							|| number.contains(condition)) {
						matrixCursor.addRow(new Object[] { id, id, name,
								sortkey, number, photoid });
					}
				} else {
					// Other text must appear in sort_key or display_name entirely in lower case or
					// entirely in upper case: "li" finds "li" or "LI" but not "Li".
					if (sortkey.contains(condition.toLowerCase())
							|| sortkey.contains(condition.toUpperCase())
							|| name.contains(condition.toUpperCase())
							|| name.contains(condition.toLowerCase())) {
						matrixCursor.addRow(new Object[] { id, id, name, sortkey,
								number, photoid });
					}
				}
			}
		}
		return matrixCursor;

	}
	/**
	 * The 26 capital letters that getAlpha accepts as index groups; every other head character
	 * falls into "#".
	 */
	String[] ZIMU = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };
	/**
	 * Upper-cases the head character and returns it when it is one of A to Z, otherwise "#": "b"
	 * gives "B", while "3" and "" give "#". Callers compare its results to detect a change of
	 * letter group.
	 */
	public String getAlpha(String header) {
		String headUpper = header.toUpperCase();
		String headChar = "#";
		for (String letter : ZIMU) {
			if (letter.equals(headUpper)) {
				return letter;
			}
		}
		return headChar;
	}
	
	
  }
