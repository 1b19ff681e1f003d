/*
 * Creates a new dynamic check from an existing configurable one. It finds the root parent rule and
 * asks for an unused short name, proposing the next numbered variant. It builds the copy from the
 * source check's settings and, with customize, prompts for severity and parameters. Only then is
 * the copy appended to the settings and the file written, a table of both checks shown, and the
 * new name returned as a result.
 */
package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.command.CommandResultsBuilder;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.LiquibaseException;
import liquibase.util.StringUtil;

/**
 * Copies a configurable check under a new short name, and with customize set asks for the
 * copy's severity and parameters, then writes the settings file and shows the copy.
 */
public final class ChecksCopyCommandStep {

    private ChecksCopyCommandStep() {
    }

    public static void doCopy(CheckSettingsConfig csc, String checkName, List<AbstractLiquibaseRule> rules,
                              CommandResultsBuilder resultsBuilder, CheckSettingsConfigHelper helper, boolean customize)
            throws Exception {
        DynamicRule original = csc.getDynamicConfigurableRuleByShortName(checkName,
                "does not have customization options and can't be copied because it would be redundant with the original check");
        // A copy of a copy points to the same root: the source check's parent id when it has one,
        // else the source check's own id.
        UUID parentId = original.getParentRuleId() != null ? original.getParentRuleId() : original.getId();
        // The root rule must be among the loaded rules; it decides the enabled default below and
        // is passed to the parameter prompts.
        AbstractLiquibaseRule parentRule = rules.stream().filter(r -> r.getId().equals(parentId)).findFirst()
                .orElseThrow(() -> new CommandExecutionException("Check '" + checkName + "' does not have customization options."));

        String newShortName = promptForShortName(csc, nextFreeName(checkName, csc));
        // The copy is enabled when the root is off by default; otherwise it keeps the source
        // check's flag. The id is a name-based UUID of the short name's bytes, so one name always
        // yields one id. The parameters go into a new list, so later edits leave the source
        // check's list alone.
        DynamicRule copy = new DynamicRule(!parentRule.isEnabledByDefault() || original.isEnabled(), original.getSeverity(),
                UUID.nameUUIDFromBytes(StringUtil.getBytesWithEncoding(newShortName)), newShortName, original.getName(),
                original.getDescription(), parentId, new ArrayList<>(original.getParameters()), original.getFileInfo());
        Scope.getCurrentScope().getUI().sendMessage(String.format("New check '%s' created from '%s'", newShortName, checkName));

        if (customize) {
            ChecksShowCommandStep show = new ChecksShowCommandStep();
            show.modifySeverity(copy);
            List<DynamicRuleParameter> values = ChecksCustomizeCommandStep.promptForParameters(csc, parentRule, copy);
            // The prompted values replace those in the copy's own list from the constructor above,
            // and the copy is then enabled whatever its earlier flag.
            copy.getParameters().clear();
            copy.getParameters().addAll(values);
            copy.setEnabled(true);
        }
        // The copy is added and written only after all prompts, so a prompt that throws leaves the
        // settings file unchanged.
        csc.getRules().add(copy);
        helper.write(csc);

        Scope.getCurrentScope().getUI().sendMessage("Customization complete. Review the table below to confirm your changes.");
        show(resultsBuilder, csc, Arrays.asList(checkName, newShortName));
        resultsBuilder.addResult("newRuleCopy", newShortName);
    }

    private static void show(CommandResultsBuilder resultsBuilder, CheckSettingsConfig csc, List<String> names) throws LiquibaseException {
        new ChecksShowCommandStep().showFilteredTable(resultsBuilder, names, csc);
    }

    private static String promptForShortName(CheckSettingsConfig csc, String defaultName) {
        while (true) {
            String answer = Scope.getCurrentScope().getUI().prompt("Give your check a short name for easier identification (up to 64 alpha-numeric characters only)",
                    defaultName, null, String.class);
            String name = StringUtil.isEmpty(answer) ? defaultName : answer.trim();
            // Character.isLetterOrDigit accepts any Unicode letter or digit, and length counts
            // chars. An invalid or taken name, the default included, prompts again.
            if (name.length() > 64 || !name.chars().allMatch(Character::isLetterOrDigit)) {
                Scope.getCurrentScope().getUI().sendMessage("Invalid value: '" + name + "': Only alpha-numeric characters are allowed for a short name");
            } else if (csc.getDynamicRuleByShortName(name) != null) {
                Scope.getCurrentScope().getUI().sendMessage("A check with the name '" + name + "' already exists");
            } else {
                return name;
            }
        }
    }

    /**
     * The name with its trailing number raised until no check has it: "Check" gives "Check1".
     */
    static String nextFreeName(String checkName, CheckSettingsConfig csc) {
        // The lazy prefix lets the group take every trailing digit: "Check12" gives prefix "Check"
        // and 13, and "Check007" gives "Check8".
        Matcher m = Pattern.compile(".*?(\\d+)$").matcher(checkName);
        String prefix = checkName;
        long num = 1;
        if (m.find()) {
            prefix = checkName.substring(0, m.start(1));
            // More than 18 digits could overflow a long, so such a run counts as 0 and the search
            // starts at 1.
            num = Long.parseLong(m.group(1).length() > 18 ? "0" : m.group(1)) + 1;
        }
        // Raises the number past every taken name: with Check1 and Check2 taken, "Check" gives
        // Check3.
        while (csc.getDynamicRuleByShortName(prefix + num) != null) {
            num++;
        }
        return prefix + num;
    }
}
