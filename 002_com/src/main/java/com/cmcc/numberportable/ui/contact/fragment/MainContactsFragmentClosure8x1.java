/*
 * A click listener that opens MessageOrDeleteActivity from the fragment that its parent closure
 * holds. It passes a group id of "-2" and an "even" value of "edit_add2Vice", and asks for a
 * result under request code 11.
 */
package com.cmcc.numberportable.ui.contact.fragment;

import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.ui.contact.activity.MessageOrDeleteActivity;

class MainContactsFragmentClosure8x1 implements View.OnClickListener {
    final MainContactsFragmentClosure8 parent;

      MainContactsFragmentClosure8x1(MainContactsFragmentClosure8 parent) {
         this.parent = parent;
      }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.parent.fragment.context, MessageOrDeleteActivity.class);
      intent.putExtra("groupId", "-2");
      intent.putExtra("even", "edit_add2Vice");
      this.parent.fragment.startActivityForResult(intent, 11);
   }
}
