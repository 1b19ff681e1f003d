package com.oracle.graal.compiler.enterprise.ml.features;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.oracle.graal.compiler.enterprise.ml.features.serialization.FeatureSerializer;

import jdk.graal.compiler.debug.GraalError;

import org.graalvm.collections.EconomicMap;

/**
 * Representation of any machine learning feature. Specific features should extend this class and
 * annotate the fields where the features or their components are kept with
 * {@link OrderedFeature}; the field values are read through reflection.
 */
public abstract class MLFeature {
    /**
     * Check whenever features is enabled.
     *
     * @return Returns true when features is enabled, otherwise - false.
     */
    public abstract boolean isEnabled();

    /**
     * Extract feature values, and put it to the output array.
     * @param rawData Data store.
     * @return Feature values.
     */
    public abstract List<Integer> extract(EconomicMap<String, List<String>> rawData);

    /**
     * Write the feature using the given serializer.
     * @param serializer Feature serializer.
     */
    public abstract void write(FeatureSerializer serializer);

    /**
     * Special function that returns fields that deserve to
     * be stored.
     * @return Special fields.
     */
    protected abstract List<Field> getExtraFields();

    /**
     * Stores every OrderedFeature field in order, then the extra fields, as a map from name to
     * value. If a name appears in both lists, only the extra field's value is kept, since the
     * later put replaces the earlier one.
     */
    protected void writeFields(Class<? extends MLFeature> featureClass, FeatureSerializer serializer) {
        EconomicMap<String, Object> map = EconomicMap.create();
        Stream.concat(
                getAnnotatedFields(featureClass).stream(),
                getExtraFields().stream()
        ).forEach(f -> map.put(f.getName(), readField(f)));
        serializer.store(map);
    }

    /**
     * Internal function used to collect fields which are annotated by {@link OrderedFeature}.
     * @param featureClass Feature class definition.
     * @return List of the selected fields.
     */
    protected static List<Field> getAnnotatedFields(Class<? extends MLFeature> featureClass) {
        // Only fields declared directly on featureClass are seen, not inherited ones. The sort is
        // stable, so fields with equal order keep getDeclaredFields order, which reflection does
        // not define.
        return Arrays.stream(featureClass.getDeclaredFields())
                     .filter(field -> field.getAnnotation(OrderedFeature.class) != null)
                     .sorted(Comparator.comparingInt(o -> o.getAnnotation(OrderedFeature.class).order()))
                     .collect(Collectors.toList());
    }

    /**
     * Internal function used to collect fields by given names.
     * @param featureClass Feature defintion.
     * @param names Names of the fields.
     * @return List of the collected fields.
     */
    protected static List<Field> getFieldsByName(Class<? extends MLFeature> featureClass, Collection<String> names) {
        List<Field> fields = new ArrayList<>();
        Collection<String> declared = Arrays.stream(featureClass.getDeclaredFields())
                                            .map(Field::getName)
                                            .collect(Collectors.toList());
        // A name listed twice gives the same field twice. Undeclared names are rejected through
        // GraalError before getDeclaredField is tried, so the catch is only a second guard.
        for (String name : names) {
            if (!declared.contains(name))
                GraalError.shouldNotReachHere("Can not request field: " + name + " from class " + featureClass.getName() + ".");

            try {
                fields.add(featureClass.getDeclaredField(name));
            } catch (NoSuchFieldException e) {
                throw GraalError.shouldNotReachHere("Can not access class " + featureClass.getName() + "declared field: " + name);
            }
        }

        return fields;
    }

    /**
     * Internal function used to collect fields of a specific type.
     * @param featureClass Feature definition.
     * @param types Type of the fields.
     * @return List of the selected fields.
     */
    protected static List<Field> getFieldsOfTypes(
            Class<? extends MLFeature> featureClass,
            Collection<Class<? extends FeatureSink>> types
    ) {
        // Unlike getAnnotatedFields, this result is not sorted by order. A field matches when its
        // declared type is one of the types or a subtype.
        return Arrays.stream(featureClass.getDeclaredFields())
                     .filter(field -> field.getAnnotation(OrderedFeature.class) != null)
                     .filter(f -> types.stream().anyMatch(t -> t.isAssignableFrom(f.getType())))
                     .collect(Collectors.toList());
    }

    /**
     * Internal function used to extract the value fields and write them to array.
     * @param fields Fields that should be considered.
     * @return An array of all the values that were collected.
     */
    protected List<Integer> collectValues(List<Field> fields, EconomicMap<String, List<String>> rawData) {
        // Values are appended in field order, and each sink may add any number of entries, so the
        // positions in the result depend on every earlier sink.
        List<Integer> buffer = new ArrayList<>();
        fields.forEach(f -> addValue(f, buffer, rawData));
        return buffer;
    }

    private void addValue(Field field, List<Integer> buffer, EconomicMap<String, List<String>> rawData) {
        Object value = readField(field);
        // Every field passed in must hold a FeatureSink, and a null field value also fails here.
        // When rawData has no entry for the field name, the sink receives null labels.
        if (!(value instanceof FeatureSink))
            GraalError.shouldNotReachHere("Can not determine the feature value, expect MLCompilationFeature at the input. Got: " + field.getName() + " instead.");
        ((FeatureSink) value).accept(buffer, rawData.get(field.getName()));
    }

    /**
     * Read object field no matter what is its access modifier.
     * @param field Field that should be accessed.
     * @return Object that resides in the field.
     */
    protected Object readField(Field field) {
        // Changes the shared Field object itself, and can throw InaccessibleObjectException when
        // module rules forbid the access.
        field.setAccessible(true); // Allow read of private fields, etc...
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw GraalError.shouldNotReachHere("Can not access the field: " + field.getName());
        }
    }
}
