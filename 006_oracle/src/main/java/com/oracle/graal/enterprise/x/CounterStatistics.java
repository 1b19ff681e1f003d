/*
 * Holds a snapshot of allocation figures for one named counter. These are how many counters were
 * allocated, how many keys received them, the average and maximum per key, and which key reached
 * that maximum. All fields are final and stored exactly as passed. dump renders them as a
 * fixed-layout, multi-line text report.
 */
package com.oracle.graal.enterprise.x;

public class CounterStatistics<T> {
    private final String name;
    private final long numCounters;
    private final double averagePerKey;
    private final int maxPerKey;
    private final T maxKey;
    private final int numKeys;

    public CounterStatistics(String name, long numCounters, double averagePerKey, int maxPerKey, T maxKey, int numKeys) {
        this.name = name;
        this.numCounters = numCounters;
        this.averagePerKey = averagePerKey;
        this.maxPerKey = maxPerKey;
        this.maxKey = maxKey;
        this.numKeys = numKeys;
    }

    /**
     * Static factory equivalent to the constructor, which lets callers have T inferred from
     * maxKey.
     */
    public static <T> CounterStatistics<T> create(String name, long numCounters, double averagePerKey, int maxPerKey, T maxKey, int numKeys) {
        return new CounterStatistics<>(name, numCounters, averagePerKey, maxPerKey, maxKey, numKeys);
    }

    public long getNumCounters() {
        return numCounters;
    }

    public double getAveragePerKey() {
        return averagePerKey;
    }

    public int getMaxPerKey() {
        return maxPerKey;
    }

    public T getMaxKey() {
        return maxKey;
    }

    public int getNumKeys() {
        return numKeys;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes one labelled line per figure using the platform line separator, then appends an extra
     * blank line so that consecutive dumps stay visually apart.
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        sb.append("Counter '").append(name).append("'").append(System.lineSeparator());
        sb.append("---------------").append(System.lineSeparator());
        sb.append("Number of counters allocated:               ").append(numCounters).append(System.lineSeparator());
        // The average uses Double's default formatting, so a value such as 3 prints as 3.0.
        sb.append("Average number of counters per key:         ").append(averagePerKey).append(System.lineSeparator());
        // The key is appended through StringBuilder.append(Object), so a null key prints as the
        // text null.
        sb.append("Max number of counters allocated for a key: ").append(maxPerKey).append("(key: ").append(maxKey).append(")").append(System.lineSeparator());
        sb.append("Number of keys:                             ").append(numKeys).append(System.lineSeparator());
        sb.append(System.lineSeparator());
        return sb.toString();

    }
}
