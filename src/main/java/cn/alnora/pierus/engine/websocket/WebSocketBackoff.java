/*
 * Computes exponentially growing reconnect delays. Each duration() call uses the current attempt
 * count and then advances it, and reset() returns to the first delay. Chainable setters configure
 * the base delay, cap, growth factor and random jitter, and getAttempts lets the caller limit
 * retries.
 */
package cn.alnora.pierus.engine.websocket;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * @brief 重连算法 类
 */

public class WebSocketBackoff {

    private long ms = 100;
    private long max = 10000;
    private int factor = 2;
    private double jitter;
    private int attempts;

    /**
     * 计算下次连接的具体时间
     * @return   距离下次连接的具体时间 ms
     */
    public long duration() {
        // The base delay is ms * factor^attempts, computed in BigInteger so large attempt counts
        // cannot overflow, and attempts is read before it is incremented: ms 1000, factor 2 and
        // attempts 2 give 4000.
        BigInteger duration = BigInteger.valueOf(ms).multiply(BigInteger.valueOf(factor).pow(attempts++));
        if (jitter != 0) {
            double rand = Math.random();
            int d = (int) Math.floor(rand * 10);
            // One random number sets both the size of the deviation (rand * jitter * duration) and
            // its sign (an even first decimal digit subtracts): rand 0.37, jitter 0.5 and 4000
            // give d = 3, which is odd, so the result is 4000 + 740 = 4740.
            BigInteger deviation = BigDecimal.valueOf(rand).multiply(BigDecimal.valueOf(jitter)).multiply(new BigDecimal(duration)).toBigInteger();
            if ((d & 1) == 0) {
                duration = duration.subtract(deviation);
            } else {
                duration = duration.add(deviation);
            }
        }
        // The cap is applied after jitter, so a result never exceeds max but can fall below ms.
        return duration.min(BigInteger.valueOf(max)).longValue();
    }

    /**
     * 重置重连次数
     */
    public void reset() {
        attempts = 0;
    }

    public WebSocketBackoff setMin(long ms) {
        this.ms = ms;
        return this;
    }

    public WebSocketBackoff setMax(long max) {
        this.max = max;
        return this;
    }

    public WebSocketBackoff setFactor(int factor) {
        this.factor = factor;
        return this;
    }

    public WebSocketBackoff setJitter(double jitter) {
        this.jitter = jitter;
        return this;
    }

    public int getAttempts() {
        return attempts;
    }
}
