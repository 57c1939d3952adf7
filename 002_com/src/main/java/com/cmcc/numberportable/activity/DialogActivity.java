/*
 * Shows a modal dialog offering one feature, with a confirm button, a cancel button and a
 * checkbox. Confirm opens MainActivity with the extra "ToMainFuhaoFragment", sends a "com.dialog"
 * broadcast and closes this activity with a slide animation. Cancel only dismisses the dialog and
 * finishes. Each checkbox change is stored through GuideProvider, and the analytics session is
 * reported in onResume and onPause.
 */
package com.cmcc.numberportable.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.provider.GuideProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 副号服务开关dialog
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declared final so the anonymous listeners can capture it; both buttons dismiss through
        // the same factory instance that built the dialog.
        final DialogFactory factory = new DialogFactory();

        View.OnClickListener clickListenerConfirm = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                factory.dismissDialog();
                Intent intent = new Intent(DialogActivity.this, MainActivity.class);
                intent.putExtra("ToMainFuhaoFragment", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 把mainactivity上层的stack都抹去
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// mainactivity已在栈顶时复用
                DialogActivity.this.startActivity(intent);
                // Sent after MainActivity is started, so any receiver registered for the
                // "com.dialog" action is told that the user accepted.
                Intent dialogIntent = new Intent("com.dialog");
                sendBroadcast(dialogIntent);
                finish();
                // Called right after finish() so that this close uses the given slide animations
                // instead of the default transition.
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        };
        View.OnClickListener clickListenerCancel = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                factory.dismissDialog();
                finish();
            }
        };

        CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The choice is written on every toggle, so the stored value follows the last
                // checkbox state whichever button is then pressed.
                GuideProvider.saveHasSetOffOn(DialogActivity.this, isChecked);
            }
        };

        Dialog dialog = factory.getDialog(this,"试试副号开关机","不想收到副号骚扰电话？试试副号\"拒绝来电\"。电话打不通，您还可以正常打出电话，神奇吧！",false,"不再显示","去试试","没兴趣",clickListenerConfirm,clickListenerCancel,imgSetSelectCheckedChangeListener);

        // An outside touch does not close the dialog, so the listeners above stay the way it is
        // closed.
        dialog.setCanceledOnTouchOutside(false);

        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        // Back finishes the activity directly and reports the key as handled, so the default back
        // handling in super is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            finish();
            handled = true;

        }else{

            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }



}
