package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.BlackNumberAdapter;
import com.cmcc.numberportable.database.InterceptProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddWhiteOrBlackNumberTest {

    @Test
    public void aNumberAddedToTheBlackListIsListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddWhiteOrBlackNumber.class)
                .putExtra("number_type", 2);
        ActivityAddWhiteOrBlackNumber activity = Robolectric.buildActivity(ActivityAddWhiteOrBlackNumber.class, intent)
                .setup().get();
        ((EditText) activity.findViewById(R.id.editViceName)).setText("13912345678");
        activity.findViewById(R.id.add).performClick();
        // The screen finishing is the sign that the add went through, so the provider is queried
        // only after it.
        assertTrue(activity.isFinishing());

        InterceptProvider provider = new InterceptProvider(activity);
        BlackNumberAdapter adapter = new BlackNumberAdapter(provider, provider.queryAllNumberListByType(2), activity);
        // Exactly one row: the number typed above.
        assertEquals(1, adapter.getCount());
        TextView name = (TextView) adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.tv_msg_sender);
        assertEquals("13912345678", name.getText().toString());
        assertEquals(0, provider.queryAllNumberListByType(1).size());
    }
}
