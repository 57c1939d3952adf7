package com.cmcc.numberportable.activity.fuhao;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reserving and cancelling a vice number, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReserveCancelFuhaoTest {

    @Test
    public void reservesTheNumberOnceTheAgreementIsAccepted() throws Exception {
        SignedInServer server = new SignedInServer("13800000133");
        ViceNumberInfo info = server.orderViceNumber("1296");
        Intent intent = new Intent(server.context, ReserveFuhaoActivity.class);
        intent.putExtra("EXTRA_FUHAO_NUMBER", info.Number);
        ReserveFuhaoActivity activity = Robolectric.buildActivity(ReserveFuhaoActivity.class, intent).setup().get();

        // Apply does nothing until the agreement is accepted.
        activity.mCheckBox.setChecked(true);
        activity.mTvApply.performClick();

        SignedInServer.await(activity::isFinishing);
        // "100000" is the tariff that orderViceNumber submitted the number with.
        assertEquals("100000", server.vice(info.Number).reservedTariffId);
    }

    @Test
    public void cancelsTheNumberPickedInTheList() throws Exception {
        SignedInServer server = new SignedInServer("13800000134");
        ViceNumberInfo info = server.orderViceNumber("1333");
        // The cancel list reads the local vice numbers, so the ordered one is saved there to show
        // in row 0.
        ViceNumberDao.syncViceNumbers(server.context, new ArrayList<>(Collections.singletonList(info)));
        CancelFuhaoActivity activity = Robolectric.buildActivity(CancelFuhaoActivity.class).setup().get();

        // Row 0 exists only because setup() has already laid out the list.
        activity.mRvFuhao.getChildAt(0).findViewById(R.id.tv_cancel_fuhao).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.check_box)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();

        // First the server records the cancel as "3", and only then does the screen finish.
        SignedInServer.await(() -> "3".equals(server.vice(info.Number).business));
        SignedInServer.await(activity::isFinishing);
    }
}
