package com.cmcc.numberportable.activity.fuhao;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.adapter.CancelFuhaoAdapter;
import com.cmcc.numberportable.bean.CancelViceItemBean;
import com.cmcc.numberportable.bean.GroupBean;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * 退订副号：列出副号及其联系人、信息、通话的数量，确认后退订
 */
public class CancelFuhaoActivity extends BaseActivity {
    private static final String AGREEMENT_URL = "https://service.example/law/default-android.jsp";

    @BindView(R.id.rv_fuhao)
    RecyclerView mRvFuhao;

    private CancelFuhaoAdapter mAdapter;
    private final DialogFactory mDialogFactory = new DialogFactory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_fuhao);
        ButterKnife.bind(this);
        mAdapter = new CancelFuhaoAdapter(this);
        mAdapter.setOnCancelClickListener(this::showCancelDialog);
        mRvFuhao.setLayoutManager(new LinearLayoutManager(this));
        mRvFuhao.setAdapter(mAdapter);
        List<CancelViceItemBean> items = new ArrayList<>();
        // 第一项是主号
        List<ViceNumberInfo> infos = ViceNumberDao.getAllViceNumbers(this, false, false);
        // The first entry is skipped. The list must hold at least one entry, because subList(1, 0)
        // throws on an empty list.
        for (ViceNumberInfo info : infos.subList(1, infos.size())) {
            // CallingID must be a decimal integer, or parseInt throws and the screen fails to
            // open.
            items.add(new CancelViceItemBean(Integer.parseInt(info.CallingID), info.Number, 1, 0, 0, 0, false, false));
        }
        mAdapter.setItems(items);
        // Counting runs only through the permission dispatcher. Until access is granted, every
        // item keeps the counts set above.
        CancelFuhaoActivityPermissionsDispatcher.queryCountWithPermissionCheck(this);
    }

    // 统计每个副号的联系人、信息和通话记录
    void queryCount() {
        // A null result leaves every contact count at its initial value.
        List<GroupBean> groups = new ContactInfoProvider().queryAllGroups(this);
        for (CancelViceItemBean item : mAdapter.getItems()) {
            // The sequence is turned back into text so it can be compared with group ids and used
            // in the LIKE prefix.
            String callingId = String.valueOf(item.getSequence());
            if (groups != null) {
                for (GroupBean group : groups) {
                    if (callingId.equals(group.getGroupId())) {
                        // If several groups share the id, the last one wins. The group count must
                        // parse as an integer.
                        item.setContactCount(Integer.parseInt(group.getGroupCount()));
                    }
                }
            }
            item.setcallCount(count(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, callingId));
            item.setSmsCount(count(Uri.parse("content://sms/"), "address", callingId));
        }
        mAdapter.notifyDataSetChanged();
    }

    // 副号的记录以 12583+副号序号 为前缀
    private int count(Uri uri, String column, String callingId) {
        int count = 0;
        // Only row counts are needed, so only _id is read. For callingId "2" the pattern is
        // "125832%".
        try (Cursor cursor = getContentResolver().query(uri, new String[]{"_id"}, column + " like ?",
                new String[]{"12583" + callingId + "%"}, null)) {
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return count;
    }

    void onShowRationale(final PermissionRequest request) {
        mDialogFactory.getTwoButtonDialog(this, "提示", "统计副号的联系人、信息和通话记录需要读取权限", "确定", "取消", v -> {
            mDialogFactory.dismissDialog();
            request.proceed();
        }, v -> {
            mDialogFactory.dismissDialog();
            request.cancel();
        });
    }

    void onPermissionDenied() {
        ToastUtils.showShort(this, "未获得权限，无法统计副号数据");
    }

    void onNeverAskAgain() {
        ToastUtils.showShort(this, "请在系统设置中允许读取联系人、信息和通话记录");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run queryCount or the rationale and denial
        // callbacks.
        CancelFuhaoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void showCancelDialog(final CancelViceItemBean item) {
        mDialogFactory.getCancelFuhaoDialog(this, "退订副号", "确定退订副号" + item.getNumber() + "？",
                "退订后副号将不能再拨打和接听电话、收发信息，本机保存的联系人、信息和通话记录不会删除。", v -> {
                    // The dialog is closed before the request starts, so the loading UI is not
                    // hidden behind it.
                    mDialogFactory.dismissDialog();
                    cancel(item);
                }, v -> openWeb(AGREEMENT_URL, getString(R.string.service_agreement)));
    }

    private void cancel(final CancelViceItemBean item) {
        HeDuoHaoAndSalesFacade.create(this).getDetail(item.getNumber())
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        ToastUtils.showShort(CancelFuhaoActivity.this, "退订成功");
                        RxBus.getDefault().post(new TagEvent("ORDER_FUHAO_SUCCESS_EVENT"));
                        // The same item instance is removed from the list. The screen closes once
                        // no numbers are left.
                        mAdapter.getItems().remove(item);
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getItems().isEmpty()) {
                            finish();
                        }
                    }
                });
    }

    private void openWeb(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("share", false);
        startActivity(intent);
    }

    @OnClick(R.id.tv_about)
    void clickAbout() {
        openWeb(AGREEMENT_URL, "关于退订");
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
