package com.cmcc.aoe.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AoeStateMachineTest {

    @Test
    public void observerGetsQuickStateChangesInOrder() throws Exception {
        AoeStateMachine machine = new AoeStateMachine();
        List<AoiState> seen = Collections.synchronizedList(new ArrayList<AoiState>());
        CountDownLatch delivered = new CountDownLatch(2);
        machine.addObserver(state -> {
            if (state.getServiceState() == AoiState.AOE_SERVICE_RUNNED) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            seen.add(state.getServiceState());
            delivered.countDown();
        });

        machine.setServiceState(AoiState.AOE_SERVICE_RUNNED);
        machine.setServiceState(AoiState.NETWORK_AVAILABLE);

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(AoiState.AOE_SERVICE_RUNNED, AoiState.NETWORK_AVAILABLE), seen);
    }
}
