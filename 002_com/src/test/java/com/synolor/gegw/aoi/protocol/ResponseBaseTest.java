package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

import org.junit.Test;

public class ResponseBaseTest {

    @Test(expected = AOIProtocolException.class)
    public void responseWithoutAddressesIsRefusedAsProtocolError() throws Exception {
        ResponseMessage rsp = new ResponseMessage();
        rsp.setMSEQ(7);
        new IrspMessage(rsp).toBytes();
    }
}
