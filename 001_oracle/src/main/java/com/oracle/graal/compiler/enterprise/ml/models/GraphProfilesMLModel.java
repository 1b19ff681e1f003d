package com.oracle.graal.compiler.enterprise.ml.models;

import com.oracle.graal.compiler.enterprise.ml.features.preprocessing.GraphMLFeaturesPreprocessing;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.util.List;

import jdk.graal.compiler.util.json.JsonParser;
import jdk.graal.compiler.util.json.JsonParserException;

import org.graalvm.collections.EconomicMap;

/**
 * The base class for ML models that provides properties and utilities related to feature encoding.
 *
 * <p>The {@link ModelCreationProfilesMLModel} class is responsible for creating models and
 * their associated utilities. Graph ML models, which require at least one graph-related feature in the extracted
 * features, must inherit this class to ensure proper configuration and encoding of shared information.</p>
 *
 * @see ModelCreationProfilesMLModel
 * @see ControlSplitProfilesMLModel
 */
public abstract class GraphProfilesMLModel {
    /**
     * List of encoders that are required by the model and must be consistent with the
     * encoders used for training.
     *
     * @see jdk.graal.compiler.enterprise.ml.features.encoders.GraphMLCategoricalFeatureEncoder
     * @see jdk.graal.compiler.enterprise.ml.features.encoders.GraphMLStringFeatureEncoder
     */
    protected EconomicMap<String, List<String>> encoders;

    /**
     * Preprocessing pipelines responsible for transforming input features before they are fed into the model.
     */
    protected GraphMLFeaturesPreprocessing preprocessingUtils;

    /**
     * Top-level key under which loadEncoders finds the encoders map in a dataset configuration
     * file.
     */
    public static final String ENCODERS_KEY = "encoders";

    /**
     * Both arguments are stored as given, with no copy and no null check.
     */
    public GraphProfilesMLModel(EconomicMap<String, List<String>> encoders, GraphMLFeaturesPreprocessing preprocessingUtils) {
        this.encoders = encoders;
        this.preprocessingUtils = preprocessingUtils;
    }

    /**
     * Only the encoders are dropped. preprocessingUtils is kept, and its clean is not called here.
     */
    public void clean() throws Exception {
        encoders = null;
    }


    /**
     * Loads an array of encoders from a JSON configuration file. An example use case is when
     * encoders are indirectly specified within a dataset json file by the model engineer, but they
     * should not be passed to the produced {@link ControlSplitProfilesMLModel}.
     */
    protected static EconomicMap<String, List<String>> loadEncoders(Path datasetConfigPath) throws JsonParserException, IOException {
        EconomicMap<String, Object> datasetConfig = loadMap(datasetConfigPath);

        // The assert runs only with -ea. Without it, a missing key gives null, fails the
        // instanceof check below, and ends in a JsonParserException.
        assert datasetConfig.containsKey(ENCODERS_KEY) : "Dataset configuration loaded from path: " + datasetConfigPath + " does not contain feature encoders.";

        if (datasetConfig.get(ENCODERS_KEY) instanceof EconomicMap<?, ?>) {
            // This cast is unchecked: element types are not verified, so a wrong value surfaces
            // later as a ClassCastException where it is used.
            return (EconomicMap<String, List<String>>) datasetConfig.get(ENCODERS_KEY);
        }

        throw new JsonParserException("Invalid ML profile inference dataset encoders: " + datasetConfig.get(ENCODERS_KEY));
    }

    protected static List<Integer> loadList(Path path, String key) throws IOException {
        EconomicMap<String, Object> data = loadMap(path);

        // A missing key throws here. A value of the wrong type is only detected when the caller
        // reads its elements.
        if (!data.containsKey(key)) {
            throw new JsonParserException("Invalid ML profile inference dataset key: " + key);
        }

        return (List<Integer>) data.get(key);
    }

    /**
     * Follows the same rules as loadList, for a list of lists.
     */
    protected static List<List<Double>> loadLists(Path path, String key) throws IOException {
        EconomicMap<String, Object> data = loadMap(path);

        if (!data.containsKey(key)) {
            throw new JsonParserException("Invalid ML profile inference dataset key: " + key);
        }

        return (List<List<Double>>) data.get(key);
    }

    public static EconomicMap<String, Object> loadMap(Path path) throws IOException {
        Object config;
        try (Reader reader = new FileReader(path.toString())) {
            JsonParser parser = new JsonParser(reader);

            config = parser.parse();
        }
        // Any top-level JSON other than an object, such as an array, is rejected.
        if (config instanceof EconomicMap<?, ?>) {
            return (EconomicMap<String, Object>) config;
        }

        throw new JsonParserException("Invalid ML profile inference dataset configuration json file: " + path);
    }

    public static EconomicMap<String, List<String>> loadEncodersMap(Path path) throws IOException {
        Object config;
        try (Reader reader = new FileReader(path.toString())) {
            JsonParser parser = new JsonParser(reader);

            config = parser.parse();
        }

        // Unlike loadMap, a non-object top level is caught here only with -ea. Without it, the
        // cast throws ClassCastException, and a file holding just null returns null.
        assert config instanceof EconomicMap<?, ?> : "The encoder map at path: " + path + " doesn't match the expected format.";
        return  (EconomicMap<String, List<String>>) config;
    }
}
