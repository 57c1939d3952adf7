/*
 * Shows one image that starts applying for a vice number, once several checks pass. onCreate reads
 * the stored vice number list once and loads the image. The click checks that list against a limit
 * of three. onAddFuhaoClick and checkApplyConditions then require a main number, a valid-number
 * count below three and a network connection before ApplyFuHaoActivity opens. Each dialog is built
 * by a fresh DialogFactory kept in one field, which the button callbacks use to dismiss it.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.AlignTextView;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.misc.GlideRoundTransform;

import java.util.ArrayList;

public class AddFuhaoActivity extends BaseActivity {
    private DialogFactory dialogFactory;
    private TitleBar titleBar;
    private ImageView myNumberImage;
    private Context context;
    /**
     * Read only in onCreate, so numbers added or removed while this screen is open are not
     * reflected in the click checks.
     */
    private ArrayList<ViceNumberInfo> viceNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.hdh_activity_add_fuhao);
        initTitleBar();
        // Must follow initTitleBar, which finds the myNumberImage view that the image is loaded
        // into.
        initData();
        setListeners();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.changeTitle(getString(R.string.title_add_vice));
        myNumberImage = (ImageView) this.findViewById(R.id.my_number_above);
    }

    private void initData() {
        dialogFactory = new DialogFactory();
        // -2 reads the vice numbers of every business status.
        viceNumbers = ViceNumberProvider.getViceNumbers(context, -2);
        Glide.with(context).load(Integer.valueOf(R.drawable.hdh_apply_vice))
                .transform(new GlideRoundTransform(context, 3)).into(myNumberImage);
    }

    private void setListeners() {
        myNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An event code is reported first, chosen by login state and by whether any vice
                // numbers are stored. This happens before the limit check, so blocked clicks are
                // reported too.
                if (TextUtils.isEmpty(SettingUtil.getMainNumber(context))) {
                    BuriedPoint.getInstance().onEventForAnalyze(context, "1333419");
                } else {
                    if (viceNumbers.size() > 0) {
                        BuriedPoint.getInstance().onEventForAnalyze(context, "1333417");
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(context, "1333418");
                    }
                }
                // Three or more stored numbers show the limit dialog and stop here. A list of two,
                // for example, goes on to onAddFuhaoClick.
                if (viceNumbers != null && viceNumbers.size() >= 3) {
                    dialogFactory = new DialogFactory();
                    AlignTextView textView = (AlignTextView) dialogFactory.getSingerButtonDialog(context, "提示", context.getString(R.string.maximum_number_of_fu_hao), "我知道了"
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialogFactory != null) {
                                        dialogFactory.dismissDialog();
                                    }
                                }
                            }).findViewById(R.id.textViewMsg);
                    // The message view is looked up in what getSingerButtonDialog returns, and its
                    // text is centred.
                    textView.setAlign(AlignTextView.Align.ALIGN_CENTER);
                } else {
                    onAddFuhaoClick();
                }
            }
        });
    }

    private void onAddFuhaoClick() {
        BuriedPoint.getInstance().onEventForAnalyze(context, "1200408");
        // An empty main number sends the user to the login screen instead.
        if (TextUtils.isEmpty(SettingUtil.getMainNumber(context))) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            checkApplyConditions();
        }
    }


    /**
     * 检查申请副号条件
     */
    private void checkApplyConditions() {
        // This second limit check uses the valid-number count from ViceNumberProvider rather than
        // the list size, and the two can differ. When it blocks, dismissing the dialog also closes
        // this screen.
        int viceNumberCount = ViceNumberProvider.getValidViceNumberCount(context);
        if (viceNumberCount >= 3) {
            dialogFactory = new DialogFactory();
            dialogFactory.getSingerButtonDialog(context, "提示", context.getResources().
                            getString(R.string.choosenumber_notice_FULL_TEXT), "我知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (dialogFactory != null) {
                                dialogFactory.dismissDialog();
                            }
                            finish();
                        }
                    }
            );
        } else {
            // Without a network, a two-button dialog offers to open network settings or simply
            // dismiss; nothing else happens.
            if (!(NetUtil.checkNetStatus(context))) {
                dialogFactory = new DialogFactory();
                dialogFactory.getTwoButtonDialog(context, getResources().getString(
                        R.string.net_title), getResources().getString(R.string.net_content),
                        getResources().getString(R.string.net_set), getResources().
                                getString(R.string.net_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialogFactory.dismissDialog();
                                NetUtil.goToNetSetting(context);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialogFactory.dismissDialog();
                            }
                        });
            } else {
                String mainNumber = SettingUtil.getMainNumber(context);
                // The main number is read again here, and null or empty still sends the user to
                // login.
                if (mainNumber == null || mainNumber.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    goToApplyPage(viceNumberCount);
                }
            }
        }
    }

    private void goToApplyPage(int viceNumberCount) {
        // The reported code differs for a count below 1 and for later vice numbers. This screen
        // then finishes, so Back from the apply page does not return to it.
        if (viceNumberCount < 1) {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1220462");
        } else {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1220408");
        }
        startActivity(new Intent(context, ApplyFuHaoActivity.class));
        finish();
    }
}
