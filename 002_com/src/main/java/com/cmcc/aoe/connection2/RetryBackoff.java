/*
 * Tracks a growing retry interval. increaseInterval multiplies the current interval by (1 +
 * multiplier) and counts the attempt, getInterval reports at most 120000 ms, and reset returns to
 * 30000 ms. With the default constructor (30000 ms, multiplier 1), intervals double: 30000, 60000,
 * 120000, and 120000 from then on.
 */
package com.cmcc.aoe.connection2;

public class RetryBackoff {

    private int retryCount = 0;// 默认次数为0

    /**
     * 下一次间隔时间
     */
    private volatile int currentInterval;

    private int pauseMs = 3000;

    private final int maxAttempts;

    private final float multiplier;

    public RetryBackoff(int initialInterval, int maxAttempts, float multiplier) {
        this.currentInterval = initialInterval;
        this.maxAttempts = maxAttempts;
        this.multiplier = multiplier;
    }

    public RetryBackoff() {
        this(30 * 1000, 3, 1f);
    }

    /**
     * 获取间隔时间, 最多2分钟
     */
    public int getInterval() {
        if (120000 > currentInterval) {
            return currentInterval;
        } else {
            return 120000;
        }
    }

    /**
     * 暂停时间改为5秒
     */
    public void useShortPause() {

        pauseMs = 5 * 1000;
    }

    /**
     * 倍数增长
     */
    public void increaseInterval() {
        retryCount++;

        currentInterval = (int) (currentInterval + (multiplier * currentInterval));
    }

    /**
     * 重置为默认间隔
     */
    public void reset() {
        currentInterval = 30 * 1000;// 默认30s
        retryCount = 0;
    }

}
