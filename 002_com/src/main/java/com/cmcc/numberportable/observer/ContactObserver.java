/*
 * Decides, on each content-change callback, whether to rebuild contact data in the background.
 * onChange stamps the change time and compares it with PhoneReceiver.lastIdleTime. When the static
 * isChange flag is set and the two times are more than ten seconds apart, it starts a new
 * ContactTableAsyncTask. It then resets both timestamps to zero.
 */
package com.cmcc.numberportable.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;

import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.receiver.PhoneReceiver;

/**
 * <通讯录数据库URI监听>
 */
public class ContactObserver extends ContentObserver{
	
	//通讯录有变化的标志
	public static boolean isChange = false;
	
	//通讯录变化的时间
	public static long contactChangeTime = 0;
	
	//上下文
	Context context = null;
	
	ContactTableAsyncTask contactTask = null;
	
	
	public ContactObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        contactChangeTime = System.currentTimeMillis();
        
        long callIDLETime = PhoneReceiver.lastIdleTime;
        // When no idle time is recorded and isChange is set, the callback thread pauses for one
        // second. The check below reads PhoneReceiver.lastIdleTime again rather than callIDLETime,
        // so an idle time set during the pause is counted.
        if (callIDLETime == 0){
            try {
                if (isChange){
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // For example, an idle time of 0 gives a gap equal to the whole clock reading, so the task
        // runs. An idle time 3000 ms before the change gives 3000, which is not over 10000, so no
        // refresh happens.
        if (Math.abs(PhoneReceiver.lastIdleTime - contactChangeTime) > 10000
                && isChange){
            
            // A fresh task is built for each qualifying change, because an AsyncTask instance can
            // be executed only once.
            contactTask = new ContactTableAsyncTask(context);
            contactTask.execute();
            
        }
        //重新赋值 防止第二次变化时受影响
        contactChangeTime = 0;
        PhoneReceiver.lastIdleTime = 0;
    }
    
    /**
     * <联系人识别更新任务>
     */
    private class ContactTableAsyncTask extends AsyncTask<Void, Void, Cursor> { 
        
        Context context;
        
        public ContactTableAsyncTask(Context context){
            this.context = context;
        }
        
        /**
         * Calls the static refreshContact first, then queries the contacts table with the captured
         * context. It returns null, so onPostExecute receives null and does nothing.
         */
        @Override 
        protected Cursor doInBackground(Void... params) { 
            //刷新号码库中联系人信息
            ContactInfoProvider.refreshContact();
            ContactInfoProvider CIP = new ContactInfoProvider();
            CIP.queryAllInContactsTable(context);
            return null; 
        } 
     
        @Override 
        protected void onPostExecute(Cursor cur) {
        } 
    }
}
