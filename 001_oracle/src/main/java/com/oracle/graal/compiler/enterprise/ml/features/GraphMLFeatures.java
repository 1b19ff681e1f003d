package com.oracle.graal.compiler.enterprise.ml.features;

import com.oracle.graal.compiler.enterprise.ml.features.serialization.GraphMLFeaturesSerializationWriterProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jdk.graal.compiler.debug.GraalError;

import org.graalvm.collections.EconomicMap;

/**
 * The class represents a data class by extracting and organizing the features directly from the
 * compilation unit. A compilation unit could include graph representation {@link jdk.graal.compiler.graph.Graph}, which
 * includes nodes and edges in the context of {@link jdk.graal.compiler.nodes.StructuredGraph} or any other format which
 * could be represented as set of nodes and edges with attributes.
 * <p>
 * Before adding fields to {@link GraphMLFeatures}, ensure they accurately reflect the data present
 * in the compilation unit. Fields contributing to conditional dependencies or that are too simple
 * are not suitable for inclusion.
 * </p>
 *
 * @see GraphMLFeature
 */
public abstract class GraphMLFeatures {
    /**
     * Determines whether a feature set is labeled, indicating the presence of ground-truth labels
     * (e.g., ground-truth branch probability, inlining decision). Labels are used during dataset
     * creation or model training; in production environments, they are no longer needed.
     */
    public abstract boolean labeled();

    /**
     * Transforms the internal representation of the object into a feature vector suitable for
     * machine learning models.
     *
     * @param encoders the mapping of encoders for categorical and string features, with
     *            {@link String} keys representing the graph node name property,
     *            {@link jdk.graal.compiler.nodes.StructuredGraph.ScheduleResult} name property,
     *            {@link jdk.graal.compiler.asm.Label} name property, or other identifiers used for
     *            encoding purposes.
     * @return a list of numerical values representing the model-specific features.
     */
    public abstract List<Float> toModel(EconomicMap<String, List<String>> encoders);

    /**
     * Serializes the features of the object.
     *
     * @param provider an object that provides the method to serialize model features.
     */
    public abstract void toJson(GraphMLFeaturesSerializationWriterProvider provider);

    /**
     * These fields are serialized by toJsonUtil alongside the ordered features. They are never
     * turned into model floats.
     */
    protected abstract List<Field> getSerializableNonFeatures();

    /**
     * Serializes the object's features into a JSON-compatible format.
     *
     * @param clazz the class of the features to be serialized, extending GraphMLFeatures.
     * @param provider an object that provides a method to serialize model features.
     */
    protected void toJsonUtil(Class<? extends GraphMLFeatures> clazz, GraphMLFeaturesSerializationWriterProvider provider) {
        // EconomicMap keeps insertion order, so ordered features come first, then the non-feature
        // fields. A field in both lists is written once.
        EconomicMap<String, Object> toSerialize = EconomicMap.create();
        /*
         * Collect all features to serialize, including regular features and those marked for
         * serialization but not treated as numerical features.
         */
        Stream<Field> fieldsToSerialize = Stream.concat(getOrderedFeaturesFields(clazz).stream(), getSerializableNonFeatures().stream());

        // Values are stored as read by reflection. GraphMLFeature wrappers reach the provider as
        // wrappers, not as their unwrapped values.
        fieldsToSerialize.forEach(f -> toSerialize.put(f.getName(), accessFieldValue(f)));

        provider.serializeFeatures(toSerialize);
    }

    /**
     * Get class fields annotated with {@link GraphMLFeatureOrder} and return sorted fields by order index.
     *
     * @param clazz target class extending {@link GraphMLFeatures}
     * @return ordered list of class fields with {@link GraphMLFeatureOrder} annotation.
     */
    protected static List<Field> getOrderedFeaturesFields(Class<? extends GraphMLFeatures> clazz) {
        // Only fields declared on clazz itself count, not inherited ones. They are sorted by
        // ascending index.
        return Arrays.stream(clazz.getDeclaredFields())
                        .filter(f -> f.getAnnotation(GraphMLFeatureOrder.class) != null)
                        .sorted(Comparator.comparingInt(f -> f.getAnnotation(GraphMLFeatureOrder.class).index()))
                        .collect(Collectors.toList());
    }

