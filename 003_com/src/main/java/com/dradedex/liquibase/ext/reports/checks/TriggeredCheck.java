/*
 * Turns rule results into report entries for failed checks. buildTriggeredChecks drops successful,
 * unexecuted, chained, invalid-file-type and other-settings-file results, then makes one
 * TriggeredCheck per failed execution and fills it from the result and that execution. The entries
 * are sorted by check name into a LinkedHashSet. Both message helpers call getSuppressedMessage
 * first, so report arguments can replace the real text with a fixed notice.
 */
package com.dradedex.liquibase.ext.reports.checks;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.dynamic.CustomCheck;
import com.dradedex.liquibase.ext.checks.output.ChecksOutputUtil;
import com.dradedex.liquibase.ext.reports.ReportArguments;
import com.dradedex.liquibase.ext.rules.api.Rule;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;
import com.dradedex.liquibase.ext.rules.core.LiquibaseRuleResult;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import liquibase.change.Change;
import liquibase.change.core.CreateProcedureChange;
import liquibase.change.core.SQLFileChange;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents a triggered (failed) check rule execution.
 * A failed check is added to the report.
 */
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@ToString
@Getter
@Setter
public class TriggeredCheck extends ReportableCheck {

    /**
     * buildTriggeredChecks sets at most one of these five flags to true, based on the computed
     * severity; the others keep their false default.
     */
    private Boolean info = false;
    private Boolean minor = false;
    private Boolean major = false;
    private Boolean critical = false;
    private Boolean blocker = false;
    private String message;
    private String lineInfo;
    private String match;
    private boolean exemptedByTargeting;
    private String targetingExemptReason;
    /**
     * Left out of equals and hashCode, so two checks that differ only in these messages count as
     * equal and collapse into one entry in the LinkedHashSet.
     */
    @EqualsAndHashCode.Exclude
    private List<String> failedExecutionMessages;

