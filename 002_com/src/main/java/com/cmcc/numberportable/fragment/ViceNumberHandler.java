/*
 * Finishes a vice-number load. Each message reads the stored vice numbers for a weakly held
 * context, reacts to the message code with a dialog, a toast or a cleanup, then emits the list and
 * completes the emitter. Codes 7, 1, 3 and 4 have their own branches, and any other code only
 * emits. The code-7 dialog's listeners read back dialogFactory to dismiss it.
 */
package com.cmcc.numberportable.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ViceNumberHandler extends Handler {
    public boolean showSuccessToast;
    /**
     * The context is held weakly so a pending message does not keep it alive. Once it is cleared,
     * handleMessage returns early and this message emits nothing.
     */
    private WeakReference<Context> contextRef;
    private io.reactivex.ObservableEmitter<List<ViceNumberInfo>> observer;
    DialogFactory dialogFactory;

    public ViceNumberHandler(Context context, io.reactivex.ObservableEmitter<List<ViceNumberInfo>> observer, boolean show) {
        super();
        this.contextRef = new WeakReference<>(context);
        this.observer = observer;
        showSuccessToast = show;
        dialogFactory = new DialogFactory();
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        List<ViceNumberInfo> infoList = storedViceNumbers(context);

        switch (msg.what) {
            case 7: {
                dialogFactory = new DialogFactory();
                dialogFactory.getTwoButtonDialog(context, "请先验证手机号码",
                        "请先验证您的手机号码，才能获取您的副号信息", "去验证", "取消",
                        LoginClickListener.create(this, context),
                        CancelVerifyClickListener.create(this));
            }
            break;
            case 1: {
                // showSuccessToast holds the constructor's show flag; when it is false the update
                // stays silent but still emits.
                if (showSuccessToast) {
                    ToastUtils.showShort(context, "副号更新成功");
                }
            }
            break;
            case 3: {
                ToastUtils.showShort(context, "您的副号信息已经是最新的了");
            }
            break;

            // Entries whose bussinessStatus is "2" are marked failed, invalid entries are deleted,
            // and the list is re-read so the emitter gets the cleaned store.
            case 4: {
                for (ViceNumberInfo info : infoList) {
                    if ("2".equals(info.bussinessStatus)) {
                        ViceNumberDao.markViceNumberFailed(context, info.Number);
                    }
                }
                ViceNumberDao.deleteInvalidViceNumbers(context);
                infoList = storedViceNumbers(context);
            }
        }
        // The update's result ends the presenter's load: the stored numbers go to its emitter.
        observer.onNext(infoList);
        observer.onComplete();
    }

    /**
     * The stored vice numbers; a null result becomes an empty list so the loop in case 4 needs no
     * null check.
     */
    private static List<ViceNumberInfo> storedViceNumbers(Context context) {
        List<ViceNumberInfo> infoList = ViceNumberDao.getViceNumbersByStatus(context, -2, true);
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
    }
}
