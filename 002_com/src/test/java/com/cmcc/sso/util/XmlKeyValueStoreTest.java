package com.cmcc.sso.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class XmlKeyValueStoreTest {

    private String configPath() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.xml").getPath();
    }

    @Test
    public void putAllWritesNewValuesOfExistingKeys() {
        String path = configPath();
        XmlKeyValueStore.putValue(path, "sqn", "1");
        XmlKeyValueStore.putAll(path, Collections.singletonMap("sqn", "2"));
        assertEquals("2", XmlKeyValueStore.getValue(path, "sqn"));
    }

    @Test
    public void nullValueLeavesStoredValuesInPlace() {
        String path = configPath();
        XmlKeyValueStore.putValue(path, "btid", "B-1");
        assertFalse(XmlKeyValueStore.putValue(path, "passid_13800000001", null));
        assertEquals("B-1", XmlKeyValueStore.getValue(path, "btid"));
    }
}
