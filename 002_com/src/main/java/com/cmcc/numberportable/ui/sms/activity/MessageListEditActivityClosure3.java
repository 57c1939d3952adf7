/*
 * Routes clicks from the message-list edit screen's buttons by view id to the activity, and
 * records an analytics event before several of the actions. Mark-as-read and delete act on the
 * activity's current selection. Delete asks for confirmation through two-button or one-button
 * dialogs, whose listeners return to this closure to reach the activity.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ToastUtil;

class MessageListEditActivityClosure3 implements View.OnClickListener {
    final MessageListEditActivity activity;

    MessageListEditActivityClosure3(MessageListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                // The event is recorded before edit mode is left, so it is logged even if
                // exitEditMode changes the screen.
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1230202");
                activity.exitEditMode();
                break;
            case R.id.title_bar_right:
                activity.finish();
                break;
            case R.id.sms_mark_as_read:
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1230204");
                // With at least one session selected, those sessions are marked read and the
                // search text is cleared.
                if (activity.selectionHelper.getSelected().size() > 0) {
                    MessageListEditActivity.markSessionsRead(activity, activity.selectionHelper.getSelected());
                    activity.searchInput.setText("");
                } else {
                    // When nothing is selected and the tag of selectAllView equals the string "0",
                    // edit mode is left first and the selection is then passed to
                    // markSessionsRead; otherwise a toast asks the user to select a session first.
                    if ("0".equals(activity.selectAllView.getTag())) {
                        activity.exitEditMode();
                        MessageListEditActivity.markSessionsRead(activity, activity.selectionHelper.getSelected());
                        // This break leaves the whole switch, so the toast below is skipped on
                        // that path.
                        break;
                    }
                    ToastUtil.showToastAtBottom(activity, "请先选择会话!");
                }
                break;
            case R.id.sms_delete://多选删除点击事件
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1230203");
                // The selection count is put into the prompt: with 3 sessions selected the dialog
                // asks to confirm deleting 3 sessions, and confirm and cancel go to
                // DeleteConfirmListener and CancelConfirmListener.
                if (activity.selectionHelper.getSelected().size() != 0) {
                    activity.dialogUtil.getDialog(activity, "删除会话", "确定要删除" + activity.selectionHelper.getSelected().size() + "个会话吗？", "确定", "取消", new DeleteConfirmListener(MessageListEditActivityClosure3.this),
                            new CancelConfirmListener(MessageListEditActivityClosure3.this));
                } else {
                    // With an empty selection, a one-button dialog tells the user to select first,
                    // and its button only closes the dialog.
                    activity.dialogUtil.getSingerButtonDialog(activity, "删除会话", "请先选择会话再删除","确定", button -> dismissEmptySelectionDialog(MessageListEditActivityClosure3.this, button));
                }
                break;
            case R.id.cancel_search:
                // Clearing the search text is the only action for the cancel-search button; it
                // records no analytics event.
                activity.searchInput.setText("");
                break;
        }
    }

    // Dismisses the dialog shown when nothing is selected for deletion
    static void dismissEmptySelectionDialog(MessageListEditActivityClosure3 closure, View view) {
        // The clicked view is ignored; only the activity's dialog is closed.
        closure.activity.dialogUtil.dismissDialog();
    }
}
