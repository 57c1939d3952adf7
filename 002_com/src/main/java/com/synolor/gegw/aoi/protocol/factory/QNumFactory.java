/*
 * Builds a QNUM query that carries an AOI-Gateway id, an lid and the next shared MSEQ from
 * BaseFactory.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.QNUM;

public class QNumFactory extends BaseFactory{

    /**
     * @param aoiId AOI-Gateway 标识
     * @param lid
     * @return
     */
    public static QNUM getQNUM(String aoiId,String lid) {
        QNUM qnum = new QNUM();
        qnum.setMSEQ(getM_SEQ());
        qnum.setAoiId(aoiId);
        qnum.setLid(lid);
        return qnum;
    }

}
