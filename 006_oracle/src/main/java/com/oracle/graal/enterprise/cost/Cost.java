package com.oracle.graal.enterprise.cost;

/**
 * An estimated execution value paired with a size. Costs are ordered by their value-to-size ratio,
 * highest ratio first; a cost with an infinite size sorts after all finite ones.
 */
public final class Cost implements Comparable {

    /** Default zero time. */
    public static final double ZERO_VALUE = 0.0;

    /** Tolerance below which a value is treated as zero. */
    public static final double EPSILON = 1e-7;

    /** Default zero size. */
    public static final int ZERO_SIZE = 0;

    /** Large size number. */
    public static final int MAX_SIZE = Integer.MAX_VALUE;

    public static final Cost ZERO = new Cost(ZERO_VALUE, ZERO_SIZE);

    /** Cost with an infinite size. */
    public static final Cost INFINITE = new Cost(ZERO_VALUE, MAX_SIZE);

    /** Execution times estimate. */
    private final double value;

    /** Arbitrary size measure for size. */
    private final int size;

    public static Cost ofValue(double value) {
        return new Cost(value, 0);
    }

    /**
     * Creates a new instance of this object.
     *
     * @param value The estimated time to execute a node.
     * @param size The node's size.
     */
    public Cost(double value, int size) {
        this.value = value;
        this.size = size;
    }

    /**
     * Retrieves the estimated execution time.
     *
     * @return A double representing the estimated execution time.
     */
    public double getValue() {
        return this.value;
    }

    public boolean isNegative() {
        return !isNonNegative();
    }

    public boolean isNonNegative() {
        return this.value >= 0.0;
    }

    public boolean isSizeInfinite() {
        return this.size == MAX_SIZE;
    }


    public boolean isSizeFinite() {
        return !isSizeInfinite();
    }

    public Cost plus(Cost other) {
        double x = value + other.value;
        // Sums within EPSILON of zero snap to exactly 0.0. For example, 0.3 plus -0.3000000001
        // gives 0.0.
        return new Cost(Math.abs(x) <= EPSILON ? 0.0 : x, saturatedAdd(this.size, other.size));
    }

    private static int saturatedAdd(int s1, int s2) {
        assert s1 >= 0 && s2 >= 0;

        // Sizes must be non-negative. An overflowing sum wraps negative and is clamped to
        // MAX_SIZE, so adding to an infinite size stays infinite.
        int res = s1 + s2;
        return res >= 0 ? res : Integer.MAX_VALUE;
    }

    /**
     * A negative result means this cost sorts first. Two infinite sizes compare equal whatever
     * their values.
     */
    public int compareRatio(Cost other) {
        // Infinite sizes sort last; otherwise the higher value-to-size ratio sorts first.
        if (other.isSizeInfinite()) {
            if (isSizeInfinite()) {
                return 0;
            } else {
                return -1;
            }
        } else if (isSizeInfinite()) {
            assert !other.isSizeInfinite();
            return 1;
        }
        // EPSILON keeps zero sizes from dividing by zero. Value 2.0 with size 0 gives a ratio of
        // 2e7.
        double myRatio = this.value / (EPSILON + this.size);
        double otherRatio = other.value / (EPSILON + other.size);
        if (myRatio > otherRatio) {
            return -1;
        }
        if (otherRatio > myRatio) {
            return +1;
        }
        return 0;
    }

    /**
     * True when this cost sorts first, meaning its ratio is strictly higher or only the other size
     * is infinite.
     */
    public boolean isRatioBelow(Cost other) {
        return compareRatio(other) < 0;
    }

    /**
     * The value-to-size ratio, or zero for an infinite size.
     */
    public double getRatio() {
        // Any value with an infinite size gives 0.0 here. A finite cost with a negative value
        // therefore has a lower ratio than an infinite one, even though compareRatio orders it
        // first.
        if (isSizeInfinite()) {
            // means value/MAX_SIZE
            return 0.0;
        } else {
            return value / (EPSILON + size);
        }
    }

    /**
     * Adds a cost to this instance unless this cost sorts before the other one.
     *
     * @param other the added cost
     * @return the sum, or {@code null} if this cost sorts before {@code other}
     */
    public Cost addUnlessSmaller(Cost other) {
        // This returns null exactly when this cost sorts ahead of other.
        if (isRatioBelow(other)) {
            return null;
        } else {
            return plus(other);
        }
    }

    @Override
    public String toString() {
        return String.format("[%4f / %s]", value, isSizeInfinite() ? "inf" : size);
    }

    public int getSize() {
        return size;
    }

    public boolean isSizeZero() {
        return size == ZERO_SIZE;
    }

    @Override
    public int compareTo(Object t) {
        // A non-Cost argument throws ClassCastException.
        return compareRatio((Cost) t);
    }

}
