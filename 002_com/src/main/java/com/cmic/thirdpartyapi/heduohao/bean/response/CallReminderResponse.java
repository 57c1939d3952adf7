/*
 * Serializable response bean with no fields, so toString always returns "CallReminderResponse{}".
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import java.io.Serializable;

public class CallReminderResponse  implements Serializable {

    @Override
    public String toString() {
        return "CallReminderResponse{" +
                '}';
    }
}
