// Stand-in for the com.clj.fastble library's scan rule: how long a scan runs.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private final long mScanTimeOut;

    private BleScanRuleConfig(long scanTimeOut) {
        mScanTimeOut = scanTimeOut;
    }

    /** Milliseconds from the start of a scan to onScanFinished. */
    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    /**
     * The library's builder also filters by service UUIDs, names and MAC.
     */
    public static class Builder {
        private long mScanTimeOut = 10000;

        public Builder setScanTimeOut(long timeOut) {
            mScanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(mScanTimeOut);
        }
    }
}
