/*
 * Holds a named, fixed set of counter statistics and renders them as a multi-line text report. The
 * caller supplies every value through the constructor or the static create method. The values
 * never change afterwards and are exposed through getters. toReport only formats these values and
 * computes nothing.
 */
package com.oracle.graal.phases.pathspec.collection;

/**
 * Summary information that can be used to print a human readable report about the counters.
 *
 * @param <T> the key type
 */
public class CounterSummary<T> {

    private final String name;
    /**
     * Total number of counters handed out across all keys.
     */
    private final long allocatedCount;
    private final double averageCountersPerKey;
    private final int maxCountersPerKey;
    /**
     * Key that reached maxCountersPerKey; the report appends it through string conversion, so a
     * null key prints as "null".
     */
    private final T maxKey;
    private final int keyCount;

    public CounterSummary(String name, long allocatedCount, double averageCountersPerKey, int maxCountersPerKey, T maxKey, int keyCount) {
        this.name = name;
        this.allocatedCount = allocatedCount;
        this.averageCountersPerKey = averageCountersPerKey;
        this.maxCountersPerKey = maxCountersPerKey;
        this.maxKey = maxKey;
        this.keyCount = keyCount;
    }

    /**
     * Same as the constructor, but lets the caller leave the type argument to inference.
     */
    public static <T> CounterSummary<T> create(String name, long allocatedCount, double averageCountersPerKey, int maxCountersPerKey, T maxKey, int keyCount) {
        return new CounterSummary<>(name, allocatedCount, averageCountersPerKey, maxCountersPerKey, maxKey, keyCount);
    }

    public long getAllocatedCount() {
        return allocatedCount;
    }

    public double getAverageCountersPerKey() {
        return averageCountersPerKey;
    }

    public int getMaxCountersPerKey() {
        return maxCountersPerKey;
    }

    public T getMaxKey() {
        return maxKey;
    }

    public int getKeyCount() {
        return keyCount;
    }

    public String getName() {
        return name;
    }

    /**
     * Every line ends with the platform line separator and a blank line follows the last one, so
     * reports can be concatenated directly. No space precedes "(key:", so a maximum of 5 for key k
     * reads "5(key: k)".
     */
    public String toReport() {
        StringBuilder sb = new StringBuilder();
        sb.append("Counter '").append(name).append("'").append(System.lineSeparator());
        sb.append("---------------").append(System.lineSeparator());
        sb.append("Number of counters allocated:               ").append(allocatedCount).append(System.lineSeparator());
        sb.append("Average number of counters per key:         ").append(averageCountersPerKey).append(System.lineSeparator());
        sb.append("Max number of counters allocated for a key: ").append(maxCountersPerKey).append("(key: ").append(maxKey).append(")").append(System.lineSeparator());
        sb.append("Number of keys:                             ").append(keyCount).append(System.lineSeparator());
        sb.append(System.lineSeparator());
        return sb.toString();
    }
}
