/*
 * Watches for content changes through the ContentObserver base, but its onChange does nothing
 * beyond the base call. A private AsyncTask runs ContactInfoProvider.queryAllInContactsTable on a
 * background thread and then, when the handler field is non-null, sends it an empty message with
 * what 0.
 */
package com.cmcc.numberportable.contactProvider;

import android.content.Context;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;

import com.cmcc.numberportable.provider.ContactInfoProvider;

public class ContactChange extends ContentObserver {
    Handler handler = null;
    public ContactChange(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }
    private class ContactTableAsyncTask extends AsyncTask<Void, Void, Void> {

        Context context;
        public ContactTableAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            System.currentTimeMillis();
            ContactInfoProvider CIP = new ContactInfoProvider();
            CIP.queryAllInContactsTable(context);
            System.currentTimeMillis();

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the handler gets the message only after the
            // background query has returned.
            if(handler!=null){
                handler.sendEmptyMessage(0);
            }
        }
    }
}
