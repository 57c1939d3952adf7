/*
 * Holds one contact's details in public fields and moves them between those fields and the Android
 * contacts provider. addContact turns the non-empty fields into one ContentProviderOperation
 * batch, inserting a new raw contact when ContactId is 0 and otherwise attaching rows to the raw
 * contact that ContactId names. update rewrites the matching data rows of that raw contact in
 * another batch. The static queryInfo goes the other way and builds an instance from a contact id
 * by reading raw contacts, raw contact entity rows and ContactProvider lookups. Provider failures
 * in both write methods are logged, not thrown.
 */
package com.cmcc.numberportable.contactProvider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactInfo {
	/**
	 * Zero means there is no stored contact yet, so addContact inserts a new raw contact; any
	 * other value is used as the RAW_CONTACT_ID in inserts and selections.
	 */
	public int ContactId;
	public String DisPlayName;
	public String FamilyName;
	public String GivenName;
	/**
	 * Each map carries a "number" key and a "type" key. The type must be a decimal string holding
	 * a Phone type, because addContact parses it with Integer.parseInt and update matches it
	 * against Phone.TYPE.
	 */
	public List<HashMap<String,String>> Numbers;

	public String Email;
	public String IM;
	public String Website;
	public String Nickname;
	public String Birthday;
	public String Company;
	/**
	 * Title, Ringtone and HeadPortrait are filled only by queryInfo; neither addContact nor update
	 * writes them.
	 */
	public String Title;
	public String Address;
	public String Ringtone;
	public Bitmap HeadPortrait;
	/**
	 * queryInfo sets this to the size of Numbers, and update touches phone rows only when it is
	 * above zero, so it must be kept in step with Numbers.
	 */
	public int NumberCount;
    /**
     * Set by queryInfo from the first raw contact of the contact; the write methods use ContactId
     * instead.
     */
    public long rawContactId;
    public String linkContactId;
    /**
     * Builds every operation first and applies them with a single applyBatch call, so back
     * references by index resolve within the same batch. Example: a new contact with a name, two
     * numbers and an email gives five operations: the raw contact insert at index 0, then the
     * name, two phones and the email, each pointing back to index 0. An exception thrown while
     * building leaves the method before anything is written.
     */
    public void addContact(Context context) {
    	ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	if(ContactId==0){  //电话联系人   

            ContentProviderOperation.Builder builder =null;
            //插入raw_contacts表，并获取_id属性
            builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
            // With no account type or name the raw contact is local, and disabled aggregation
            // keeps the provider from joining it to another contact.
            builder.withValue(RawContacts.ACCOUNT_TYPE, null); 
            builder.withValue(RawContacts.ACCOUNT_NAME, null);
            builder.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
            operations.add(builder.build());
            
            builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
            // The index passed is ContactId, which is 0 in this branch, so RAW_CONTACT_ID takes
            // the id returned by the raw contact insert above.
            builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, ContactId);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            if(isNotEmpty(DisPlayName)){
            	builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, DisPlayName);
            }
            // When only one of FamilyName and GivenName is set, both are still written, so the
            // missing one goes in as null.
            if(isNotEmpty(FamilyName)|| isNotEmpty(GivenName)){      
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, FamilyName);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, GivenName);
            }
            operations.add(builder.build());
    	}else{
    		// For an existing contact the name row is updated in place, not inserted, and only
    		// when a family or given name is present; DisPlayName is not written on this path.
    		if(isNotEmpty(FamilyName)|| isNotEmpty(GivenName)){
    			operations.add(ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                        .withSelection(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID +"=? AND " +android.provider.ContactsContract.Data.MIMETYPE+" = ?", new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, FamilyName)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,GivenName)
                        .build());
    		}
    	}
    	// A null list adds no phone rows. A null or non-numeric "type" value makes parseInt throw,
    	// which leaves addContact before the batch is applied.
    	if(Numbers!=null){
            for (int i=0;i<Numbers.size();i++) {
               HashMap<String,String> number=Numbers.get(i);
               ContentProviderOperation.Builder builder =null;
               builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
               // Every detail insert references the new raw contact, or the existing one held in
               // ContactId, so all detail rows attach to the same raw contact.
               setRawContactId(builder);
               builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
               builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,number.get("number"));
               builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, Integer.parseInt(number.get("type")));
               operations.add(builder.build());
            }
    	}
    	// Each optional detail below is added only when its field is non-empty, so null and empty
    	// strings produce no rows.
    	if(isNotEmpty(Nickname)){
        	ContentProviderOperation.Builder builder =null;
            builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
            setRawContactId(builder);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
            builder.withValue(ContactsContract.CommonDataKinds.Nickname.NAME,Nickname);
            operations.add(builder.build());
    	}
    	
    	// Company, email, address and website are stored with TYPE_WORK; update relies on that
    	// type when it selects the email and postal rows.
    	if(isNotEmpty(Company)){
            ContentProviderOperation.Builder builder =null;
            builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
            setRawContactId(builder);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            builder.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,Company); 
            builder.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
            operations.add(builder.build());
    	}
    	
    	if(isNotEmpty(Email)){
            ContentProviderOperation.Builder builder =null;
            builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
            setRawContactId(builder);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            builder.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS,Email); 
            builder.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            operations.add(builder.build());
    	}

      	if(isNotEmpty(Address)){
            ContentProviderOperation.Builder builder =null;
            builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
            setRawContactId(builder);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            // The whole address string goes into STREET, with no splitting into city or postcode.
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET,Address); 
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            operations.add(builder.build());
    	}
      	
      	if(isNotEmpty(Website)){
            ContentProviderOperation.Builder builder =null;
            builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
            setRawContactId(builder);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            builder.withValue(ContactsContract.CommonDataKinds.Website.URL,Website); 
            builder.withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
            operations.add(builder.build());
    	}

      	if(isNotEmpty(IM)){
            ContentProviderOperation.Builder builder =null;
            builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
            setRawContactId(builder);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
            builder.withValue(ContactsContract.CommonDataKinds.Im.DATA, IM); 
            // The IM value is always stored under the QQ protocol.
            builder.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ);
            operations.add(builder.build());
    	}

      	if(isNotEmpty(Birthday)){
            ContentProviderOperation.Builder builder =null;
            builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI);
            setRawContactId(builder);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
            // Birthday is passed through as given; START_DATE gets no format check here.
            builder.withValue(ContactsContract.CommonDataKinds.Event.START_DATE, Birthday); 
            builder.withValue(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
            operations.add(builder.build());
    	}
      	

        // Both exception types are only logged, so the caller gets no signal that the insert
        // failed.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            Log.e("RemoteException", e.getMessage()); 
        } catch (OperationApplicationException e) {
            Log.e("OperationApplicationException",""+e); 
        }
    }
    
    /**
     * Null and zero-length strings count as empty; a string of spaces counts as present.
     */
    private boolean isNotEmpty(String val){
    	return val!=null && val.length()>0;
    }

    /**
     * For a new contact the raw contact id comes from back reference 0, the raw contact insert
     * that addContact places first in that case; otherwise ContactId is written directly.
     */
    private void setRawContactId(ContentProviderOperation.Builder builder){
    	if(ContactId==0){
    		builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
    	}else{
    		builder.withValue(Data.RAW_CONTACT_ID, ContactId);
    	}
    }
    
    /**
     * Sends one update per detail kind in a single batch, each selected by RAW_CONTACT_ID equal to
     * ContactId plus the mimetype. An update changes only rows that already exist, so a detail
     * with no row is not created here. Every field is written whatever its value, so a null field
     * sets the matched column to null.
     */
    public void update(Context context){
        final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                        + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
        
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, FamilyName)
                 .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,GivenName);
        operationList.add(builder.build());
        
        // Phone rows are matched by type, not by row id: each entry rewrites every phone row of
        // its type for this raw contact, so with one entry per type each number is updated in
        // place.
        if(NumberCount>0){
            List<HashMap<String, String>> numberList=Numbers;
            for (int i=0;i<numberList.size();i++) {
            	HashMap<String, String> number=numberList.get(i);
                builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                                + ContactsContract.Data.MIMETYPE + " = ? AND "+ContactsContract.CommonDataKinds.Phone.TYPE+"=?",
                                new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, 
                			 String.valueOf(number.get("type"))});
                
                builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number.get("number"));
                operationList.add(builder.build());
            }
        }
        // Only the email row of TYPE_WORK, the type addContact stores, is targeted; emails stored
        // with another type are left untouched.
        builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                        + ContactsContract.Data.MIMETYPE + " = ? AND "+ContactsContract.CommonDataKinds.Email.TYPE+"=?",
                        new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, 
                		String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_WORK)});                
        builder.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, Email);
        operationList.add(builder.build());
        
        // The IM, website, company and nickname updates match on mimetype alone, so every row of
        // that kind for the raw contact gets the same value.
        builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                        + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE});
        builder.withValue(ContactsContract.CommonDataKinds.Im.DATA, IM);
        operationList.add(builder.build());

        builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                        + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE});
        builder.withValue(ContactsContract.CommonDataKinds.Website.URL, Website);
        operationList.add(builder.build());
        
        builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                        + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE});
        builder.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, Company);
        operationList.add(builder.build());

        // The placeholder order here is raw contact id, event type, then mimetype, matching the
        // argument array; only birthday events are touched.
        builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                		+ ContactsContract.CommonDataKinds.Event.TYPE +" =? " + " AND " 
                        + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{String.valueOf(ContactId),String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY),ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE});
        builder.withValue(ContactsContract.CommonDataKinds.Event.START_DATE, Birthday);
        operationList.add(builder.build());

        // Writes FORMATTED_ADDRESS, the column queryInfo reads, on the TYPE_WORK postal row only.
        builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                        + ContactsContract.Data.MIMETYPE + " = ? AND "+ContactsContract.CommonDataKinds.StructuredPostal.TYPE+" = ?",
                        new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,String.valueOf(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)});
        builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, Address);
        operationList.add(builder.build());

        builder = ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=? AND " 
                        + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{String.valueOf(ContactId),ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE});
        builder.withValue(ContactsContract.CommonDataKinds.Nickname.NAME, Nickname);
        operationList.add(builder.build());
        
        // Any exception from the batch is caught and logged, so failures do not reach the caller.
        try {
        	context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (Exception e) {
            Log.e("ContactInfo", e.getMessage()); 
        }
    }
    /**
     * Returns null for a null id or for one that parses to zero or less; a non-numeric id makes
     * Integer.valueOf throw NumberFormatException. Fields for detail kinds the contact has no row
     * for stay null.
     */
    public static ContactInfo queryInfo(final Context context, final String contactId){
    	if(contactId==null || Integer.valueOf(contactId) <= 0){
    		return null;
    	}
    	
    	String selection = Phone.CONTACT_ID + "=?";
    	final String[] sArgs = { contactId };
		final ContactInfo info = new ContactInfo();
		String value ;
		// Only the first raw contact of the contact is read, giving rawContactId and, when one is
		// set, a non-empty ringtone; other raw contacts are ignored at this step.
		Cursor tmpCursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
				new String[]{RawContacts._ID,RawContacts.CUSTOM_RINGTONE},selection, sArgs,null);
		if(tmpCursor.moveToFirst()){
			info.rawContactId = tmpCursor.getLong(0);
			value = tmpCursor.getString(1);
			if(value!=null && value.length()>0){
				info.Ringtone = value;
			}
		}
		tmpCursor.close();
		info.Numbers = ContactProvider.getNumbersBytId(context, contactId);
		// NumberCount mirrors the list size so that update knows whether to rewrite phone rows.
		info.NumberCount = info.Numbers.size(); 
		
		HashMap<Integer, String> ht = ContactProvider.getEmailBytId(context, contactId);
		// The email map is a HashMap, so with several emails the one taken is whichever key its
		// iteration yields first, not one of a chosen type.
		if(ht!=null && ht.size()>0){
			int i = ht.keySet().iterator().next();
			info.Email = ht.get(i);
		}
		
		// The entity view returns one row per data item across the contact's raw contacts, and the
		// mimetype column decides which field each row fills.
		selection =Contacts.Entity.CONTACT_ID + "=" + contactId;
		Cursor curInfo = context.getContentResolver().query(ContactsContract.RawContactsEntity.CONTENT_URI, 
				null, selection, null, null);
		String mimeType;
		// On an empty result the cursor is already past the last row, so the loop body never runs.
		curInfo.moveToFirst();		
		while (curInfo.isAfterLast() == false) {
			mimeType = curInfo.getString(curInfo.getColumnIndex(Contacts.Data.MIMETYPE));
			// When several rows share a kind, the later row overwrites the earlier one; for
			// example, two website rows leave the second URL.
			if(mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)){
				info.GivenName = curInfo.getString(curInfo.getColumnIndex(StructuredName.GIVEN_NAME));
				info.FamilyName = curInfo.getString(curInfo.getColumnIndex(StructuredName.FAMILY_NAME));
				info.DisPlayName = curInfo.getString(curInfo.getColumnIndex(StructuredName.DISPLAY_NAME));
			}else if (mimeType.equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
				info.Website = curInfo.getString(curInfo.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));   
			}else if(mimeType.equals(Im.CONTENT_ITEM_TYPE)){
				info.IM = curInfo.getString(curInfo.getColumnIndex(Im.DATA));
			}else if(mimeType.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)){
				info.Nickname = curInfo.getString(curInfo.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
			}else if(mimeType.equals(Event.CONTENT_ITEM_TYPE)){
				// Events other than birthdays are read here but then dropped.
				value = curInfo.getString(curInfo.getColumnIndex(Event.START_DATE));
				if(curInfo.getInt(curInfo.getColumnIndex(Event.TYPE))==Event.TYPE_BIRTHDAY){
					info.Birthday =  value;
				}
			}else if(mimeType.equals(Organization.CONTENT_ITEM_TYPE)){
				info.Company = curInfo.getString(curInfo.getColumnIndex(Organization.COMPANY));
				info.Title = curInfo.getString(curInfo.getColumnIndex(Organization.TITLE));
			}else if(mimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)){
				info.Address = curInfo.getString(curInfo.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
			}
			curInfo.moveToNext();
		}
		curInfo.close();
		info.HeadPortrait = ContactProvider.getContactPhoto(context,Integer.parseInt(contactId));
		return info;
    }
}
