package com.cmcc.numberportable.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cmcc.numberportable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorContactUtilTest {
    @Test
    public void aListOfOneRowIsOneRowHigh() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("张三")));
        list.setDividerHeight(1);
        EditorContactUtil.listViewAutoHeight(list);
        assertEquals((int) context.getResources().getDimension(R.dimen.item_list_H), list.getLayoutParams().height);
    }
}
