package com.cmcc.numberportable;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import com.cmcc.numberportable.stubs.phone.CallLogProvider;
import com.cmcc.numberportable.stubs.phone.ContactsProvider;
import com.cmcc.numberportable.stubs.phone.TelephonyProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone under Robolectric: registers the stand-ins of the phone's contacts, call log and SMS/MMS
 * providers (empty, one set per test) and gives the phone a China Mobile SIM, its permissions granted,
 * and the phone's SMS service, so that SmsManager divides and sends (Robolectric records what is sent).
 */
public final class PhoneData {
    public static final String IMSI = "460001234567890";
    public static final String LINE_NUMBER = "13800138000";
    public static final String IMEI = "860000000000001";
    public static final String OPERATOR = "46000";

    private PhoneData() {
    }

    /** The providers of the last install, closed by the next one. */
    private static final List<ContentProvider> installed = new ArrayList<>();

    /**
     * Shutting down the previous providers first gives each test empty tables and keeps old ones
     * from answering.
     */
    public static void install() {
        for (ContentProvider provider : installed) {
            provider.shutdown();
        }
        installed.clear();
        installed.add(Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY));
        installed.add(Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY));
        // One provider answers for the sms, mms and mms-sms authorities, given in the manifest's
        // semicolon-separated form.
        installed.add(Robolectric.setupContentProvider(TelephonyProvider.class, "sms;mms;mms-sms"));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric denies runtime permissions until they are granted. These cover every read
        // and send the app makes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
        // This reaches only the application's TelephonyManager, so an Activity needs its own call.
        sim(app);
        // The service is registered under the name SmsManager looks up, and ISms calls go to the
        // same-named methods of SmsService.
        ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class, new SmsService()));
    }

    /** The phone's SMS service (Robolectric has none): it sends through the default SMS subscription. */
    public static class SmsService {
        /**
         * There is one binder per service object, so asBinder always returns the same instance.
         */
        private final Binder binder = new Binder();

        public IBinder asBinder() {
            return binder;
        }

        public int getPreferredSmsSubscription() {
            return SubscriptionManager.getDefaultSmsSubscriptionId();
        }
    }

    /** Puts the SIM into the TelephonyManager of the context (an Activity has its own). */
    public static void sim(Context context) {
        // Only this context's manager is changed.
        ShadowTelephonyManager phone = shadowOf(context.getSystemService(TelephonyManager.class));
        phone.setSubscriberId(IMSI);
        phone.setLine1Number(LINE_NUMBER);
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setDeviceId(IMEI);
        phone.setImei(IMEI);
        // The IMSI begins with this operator code, as a real SIM's does.
        phone.setSimOperator(OPERATOR);
        phone.setNetworkOperator(OPERATOR);
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
    }
}
