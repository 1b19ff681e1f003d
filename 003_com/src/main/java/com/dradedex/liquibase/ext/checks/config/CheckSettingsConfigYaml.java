/*
 * Serializes settings for writing and parses them on reading through SnakeYAML. Loading uses
 * SafeConstructor, which builds only standard YAML types, so a file comes back as nested maps,
 * lists and scalars rather than objects. Dumping uses a custom representer that turns a
 * CheckSettingsConfig and its rules into ordered maps with no class tags, which the same loader
 * can read back.
 */
package com.dradedex.liquibase.ext.checks.config;

import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Reads checks settings as plain maps and lists, and writes a settings config as the keys a
 * settings file holds: version, dates and rules; a severity as its exit value.
 */
public class CheckSettingsConfigYaml extends Yaml {

    public CheckSettingsConfigYaml() {
        // dumperOptions is called twice and builds two equal option objects, one for the
        // representer and one for the dumper.
        super(new SafeConstructor(new LoaderOptions()), new SettingsRepresenter(dumperOptions()), dumperOptions());
    }

    private static DumperOptions dumperOptions() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Lines longer than 200 characters are folded.
        options.setWidth(200);
        return options;
    }

    private static final class SettingsRepresenter extends Representer {

        SettingsRepresenter(DumperOptions options) {
            super(options);
            this.representers.put(UUID.class, data -> representScalar(Tag.STR, data.toString()));
            // SnakeYAML looks up exact-class representers before the multi-representers, so a
            // severity is written as its integer exit value rather than by the enum-name rule
            // below.
            this.representers.put(SeverityEnum.class, data -> representScalar(Tag.INT, String.valueOf(((SeverityEnum) data).getExitValue())));
            // Every other enum is written as its constant name, matched through instanceof in the
            // multi-representer table.
            this.multiRepresenters.put(Enum.class, data -> representScalar(Tag.STR, ((Enum<?>) data).name()));
            Represent config = data -> representMapping(Tag.MAP, toMap((CheckSettingsConfig) data), DumperOptions.FlowStyle.BLOCK);
            // Multi-representers match subclasses too, so any CheckSettingsConfig subtype is
            // written with these same four keys and nothing else.
            this.multiRepresenters.put(CheckSettingsConfig.class, config);
            this.multiRepresenters.put(AbstractConfigurableRule.class,
                    data -> representMapping(Tag.MAP, toMap((AbstractConfigurableRule) data), DumperOptions.FlowStyle.BLOCK));
        }

        @Override
        protected Node representMapping(Tag tag, Map<?, ?> mapping, DumperOptions.FlowStyle flowStyle) {
            return super.representMapping(tag, mapping, flowStyle);
        }

        private static Map<String, Object> toMap(CheckSettingsConfig config) {
            Map<String, Object> map = new LinkedHashMap<>();
            // LinkedHashMap keeps the keys in this order in the file; the dates use SnakeYAML's
            // default date representation.
            map.put(CheckSettingsConfig.Fields.version, config.getVersion());
            map.put(CheckSettingsConfig.Fields.fileCreated, config.getFileCreated());
            map.put(CheckSettingsConfig.Fields.fileModified, config.getFileModified());
            // Each rule in the list is written through the AbstractConfigurableRule entry
            // registered in the constructor.
            map.put(CheckSettingsConfig.Fields.rules, config.getRules());
            return map;
        }

        private static Map<String, Object> toMap(AbstractConfigurableRule rule) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", rule.getId());
            map.put("shortName", rule.getShortName());
            map.put("name", rule.getName());
            map.put("description", rule.getDescription());
            map.put("enabled", rule.isEnabled());
            // The SeverityEnum representer writes this as an integer.
            map.put("severity", rule.getSeverity());
            // Only dynamic rules get parentRuleId and a parameters list, with one parameter/value
            // map per parameter in getParameters order.
            if (rule instanceof DynamicRule dynamicRule) {
                map.put("parentRuleId", dynamicRule.getParentRuleId());
                List<Map<String, Object>> parameters = new ArrayList<>();
                for (DynamicRuleParameter parameter : dynamicRule.getParameters()) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("parameter", parameter.getParameter());
                    entry.put("value", parameter.getValue());
                    parameters.add(entry);
                }
                map.put("parameters", parameters);
            }
            return map;
        }
    }
}