    /**
     * Returns a set sorted by check name and built by the pipeline below; a result with several
     * failed executions gives several entries unless they compare equal.
     */
    public static Set<TriggeredCheck> buildTriggeredChecks(List<LiquibaseRuleResult> liquibaseRuleResults,
                                                           List<Rule> executedRules, Integer sqlParserSeverity,
                                                           Integer maxAffectedSeverity, String checkSettingsFile,
                                                           List<String> checksInChain, CheckSettingsConfig checkSettingsConfig,
                                                           ReportArguments reportArguments) {
        // A configurable rule passes the last condition only if its settings filename matches
        // checkSettingsFile; a result with no configurable rule always passes it.
        return liquibaseRuleResults.stream()
            .filter(liquibaseRuleResult -> !liquibaseRuleResult.hasRuleSucceeded()  //Exclude successful checks from report
                    //only include checks that were part of the executed rules
                    && executedRules.contains(liquibaseRuleResult.getRule())
                    //filter out results with failures for an invalid changelog file type
                    && !liquibaseRuleResult.hasInvalidChangelogFileTypeFailures()
                    //filter out checks that are part of a check chain
                    && !checksInChain.contains(liquibaseRuleResult.getRuleShortName(false))
                    //only include configurable checks from the matching check settings file
                    && (liquibaseRuleResult.getConfigurableRule() == null
                    || liquibaseRuleResult.getConfigurableRule().checkSettingsConfigFilenameMatches(checkSettingsFile))
            )
            .flatMap(liquibaseRuleResult -> liquibaseRuleResult.getExecutions().stream()
                .filter(execution -> !execution.isSuccess()) //filter by unsuccessful executions
                .map(execution -> {
                    TriggeredCheck triggeredCheck = new TriggeredCheck();
                    String lineInformation = ChecksOutputUtil.getLineOutput(execution);
                    String matchInformation = ChecksOutputUtil.getMatchOutput(execution);
                    // Line and match are stored together and only when line output is non-empty,
                    // so match output alone is dropped and both stay null.
                    if (StringUtils.isNotEmpty(lineInformation)) {
                        triggeredCheck.setLineInfo(lineInformation);
                        triggeredCheck.setMatch(matchInformation);
                    }
                    // An SQLFileChange goes into change and a CreateProcedureChange into
                    // storedLogicChange; any other change type leaves both unset.
                    Change change = execution.getChange();
                    if (change instanceof SQLFileChange) {
                        triggeredCheck.setChange((SQLFileChange)change);
                    } else {
                        Change otherChange = execution.getChange();
                        if (otherChange instanceof CreateProcedureChange) {
                            triggeredCheck.setStoredLogicChange((CreateProcedureChange) otherChange);
                        }
                    }

                    triggeredCheck.setCheckName(liquibaseRuleResult.getRuleShortName(false));
                    // For CustomCheck rules the description is read from the configurable rule, as
                    // a DynamicRule, through its SCRIPT_DESCRIPTION parameter; other rules supply
                    // their own description.
                    String description = liquibaseRuleResult.getRule() instanceof CustomCheck
                        ? (String) ((DynamicRule)liquibaseRuleResult.getConfigurableRule()).getParameterValue(DynamicRuleParameterEnum.SCRIPT_DESCRIPTION)
                        : liquibaseRuleResult.getRule().getDescription();
                    triggeredCheck.setDescription(description);
                    // The message is built from every execution of the result, not only this one,
                    // so entries from the same result share it.
                    triggeredCheck.setMessage(getMessage(liquibaseRuleResult, reportArguments));
                    // Only executions whose rollback flag matches this execution contribute here,
                    // which keeps rollback failures and forward failures apart.
                    triggeredCheck.setFailedExecutionMessages(
                            getFailedExecutionMessages(liquibaseRuleResult, reportArguments, execution.isRollback()));
                    triggeredCheck.setCheckSettingsFile(checkSettingsFile);
                    triggeredCheck.setConfiguredSeverity(liquibaseRuleResult.getConfiguredSeverity());
                    triggeredCheck.setCheckTriggeredFromRollback(execution.isRollback());
                    triggeredCheck.setExemptedByTargeting(liquibaseRuleResult.isExemptedByTargeting());
                    triggeredCheck.setTargetingExemptReason(liquibaseRuleResult.getTargetingExemptReason());
                    // Severity comes from the result and takes the SQL parser severity and the
                    // maximum affected severity into account; the switch then turns it into the
                    // matching boolean flag.
                    SeverityEnum severity = liquibaseRuleResult.getRuleSeverity(sqlParserSeverity, maxAffectedSeverity);
                    switch (severity) {
                        case INFO -> triggeredCheck.setInfo(true);
                        case MINOR -> triggeredCheck.setMinor(true);
                        case MAJOR -> triggeredCheck.setMajor(true);
                        case CRITICAL -> triggeredCheck.setCritical(true);
                        case BLOCKER -> triggeredCheck.setBlocker(true);
                    }
                    triggeredCheck.handleDynamicRule(liquibaseRuleResult, execution, checkSettingsConfig);
                    return triggeredCheck;
                })
            )
            .sorted(Comparator.comparing(ReportableCheck::getCheckName))
            .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * Suppression wins over real text. Otherwise it collects the messages of all executions,
     * successful ones included, removes duplicates and joins them with a blank line. For example,
     * executions with messages [a, b] and [b] give "a\n\nb".
     */
    private static String getMessage(LiquibaseRuleResult liquibaseRuleResult, ReportArguments reportArguments) {
        String suppressed = getSuppressedMessage(liquibaseRuleResult, reportArguments);
        if (suppressed != null) {
            return suppressed;
        } else {
            return liquibaseRuleResult.getExecutions()
                .stream()
                .map(RuleIteration::getMessages)
                .flatMap(Collection::stream)
                .distinct()
                .collect(Collectors.joining("\n\n"));
        }
    }

    /**
     * Keeps failed executions that match the rollback flag, have at least one message and did not
     * fail as OBJECT_TYPE_NOT_APPLICABLE. Each kept execution adds one entry: its display message,
     * or the suppression notice if one applies, so three kept executions under suppression give
     * three copies of the notice.
     */
    private static List<String> getFailedExecutionMessages(LiquibaseRuleResult liquibaseRuleResult,
                                                            ReportArguments reportArguments, boolean rollback) {
        String suppressed = getSuppressedMessage(liquibaseRuleResult, reportArguments);
        return liquibaseRuleResult.getExecutions()
                .stream()
                .filter(execution ->
                        !execution.isSuccess()
                        && execution.isRollback() == rollback
                        && !execution.getMessages().isEmpty()
                        && execution.getFailureReason() != RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE
                )
                .map(execution -> suppressed != null ? suppressed : execution.buildDisplayMessage())
                .collect(Collectors.toList());
    }

    /**
     * Returns null when reportArguments is null or neither flag applies to the rule, which tells
     * callers to use the real messages.
     */
    private static String getSuppressedMessage(LiquibaseRuleResult liquibaseRuleResult, ReportArguments reportArguments) {
        String template = "This message could contain %s and the report-suppress-%s flag is true. Message suppressed.";
        AbstractLiquibaseRule rule = liquibaseRuleResult.getRule();
        if (reportArguments != null) {
            // SQL suppression is checked first, so when both flags are set and the rule can
            // produce both, the SQL notice is used. It reads "This message could contain SQL and
            // the report-suppress-sql flag is true. Message suppressed."
            if (reportArguments.isSuppressSql() && rule.canMessageGenerateSql()) {
                return String.format(template, "SQL", "sql");
            } else if (reportArguments.isSuppressException() && rule.canMessageShowException()) {
                return String.format(template, "an exception", "exception");
            }
        }
        return null;
    }
}
