/*
 * Sets up SnakeYAML so a ChecksTargetingFile is read as the document root and written back as
 * block-style YAML. The representer drops null properties and writes the rule and filter beans as
 * plain maps, so a dumped file reads like one written by hand.
 */
package com.dradedex.liquibase.ext.checks.targeting;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Reads and writes a checks targeting file: its properties as plain keys, unset ones left out.
 */
public class ChecksTargetingFileYaml extends Yaml {

    public ChecksTargetingFileYaml() {
        // Loading builds a ChecksTargetingFile as the root object; every other argument only
        // affects writing.
        super(new Constructor(ChecksTargetingFile.class, new LoaderOptions()), representer(), dumperOptions());
    }

    private static DumperOptions dumperOptions() {
        DumperOptions options = new DumperOptions();
        // Block style puts each key and list entry on its own indented line instead of inline {..}
        // and [..] forms.
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setPrettyFlow(true);
        return options;
    }

    private static Representer representer() {
        Representer representer = new Representer(dumperOptions()) {
            @Override
            protected NodeTuple representJavaBeanProperty(Object javaBean, Property property, Object propertyValue, Tag customTag) {
                // Returning no tuple for a null value leaves the key out entirely, rather than
                // writing "key: null".
                return propertyValue == null ? null : super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
            }
        };
        // Without the MAP tag, these beans would be written with a class tag naming their Java
        // type.
        representer.addClassTag(ChecksTargetingRule.class, Tag.MAP);
        representer.addClassTag(ChecksTargetingFilter.class, Tag.MAP);
        // Properties missing from the bean are skipped rather than raising an error.
        representer.getPropertyUtils().setSkipMissingProperties(true);
        return representer;
    }
}
