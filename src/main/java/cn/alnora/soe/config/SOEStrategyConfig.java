/*
 * Holds the three limits used by SOEConfigManager's checks. maxErrorNum is the error count at
 * which skipping or switching begins. maxSuccessNum is the number of counted skips after which the
 * counters reset. maxErrorTime is the number of milliseconds after the first skip that also forces
 * a reset. Values are set only through the chained Builder.
 */
package cn.alnora.soe.config;

/**
 * 策略配置
 */
public class SOEStrategyConfig {
    public long maxErrorNum;
    public long maxSuccessNum;
    public long maxErrorTime;

    private SOEStrategyConfig(Builder builder) {
        this.maxErrorNum = builder.mMaxErrorNum;
        this.maxSuccessNum = builder.mMaxSuccessNum;
        this.maxErrorTime = builder.mMaxErrorTime;
    }

    public static class Builder {

        /**
         * All limits default to 0. A built strategy whose maxErrorNum stays 0 disables both its
         * checks and its counting.
         */
        private long mMaxErrorNum;
        private long mMaxSuccessNum;
        private long mMaxErrorTime;

        /**
         * 出错的最大连续次数
         *
         * @param maxErrorNum
         * @return
         */
        public Builder setMaxErrorNum(long maxErrorNum) {
            this.mMaxErrorNum = maxErrorNum;
            return this;
        }

        /**
         * 引擎成功最大次数
         *
         * @param maxSuccessNum
         * @return
         */
        public Builder setMaxSuccessNum(long maxSuccessNum) {
            this.mMaxSuccessNum = maxSuccessNum;
            return this;
        }

        /**
         * 出现下次的时间段
         *
         * @param maxErrorTime
         * @return
         */
        public Builder setMaxErrorTime(long maxErrorTime) {
            this.mMaxErrorTime = maxErrorTime;
            return this;
        }

        public SOEStrategyConfig build() {
            return new SOEStrategyConfig(this);
        }
    }

}
