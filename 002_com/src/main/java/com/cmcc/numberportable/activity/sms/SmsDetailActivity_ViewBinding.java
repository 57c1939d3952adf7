/*
 * Binds the SMS detail screen's views, click handlers and string resources onto a
 * SmsDetailActivity, and later detaches them. The constructor finds each view by id under a root
 * view and writes it into the activity's fields. It then attaches debouncing click listeners that
 * call the activity's click methods and reads nine strings from resources. The six clickable views
 * are also kept in this object's own fields so unbind can remove their listeners. unbind may run
 * only once; after it, the activity's view fields are null.
 */
package com.cmcc.numberportable.activity.sms;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class SmsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how a second unbind is
   * detected.
   */
  private SmsDetailActivity target;

  /**
   * These six view fields keep each clicked view only so unbind can clear its listener. The more,
   * detail and send views are the same objects also stored in the activity's fields.
   */
  private View ivMoreView;

  private View ivDetailView;

  private View ivSendView;

  private View ivBackView;

  private View tvSettingView;

  private View ivSwitchView;

  @UiThread
  public SmsDetailActivity_ViewBinding(SmsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsDetailActivity_ViewBinding(final SmsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    // A view that is both a field and a click target is found once and cast for the field. The
    // uncast view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'clickMore'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    ivMoreView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls clickMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_detail, "field 'mIvDetail' and method 'clickDetail'");
    target.mIvDetail = Utils.castView(view, R.id.iv_detail, "field 'mIvDetail'", ImageView.class);
    ivDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail();
      }
    });
    target.mRvSms = Utils.findRequiredViewAsType(source, R.id.rv_sms, "field 'mRvSms'", RecyclerView.class);
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mTvNoSms = Utils.findRequiredViewAsType(source, R.id.tv_no_sms, "field 'mTvNoSms'", TextView.class);
    target.mLlPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'mLlPermission'", LinearLayout.class);
    target.mTvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'mTvNoPermission'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'mIvSend' and method 'clickSend'");
    target.mIvSend = Utils.castView(view, R.id.iv_send, "field 'mIvSend'", ImageView.class);
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSend();
      }
    });
    // Back, setting and switch get only a listener. The activity has no field for them, so these
    // local fields are their only references here.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'clickSwitch'");
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSwitch();
      }
    });

    // Strings are read through the root view's context, so they reflect its configuration at bind
    // time. They are not refreshed afterwards.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStrHint = res.getString(R.string.hint);
    target.mStrCancel = res.getString(R.string.cancel);
    target.mStrConfirm = res.getString(R.string.confirm);
    target.mStrSetting = res.getString(R.string.setting);
    target.mStrGiveUp = res.getString(R.string.give_up_edit);
    target.mStrDeleteSmsHint = res.getString(R.string.delete_sms_hint);
    target.mStrSaveDraftHint = res.getString(R.string.save_draft_hint);
    target.mStrSendSmsHint = res.getString(R.string.send_sms_hint);
    target.mStrFuhaoIsOff = res.getString(R.string.fuhao_is_off);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before any field is touched, so a second call throws
    // IllegalStateException instead of running against a null activity.
    SmsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the string fields set in the constructor keep their values.
    target.mTitleBar = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mIvMore = null;
    target.mIvDetail = null;
    target.mRvSms = null;
    target.mLlLoading = null;
    target.mTvNoSms = null;
    target.mLlPermission = null;
    target.mTvNoPermission = null;
    target.mEtContent = null;
    target.mIvSend = null;

    // Removing each listener stops a click that comes after unbind from calling into an activity
    // whose view fields are now null.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivDetailView.setOnClickListener(null);
    ivDetailView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
  }
}
