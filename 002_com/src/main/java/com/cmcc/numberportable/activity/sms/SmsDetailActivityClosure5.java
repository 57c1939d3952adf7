/*
 * When the Long stream it subscribes to completes, it builds an options popup and shows it below
 * the activity's title bar. The popup offers two actions for the conversation's first number:
 * create a new contact, or add the number to an existing one. Each row starts the matching
 * contacts screen and then dismisses the popup; a tap on the content view itself also dismisses
 * it.
 */
package com.cmcc.numberportable.activity.sms;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.contacts.NewOrEditContactsActivity;
import com.cmcc.numberportable.activity.contacts.SelectContactsActivity;
import com.cmcc.numberportable.adapter.PopupWindowAdapter;
import com.cmcc.numberportable.component.OptionPopupWindow;
import com.cmcc.numberportable.observer2.EmptySubscriber;

import java.util.ArrayList;
import java.util.List;

class SmsDetailActivityClosure5 extends EmptySubscriber<Long> {
    private final SmsDetailActivity activity;

    SmsDetailActivityClosure5(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        OptionPopupWindow popupWindow = new OptionPopupWindow(activity);
        View contentView = View.inflate(activity, R.layout.layout_popup_window, null);
        contentView.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setContentView(contentView);
        ListView lvOption = (ListView) contentView.findViewById(R.id.lv_option);
        // The order of these rows fixes the positions matched in the click switch below.
        final List<String> list = new ArrayList<>();
        list.add(activity.getString(R.string.new_contacts));
        list.add(activity.getString(R.string.add_to_exist_contacts));
        PopupWindowAdapter adapter = new PopupWindowAdapter(activity, list);
        lvOption.setAdapter(adapter);
        lvOption.setOnItemClickListener((adapterView, view, position, id) -> {
            Intent intent;
            switch (position) {
                case 0:
                    intent = new Intent(activity.getApplicationContext(), NewOrEditContactsActivity.class);
                    // Only the conversation's first number is used, so the conversation must hold
                    // at least one number, or get(0) throws.
                    intent.putExtra("EXTRA_NUMBER_TO_ADD", activity.mConversation.getNumbers().get(0));
                    activity.startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(activity.getApplicationContext(), SelectContactsActivity.class);
                    // Mode 3 with EXTRA_NUMBER_TO_ADD matches the extras sent for the same choice
                    // from the number menu in SmsDetailActivityClosure3.
                    intent.putExtra("EXTRA_MODE", 3);
                    intent.putExtra("EXTRA_NUMBER_TO_ADD", activity.mConversation.getNumbers().get(0));
                    activity.startActivity(intent);
                    break;
                default:
                    break;
            }
            // The popup closes after every row, including positions with no action.
            popupWindow.dismiss();
        });
        popupWindow.showAsDropDown(activity.mTitleBar);
    }
}
