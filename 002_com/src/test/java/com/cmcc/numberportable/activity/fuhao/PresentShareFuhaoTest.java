package com.cmcc.numberportable.activity.fuhao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Presenting and sharing a pool number to a friend, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentShareFuhaoTest {

    /**
     * The first pool number for the tail in area "010", with 北京 as its city.
     */
    private static Intent intentFor(SignedInServer server, Class<?> screen, String tail) {
        String number = HeDuoHaoAndSalesFacade.create(server.context).getPoolNumbers(tail, "010")
                .blockingFirst().tailPool.poolNumber.get(0).number;
        Intent intent = new Intent(server.context, screen);
        intent.putExtra("EXTRA_FUHAO_NUMBER", number);
        intent.putExtra("EXTRA_FUHAO_CITY", "北京");
        return intent;
    }

    @Test
    public void presentsThePoolNumberToTheFriend() throws Exception {
        // The server state is shared across tests, so each test uses its own main and friend
        // numbers and its own tail.
        SignedInServer server = new SignedInServer("13800000135");
        Intent intent = intentFor(server, PresentFuHaoActivity.class, "1000");
        PresentFuHaoActivity activity = Robolectric.buildActivity(PresentFuHaoActivity.class, intent).setup().get();

        activity.mEtNumber.setText("13900000135");
        // The agreement box has to be ticked before confirm does anything.
        activity.mCheckBox.setChecked(true);
        activity.mTvConfirm.performClick();

        SignedInServer.await(activity::isFinishing);
        // The number now belongs to the friend, as the first of that user's vice numbers.
        assertEquals(intent.getStringExtra("EXTRA_FUHAO_NUMBER"), server.state.user("13900000135").vices.get(0).number);
        Intent result = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PresentResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void sharesThePoolNumberToTheFriend() throws Exception {
        SignedInServer server = new SignedInServer("13800000136");
        Intent intent = intentFor(server, ShareFuhaoActivity.class, "1037");
        ShareFuhaoActivity activity = Robolectric.buildActivity(ShareFuhaoActivity.class, intent).setup().get();

        activity.mEtNumber.setText("13900000136");
        activity.mCheckBox.setChecked(true);
        activity.mTvConfirm.performClick();

        SignedInServer.await(activity::isFinishing);
        assertEquals(intent.getStringExtra("EXTRA_FUHAO_NUMBER"), server.state.user("13900000136").vices.get(0).number);
        Intent result = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void noFriendNumberIsRefusedWithTheCodesMessage() throws Exception {
        SignedInServer server = new SignedInServer("13800000137");
        Intent intent = intentFor(server, ShareFuhaoActivity.class, "1074");
        ShareFuhaoActivity activity = Robolectric.buildActivity(ShareFuhaoActivity.class, intent).setup().get();

        // The box is ticked, so only the empty friend number is left to refuse.
        activity.mCheckBox.setChecked(true);
        activity.mTvConfirm.performClick();
        // lets the debounced click listeners take clicks again
        ShadowLooper.idleMainLooper();

        assertEquals("请输入对方的手机号码", ShadowToast.getTextOfLatestToast());
        // The pool number still has no owner, so nothing was sent.
        assertEquals(null, server.state.pool.get(intent.getStringExtra("EXTRA_FUHAO_NUMBER")).owner);
    }
}
