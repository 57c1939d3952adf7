package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Contact groups: the phone's contact is added to vice number 1's group, then removed from it. */
@RunWith(RobolectricTestRunner.class)
public class FuHaoContactList1ActivityTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void addsAndRemovesAGroupMember() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();

        // The ungrouped contacts: check the contact, "添加到" vice number 1.
        FuHaoContactList1Activity ungrouped = open("-1");
        check(ungrouped, StartProgram.CONTACT_NAME);
        ungrouped.findViewById(R.id.add_group_menber_btn).performClick();
        ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewOption);
        int vice1 = 0;
        while (!"1".equals(((Map<?, ?>) groups.getAdapter().getItem(vice1)).get("callingid"))) {
            vice1++;
        }
        groups.getAdapter().getView(vice1, null, groups).findViewById(R.id.imageViewCheck).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        SignedInServer.await(() -> members("1") == 1);

        // Vice number 1's group lists the contact; remove it from there.
        FuHaoContactList1Activity group = open("1");
        check(group, StartProgram.CONTACT_NAME);
        group.findViewById(R.id.add_group_menber_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        SignedInServer.await(() -> members("1") == 0);
        assertEquals(View.VISIBLE, open("1").findViewById(R.id.relative_no_contact).getVisibility());
    }

    @Test
    public void listsEachStrangerOfTheGroup() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        // two numbers that are no contact, put in vice number 1's group as the app stores them
        for (String number : new String[] {"13912345601", "13912345602"}) {
            FuHaoBean stranger = new FuHaoBean();
            stranger.setCallingId("1");
            stranger.setContactNumber(number);
            stranger.setContactName(number);
            stranger.setContactId("-1");
            new FuHaoDBContentResolver(RuntimeEnvironment.getApplication()).insert(stranger);
        }

        FuHaoContactList1Activity group = open("1");
        check(group, "13912345601");
        check(group, "13912345602");
    }

    private static FuHaoContactList1Activity open(String callingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuHaoContactList1Activity.class);
        intent.putExtra("fuhaoCallingId", callingId);
        FuHaoContactList1Activity activity = Robolectric.buildActivity(FuHaoContactList1Activity.class, intent).setup().get();
        StartProgram.settle();
        return activity;
    }

    /** Ticks the row of the named contact. */
    private static void check(FuHaoContactList1Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.contactlist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View box = row.findViewById(R.id.item_checkbox);
            if (box != null && box.getTag() != null && box.getTag().toString().contains("," + name + ",")) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed: " + StartProgram.shownTexts(list));
    }

    private static int members(String callingId) {
        return new FuHaoDBContentResolver(RuntimeEnvironment.getApplication()).queryFuHaoByCallingId(callingId).size();
    }
}
