package com.cmic.thirdpartyapi.heduohao.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

public class PoolNumberInfoTest {
    @Test
    public void aLocationWithItsNumbersSurvivesSerialization() throws Exception {
        PoolNumberItem item = new PoolNumberItem();
        item.setNumber("14405711000");
        PoolNumberInfo info = new PoolNumberInfo();
        info.setLocationName("杭州");
        info.setPoolNumber(Collections.singletonList(item));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(info);
        PoolNumberInfo back = (PoolNumberInfo) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("14405711000", back.getPoolNumber().get(0).getNumber());
    }
}