    /**
     * Get class fields according to request field names.
     *
     * @param clazz target class extending {@link GraphMLFeatures}
     * @return list of class fields with given names.
     */
    protected static List<Field> getFieldsByName(Class<? extends GraphMLFeatures> clazz, Collection<String> featureNames) {
        // Output follows the order of featureNames, and a repeated name gives a repeated entry.
        List<Field> features = new ArrayList<>();

        Collection<String> clazzFieldsNames = Arrays.stream(clazz.getDeclaredFields())
                        .map(Field::getName)
                        .collect(Collectors.toList());

        // Every requested name must be declared on clazz itself. Inherited fields are not found.
        for (String name : featureNames) {
            if (!clazzFieldsNames.contains(name)) {
                GraalError.shouldNotReachHere("Can not request field: " + name + " from class " + clazz.getName() + ".");
            }

            try {
                features.add(clazz.getDeclaredField(name));
            } catch (NoSuchFieldException e) {
                throw GraalError.shouldNotReachHere("Can not access class " + clazz.getName() + "declared field: " + name);
            }
        }

        return features;
    }

    /**
     * Get class fields annotated with {@link GraphMLFeatureOrder} and assignable from one of the
     * encoder list class. Returns only fields that are {@link GraphMLFeatureOrder} annotated and
     * inherited from one of the {@link GraphMLFeatures} encoder list classes (e.g.,
     * {@link GraphMLCategoricalFeature} or {@link GraphMLStringFeature}).
     *
     * @param clazz target class extending {@link GraphMLFeatures}
     * @param encoderList target GraphMLFeature encoder list class
     * @return unordered list of class fields with {@link GraphMLFeatureOrder} annotation and encoder list inherited.
     */
    protected static List<Field> getEncoderFeatureFields(Class<? extends GraphMLFeatures> clazz, Collection<Class<? extends GraphMLFeature<?>>> encoderList) {
        // The filter uses the field's declared type. A field is kept only if some encoder class is
        // the same as, or a supertype of, that type. Results follow declaration order, not index.
        return Arrays.stream(clazz.getDeclaredFields())
                        .filter(f -> f.getAnnotation(GraphMLFeatureOrder.class) != null)
                        .filter(f -> encoderList.stream().anyMatch(ef -> ef.isAssignableFrom(f.getType())))
                        .collect(Collectors.toList());
    }

    /**
     * Retrieves the values of fields marked with {@link GraphMLFeatureOrder} and returns them in a
     * sorted list. The fields are sorted by their {@link GraphMLFeatureOrder#index()} values.
     * Model-specific fields must be represented by subclasses of {@link GraphMLFeature}. The
     * encoder is used to transform features into a numerical format suitable for ML model
     * processing.
     * 
     * @return the ordered list of values for the requested fields, sorted by their index.
     */
    protected List<Float> getOrderedMLCompilationFeatureValues(List<Field> orderedFeatures, EconomicMap<String, List<String>> encoders) {
        // Each feature may append any number of floats. The vector length is therefore the sum of
        // their contributions, not orderedFeatures.size().
        List<Float> features = new ArrayList<>();

        // Positions in the returned vector follow orderedFeatures, so reordering fields changes
        // what the model sees.
        orderedFeatures.forEach(f -> getMLCompilationFeatureValue(f, features, encoders));

        return features;
    }

    private void getMLCompilationFeatureValue(Field f, List<Float> features, EconomicMap<String, List<String>> encoders) {
        // Reads the field on this instance, so f must belong to this object's class hierarchy.
        Object value = accessFieldValue(f);
        // A null field or a plain value such as an Integer fails this guarantee; only
        // GraphMLFeature wrappers can be encoded. The encoder list is looked up by field name and
        // is null when the map has no entry for it.
        GraalError.guarantee(value instanceof GraphMLFeature,
                        "Unable to determine the feature value. Expected GraphMLFeature<?> as input, but received: %s.",
                        f.getName());

        ((GraphMLFeature<?>) value).addToFeatureList(features, encoders.get(f.getName()));
    }

    private Object accessFieldValue(Field f) {
        // Lets private fields of subclasses be read from this base class. If f is not declared by
        // this object's class, Field.get throws IllegalArgumentException, which is not caught.
        f.setAccessible(true);
        try {
            return f.get(this);
        } catch (IllegalAccessException e) {
            throw GraalError.shouldNotReachHere("Can not access the field: " + f.getName());
        }
    }
}
