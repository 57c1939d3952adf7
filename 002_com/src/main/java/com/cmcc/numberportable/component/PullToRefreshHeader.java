/*
 * A header for a PtrFrameLayout pull-to-refresh container that shows a progress image and a tip
 * text. It inflates its own layout and then reacts to the container's callbacks. While the pull
 * position crosses the refresh offset, it switches between the pull prompt and the release prompt.
 * When refresh begins it shows the loading text, and on completion it shows the done text and
 * hides the progress image. The reset and prepare callbacks do nothing.
 */
package com.cmcc.numberportable.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullToRefreshHeader extends FrameLayout implements PtrUIHandler {

  ImageView progressView;
  TextView tipsView;

  public PullToRefreshHeader(@NonNull Context context) {
    this(context, null, 0);
  }

  public PullToRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PullToRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(21)
  public PullToRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated with attachToRoot false and then added, so the layout root keeps its own layout
    // params inside this FrameLayout.
    View view = inflater.inflate(R.layout.header_pull_to_refresh, this, false);
    addView(view);
    // Both ids must exist in the header layout; otherwise these fields stay null and the later
    // callbacks throw.
    progressView = (ImageView) view.findViewById(R.id.progress);
    tipsView = (TextView) view.findViewById(R.id.tips);
  }

  @Override
  public void onUIReset(PtrFrameLayout frame) {

  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout frame) {

  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout frame) {
    // The progress image is shown again because completion hides it.
    progressView.setVisibility(VISIBLE);
    tipsView.setText("正在加载");
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout frame) {
    tipsView.setText("加载完成");
    progressView.setVisibility(GONE);
  }

  @Override
  public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    // Compares the current pull position with the container's refresh threshold. Below it shows
    // the pull prompt, above it shows the release prompt, and exactly at the threshold nothing
    // changes.
    int offset = frame.getOffsetToRefresh();
    int currentPos = ptrIndicator.getCurrentPosY();
    int lastPos = ptrIndicator.getLastPosY();
    if (currentPos < offset) {
      // Below the threshold, the prompt updates only when status equals 2.
      if (status != 2) return;
      progressView.setVisibility(View.VISIBLE);
      tipsView.setText("下拉加载");
    } else if (currentPos > offset) {
      // Above the threshold, the prompt updates only while the finger is still down and status
      // equals 2.
      if (!isUnderTouch || status != 2) return;
      progressView.setVisibility(View.VISIBLE);
      tipsView.setText("释放加载");
    }
  }
}
