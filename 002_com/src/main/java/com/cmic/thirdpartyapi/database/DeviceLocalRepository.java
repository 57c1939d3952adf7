/*
 * Stores devices in DeviceDbHelper's database through SqlBrite, so reads are live queries that
 * re-emit when device_info changes through this wrapper. Only queryDevices, saveDevices and
 * deleteAll do any work. saveDevices replaces the whole table in one transaction and emits each
 * device it inserted. DeviceMapper converts rows in both directions.
 */
package com.cmic.thirdpartyapi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmic.thirdpartyapi.DeviceRepository;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.BindDeviceResponseBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.EmptyBody;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceLocalRepository implements DeviceRepository {

    private final BriteDatabase database;

    private DeviceLocalRepository(Context context) {
        DeviceDbHelper helper = new DeviceDbHelper(context);
        // Query notifications from the wrapped helper are delivered on the io scheduler.
        this.database = new SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.io());
    }

    public static DeviceRepository create(Context context) {
        return new DeviceLocalRepository(context);
    }


    /**
     * These five operations have no local form and return null; DeviceService sends them only to
     * the remote repository.
     */
    @Override
    public Observable<EmptyBody> updateDevice(String myPhone, String updatePhone) {
        return null;
    }

    @Override
    public Observable<EmptyBody> updateDevices(String myPhone, List<String> deviceInfoList) {
        return null;
    }

    @Override
    public Observable<EmptyBody> updateDeviceStatus(String myPhone, String status) {
        return null;
    }

    @Override
    public Observable<BindDeviceResponseBody> bindDevice(String myPhone, String appId, String packageName, String description) {
        return null;
    }

    @Override
    public Observable<EmptyBody> removeDevice(String phoneNumber) {
        return null;
    }

    @Override
    public Observable<List<Device>> queryDevices(String myPhone) {
        // the phone number is bound as an argument; a null one still matches no rows
        String[] args = myPhone != null ? new String[]{myPhone} : new String[0];
        // For myPhone "123" this gives "SELECT * FROM device_info WHERE phone_number = ? " with
        // "123" bound as the argument.
        String sql = String.format("SELECT * FROM %s WHERE %s = %s ",
                "device_info", "phone_number", myPhone != null ? "?" : "NULL");
        // Querying against the table name makes the query run again after writes to device_info;
        // mapToList turns each result cursor into a list, which is empty when no row matches.
        return database.createQuery("device_info", sql, args)
                .mapToList(new Function<Cursor, Device>() {
                    @Override
                    public Device apply(
                            @NonNull Cursor cursor) throws Exception {
                        return DeviceMapper.RowMapper.fromCursor(cursor);
                    }
                });
    }

    @Override
    public Observable<Device> saveDevices(final String myPhone, final List<Device> deviceList) {
        // Nothing is written until subscription, and the work runs on whichever scheduler
        // subscribes.
        return Observable.create(new ObservableOnSubscribe<Device>() {
            @Override
            public void subscribe(ObservableEmitter<Device> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    // The delete and all inserts commit together; if any step throws, end() runs
                    // without markSuccessful and they are rolled back.
                    BriteDatabase.Transaction transaction = database.newTransaction();

                    try {
                        String[] whereArgs = new String[0];
                        // The delete has no where clause, so it removes cached devices for all
                        // phone numbers, not just myPhone.
                        if (!((Object) database instanceof SQLiteDatabase)) {
                            database.delete("device_info", null, whereArgs);
                        } else {
                            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "device_info", null, whereArgs);
                        }

                        for (Device device : deviceList) {
                            // 5 is SQLiteDatabase.CONFLICT_REPLACE, so two devices with the same
                            // sub phone end up as one row holding the later values.
                            long result = database.insert("device_info", DeviceMapper.RowMapper.toContentValues(myPhone, device), 5);
                            // A failed insert returns -1 and is left out of the emitted devices
                            // instead of ending the stream.
                            if (result > 0L) {
                                emitter.onNext(device);
                            }
                        }

                        // Marked successful only after every insert; an exception before this
                        // point rolls back, and Observable.create passes the exception on as
                        // onError.
                        transaction.markSuccessful();
                        emitter.onComplete();
                    } finally {
                        transaction.end();
                    }

                }
            }
        });
    }

    @Override
    public Observable<String> deleteAll() {
        // Runs without a transaction and emits the fixed message without checking how many rows
        // were deleted.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String[] whereArgs = new String[0];
                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.delete("device_info", null, whereArgs);
                } else {
                    NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "device_info", null, whereArgs);
                }
                emitter.onNext("delete success.");
                emitter.onComplete();
            }
        });
    }


}
