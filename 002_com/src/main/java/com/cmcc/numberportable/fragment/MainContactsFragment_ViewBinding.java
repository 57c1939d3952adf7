/*
 * Binds the views of a contacts screen layout into fields of a MainContactsFragment and routes
 * their clicks to the fragment's handler methods, then undoes both in unbind. The constructor
 * looks up each view by id under the given root view, casts it to the field's type and stores it
 * on the fragment. For each clickable view it also keeps its own reference, so the listener can be
 * removed later. unbind is meant to run once after construction; the cleared target makes a second
 * call throw.
 */
package com.cmcc.numberportable.fragment;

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
import com.cmcc.numberportable.component.LetterBar;

public class MainContactsFragment_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already released.
   */
  private MainContactsFragment target;

  /**
   * Kept only to detach click listeners in unbind, independent of the fragment's fields, which
   * unbind clears first.
   */
  private View titleBarView;
  private View backView;
  private View addView;
  private View moreView;
  private View cancelSearchView;
  private View searchShadowView;
  private View settingView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws
   * IllegalStateException, and the quoted description string names the field or method in that
   * message.
   */
  @UiThread
  public MainContactsFragment_ViewBinding(final MainContactsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar' and method 'clickTitleBar'");
    target.mTitleBar = Utils.castView(view, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
    titleBarView = view;
    // The debouncing listener drops a click that arrives while a previous debounced click is still
    // pending, so quick double taps reach clickTitleBar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitleBar();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'clickBack'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'clickAdd'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'clickMore'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMore();
      }
    });
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "field 'mTvCancelSearch' and method 'clickCancelSearch'");
    target.mTvCancelSearch = Utils.castView(view, R.id.tv_cancel_search, "field 'mTvCancelSearch'", TextView.class);
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelSearch();
      }
    });
    // The shadow and the cancel button both call clickCancelSearch, so tapping outside the search
    // box cancels the search the same way the cancel text does.
    view = Utils.findRequiredView(source, R.id.search_shadow, "field 'mSearchShadow' and method 'clickCancelSearch'");
    // The field is a plain View, so no cast is needed here, unlike the typed lookups above.
    target.mSearchShadow = view;
    searchShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelSearch();
      }
    });
    target.mRvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'mRvContacts'", RecyclerView.class);
    target.mTvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", LetterBar.class);
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mTvNoContacts = Utils.findRequiredViewAsType(source, R.id.tv_no_contacts, "field 'mTvNoContacts'", TextView.class);
    target.mLlPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'mLlPermission'", LinearLayout.class);
    target.mTvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'mTvNoPermission'", TextView.class);
    // Bound for its click only: there is no fragment field for this view, so settingView is the
    // sole reference to it that unbind can use.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
  }

  /**
   * Releases the fragment's view references and click listeners so the fragment no longer points
   * at a layout it may have discarded.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainContactsFragment target = this.target;
    // A second unbind, or one after construction failed to set target, fails fast instead of
    // touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, the binding counts as
    // released.
    this.target = null;

    target.mTitleBar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvAdd = null;
    target.mIvMore = null;
    target.mLlSearch = null;
    target.mEtSearch = null;
    target.mTvCancelSearch = null;
    target.mSearchShadow = null;
    target.mRvContacts = null;
    target.mTvLetter = null;
    target.mLetterBar = null;
    target.mLlLoading = null;
    target.mTvNoContacts = null;
    target.mLlPermission = null;
    target.mTvNoPermission = null;

    // Each listener is set to null before its reference is dropped, because the view may outlive
    // this binding and would otherwise still call into the fragment through target.
    titleBarView.setOnClickListener(null);
    titleBarView = null;
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    searchShadowView.setOnClickListener(null);
    searchShadowView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
