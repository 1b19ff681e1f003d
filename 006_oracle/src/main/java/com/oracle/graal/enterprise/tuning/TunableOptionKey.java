package com.oracle.graal.enterprise.tuning;

import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;

/**
 * OptionKey that can be tuned by the optimization tuning framework.
 * 
 * OptimizeLevel = 0: tunedValue = defaultValue
 * 
 * OptimizeLevel < 0: tunedValue will decrease towards the minValue as the OptimizeLevel goes
 * towards -1.
 * 
 * OptimizeLevel > 0: tunedValue will increase towards the maxValue as the OptimizeLevel goes
 * towards 1.
 */
public class TunableOptionKey<T extends Number> extends OptionKey<T> {

    /**
     * OptimizeLevel. Can be in the [-1, 1] range.
     */
    private OptionKey<Double> sourceOption;

    /**
     * A larger OptimizeLevel value will correspond to a larger (or smaller depending on this value)
     * tunable value in the range of the target.
     */
    private boolean increasing;

    /**
     * Minimum value, which is used when the OptimizeLevel value goes to -1.
     */
    private double minValue;

    /**
     * Maximum value, which is used when the OptimizeLevel value goes to 1.
     */
    private double maxValue;

    /**
     * Create new tunable option.
     * 
     * @param sourceOption Option key for the OptimizeLevel setting. Default value must be 0.
     * @param defaultValue Default value.
     * @param increasing See {@link TunableOptionKey#increasing}.
     * @param minValue Minimum value.
     * @param maxValue Maximum value.
     */
    public TunableOptionKey(OptionKey<Double> sourceOption, T defaultValue, boolean increasing, double minValue, double maxValue) {
        super(defaultValue);
        this.sourceOption = sourceOption;
        this.increasing = increasing;
        this.minValue = minValue;
        this.maxValue = maxValue;

        // Requires an OptimizeLevel default of exactly 0.0, so an untouched level leaves every
        // tunable at its own default.
        GraalError.guarantee(sourceOption.getDefaultValue() == 0.0, "Tuning option must have a default value of 0");
        // Strict bounds on both sides keep both ranges in computeTunedValue positive, which the
        // assert there depends on.
        GraalError.guarantee(minValue < defaultValue.doubleValue(), "Tunable option minValue must be smaller than the default value");
        GraalError.guarantee(maxValue > defaultValue.doubleValue(), "Tunable option maxValue must be bigger than the default value");
    }

    /**
     * Resolve the value, this is an alias of {@link TunableOptionKey#getValue(OptionValues)}.
     * 
     * The returned value is the value from the option map (or the default value) if the
     * OptimizeLevel sourceOption is 0 or the value has been explicitly set.
     * 
     * Otherwise this return a value between the default and the min/max option value.
     * 
     * @param options Option map.
     * @return Resolved value.
     */
    @SuppressWarnings("unchecked")
    public T resolveValue(OptionValues options) {
        // An explicitly set value always wins, and a level of 0 also skips tuning, returning the
        // map value or the default.
        if (hasBeenSet(options) || sourceOption.getValue(options) == 0.0) {
            return getValueOrDefault(options.getMap());
        }
        // Integer options are rounded to the nearest whole number, e.g. a tuned 14.5 becomes 15.
        if (getDefaultValue() instanceof Integer) {
            int result = (int) (Math.round(computeTunedValue(options)));
            return (T) Integer.valueOf(result);
        }
        return (T) computeTunedValue(options);
    }

    /**
     * Compute the tuned value.
     * 
     * @param options Option Map
     * @return Tuned value for the option
     */
    private Double computeTunedValue(OptionValues options) {
        Double optimizeLevel = sourceOption.getValue(options);
        // Levels outside [-1, 1] are clamped, so the result never passes minValue or maxValue.
        optimizeLevel = optimizeLevel.doubleValue() > 1.0 ? 1.0 : optimizeLevel;
        optimizeLevel = optimizeLevel.doubleValue() < -1.0 ? -1.0 : optimizeLevel;

        double defaultValue = ((Number) getDefaultValue()).doubleValue();
        double range;
        // The level's sign and the direction together pick the range. Example: default 10, min 2,
        // max 20, increasing, level 0.5 gives range 10 and result 15, while level -0.5 gives range
        // 8 and result 6.
        if ((optimizeLevel > 0.0 && increasing) || (optimizeLevel < 0.0 && !increasing)) {
            range = maxValue - defaultValue;
        } else {
            range = defaultValue - minValue;
        }
        assert (range >= 0.0);
        double delta = range * optimizeLevel;

        // Bigger OptimizeLevel needs to decrease the target value
        if (!increasing) {
            // With decreasing options the sides swap: level 0.5 uses range 8 and yields 10 - 4 =
            // 6.
            delta *= -1.0;
        }

        return defaultValue + delta;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getValue(OptionValues options) {
        // getValue goes through resolveValue, so plain getValue callers also get the tuned value.
        return resolveValue(options);
    }

}
