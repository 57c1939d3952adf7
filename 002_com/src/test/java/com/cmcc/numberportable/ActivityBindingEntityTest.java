package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The oldest generation's binding: opened from the vice-number type choice, it binds a number by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBindingEntityTest {

    /**
     * Stops the server after every test, so the next one starts a fresh one.
     */
    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void bindsANumberWithTheCodeSentForIt() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        final ServerState state = StartProgram.state();
        // Any number from the server's free pool, so the binding has one it can take.
        final String number = state.freePoolNumbers(null, null).get(0).number;

        ActivityNumberManagerSetFuHaoType choice = Robolectric.buildActivity(ActivityNumberManagerSetFuHaoType.class).setup().get();
        // This type choice must open the binding screen, which the next assertion checks.
        choice.findViewById(R.id.imageViewQueryInfo2).performClick();
        Intent started = shadowOf(choice).getNextStartedActivity();
        assertEquals(ActivityBindingEntity.class.getName(), started.getComponent().getClassName());

        ActivityBindingEntity activity = Robolectric.buildActivity(ActivityBindingEntity.class, started).setup().get();
        ((EditText) activity.findViewById(R.id.etNumber)).setText(number);
        activity.findViewById(R.id.security_code_btn).performClick();
        // The code goes to the main number, not to the number being bound.
        SignedInServer.await(() -> state.codeSentTo(StartProgram.MAIN) != null);
        SignedInServer.await(() -> !activity.findViewById(R.id.security_code_btn).isEnabled());

        ((EditText) activity.findViewById(R.id.security_number)).setText(state.codeSentTo(StartProgram.MAIN));
        activity.findViewById(R.id.btn_ok).performClick();
        SignedInServer.await(() -> state.user(StartProgram.MAIN).vice(number) != null);
        // Peeks first, so the awaited intent is still there for the assertion to take.
        SignedInServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(state.user(StartProgram.MAIN).vice(number));
    }
}
