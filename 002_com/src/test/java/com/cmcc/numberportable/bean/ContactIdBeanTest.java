package com.cmcc.numberportable.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ContactIdBeanTest {

    @Test
    public void aBeanReadBackKeepsItsContactId() throws Exception {
        BirthdayBean birthday = new BirthdayBean();
        birthday.contactId = "42";
        birthday.birthday = "1990-05-01";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(birthday);
        out.close();
        BirthdayBean read = (BirthdayBean) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("42", read.contactId);
    }
}
