/*
 * Sliding-window rate limiter: canTrigger drops times older than the period and refuses once
 * counts remain, otherwise it records now.
 */
package com.talbenix.knowi.live.xiaozhibo.audience;

import android.os.SystemClock;

import java.util.LinkedList;

/** Allows at most counts triggers within any period of seconds. */
public class TCFrequeControl {
    private final LinkedList<Long> mTimes = new LinkedList<>();
    private int mCounts;
    private long mPeriod;

    public void init(int counts, int seconds) {
        mCounts = counts;
        mPeriod = seconds * 1000L;
        mTimes.clear();
    }

    public boolean canTrigger() {
        long now = SystemClock.elapsedRealtime();
        // A time exactly one period old has expired. For example, with counts 2 and 1 second, a
        // third call within that second returns false.
        while (!mTimes.isEmpty() && now - mTimes.getFirst() >= mPeriod) {
            mTimes.removeFirst();
        }
        if (mTimes.size() >= mCounts) {
            return false;
        }
        mTimes.addLast(now);
        return true;
    }
}
