package com.dradedex.liquibase.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.liquibase.ext.checks.config.CheckSettingsConfigHelper;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.dynamic.PiiFinancialCheck;
import com.dradedex.liquibase.ext.checks.dynamic.PiiHealthCheck;
import com.dradedex.liquibase.ext.command.checks.AbstractChecksCommandStep;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;

import java.nio.file.Files;
import java.nio.file.Path;

import liquibase.change.core.RawSQLChange;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 'checks run' over a changelog and an H2 database, ending with the highest severity's exit value.
 */
class ChecksRunTest {

    @TempDir
    Path dir;

    String settings;

    @BeforeEach
    void createSettingsAndChangelog() throws Exception {
        settings = dir.resolve("checks.conf").toString();
        Cli.run(dir, "checks", "show", "--checks-settings-file=" + settings, "--force", "--exit");
        Files.writeString(dir.resolve("changelog.sql"), """
                --liquibase formatted sql

                --changeset alice:1 labels:legacy
                CREATE TABLE customers (id INT);
                -- SELECT * FROM commented_out;

                --changeset alice:2
                select * from customers;

                --changeset bob:3
                INSERT INTO payments (card) VALUES ('4111 1111 1111 1111');

                --changeset bob:4
                UPDATE customers SET id = 2;
                select * from customers;
                """);
    }

    private Cli run(String... args) {
        String[] all = new String[args.length + 3];
        all[0] = "checks";
        all[1] = "run";
        all[2] = "--checks-settings-file=" + settings;
        System.arraycopy(args, 0, all, 3, args.length);
        return Cli.run(dir, all);
    }

    @Test
    void changelogChecksTriggerAndExitWithTheHighestSeverity() {
        Cli.run(dir, "--headless=true", "checks", "customize", "--checks-settings-file=" + settings,
                "--check-name=SqlSelectStarWarn", "--configs={\"severity\":3}");
        Cli cli = run("--changelog-file=changelog.sql");
        assertEquals(3, cli.exitCode, cli.output);
        assertEquals(1, cli.output.split("CHECK TRIGGERED: SqlSelectStarWarn", -1).length - 1, cli.output);
        assertEquals(1, cli.output.split("Changeset ID: 2\n", -1).length - 1, cli.output);
        assertTrue(cli.output.contains("Changeset ID: 4\n") && !cli.output.contains("Changeset ID: 1\n"), cli.output);
        assertTrue(cli.output.contains("Line 1: select *\nLine 2: select *\n"), cli.output);
    }

    @Test
    void piiChecksNeedAPaidLicenceAndFindRawValuesBehindIt() throws Exception {
        Files.writeString(dir.resolve("checks.conf"), Files.readString(dir.resolve("checks.conf"))
                .replaceFirst("(shortName: PIIfinancial\n(?:.*\n)*?  enabled: )false", "$1true"));
        Cli cli = run("--changelog-file=changelog.sql", "--check-name=PII*");
        assertEquals(1, cli.exitCode, cli.output);
        assertTrue(cli.output.contains("To run Pro-licensed checks such as 'PIIfinancial' requires a valid Pro license key"), cli.output);

        CheckSettingsConfig config = new CheckSettingsConfigHelper(settings, false, false).read(AbstractChecksCommandStep.listAllRules());
        ChangeSet changeSet = new ChangeSet("3", "bob", false, false, "changelog.sql", null, null, null);
        changeSet.addChange(new RawSQLChange("INSERT INTO payments (card) VALUES ('4111 1111 1111 1111');"));
        Database database = DatabaseFactory.getInstance().getDatabase("h2");
        PiiFinancialCheck financial = new PiiFinancialCheck();
        financial.internalEvaluate(changeSet, database, config.getDynamicConfigurableRuleByShortName("PIIfinancial", ""));
        assertTrue(financial.getRuleIterations().stream().anyMatch(i -> !i.isSuccess()
                && i.getMessages().stream().anyMatch(m -> m.contains("raw credit card number detected in INSERT at statement #1"))));
        PiiHealthCheck health = new PiiHealthCheck();
        health.internalEvaluate(changeSet, database, config.getDynamicConfigurableRuleByShortName("PIIhealth", ""));
        assertTrue(health.getRuleIterations().stream().allMatch(RuleIteration::isSuccess));
    }

    @Test
    void objectNamesAreCheckedInTheChangelogAndTheDatabase() {
        Cli.run(dir, "--headless=true", "checks", "customize", "--checks-settings-file=" + settings, "--check-name=ObjectNameMustNotMatch",
                "--configs={\"newcheckname\":\"TblPrefix\",\"severity\":2,\"operator\":\"STARTS_WITH\",\"search_string\":\"tbl_\",\"object_types\":\"TABLE\",\"case_sensitive\":false}");
        Cli changelog = run("--changelog-file=changelog.sql", "--check-name=TblPrefix");
        assertEquals(2, changelog.exitCode, changelog.output);
        assertTrue(changelog.output.contains("name 'customers' does NOT match"), changelog.output);

        Cli database = run("--checks-scope=database", "--check-name=TblPrefix",
                "--url=jdbc:h2:mem:run;INIT=CREATE TABLE orders(id INT)\\;CREATE TABLE tbl_ok(id INT)");
        assertEquals(2, database.exitCode, database.output);
        assertTrue(database.output.contains("name 'ORDERS'") && !database.output.contains("'TBL_OK'"), database.output);
    }

    @Test
    void anExemptTargetingRuleLowersTheSeverityOfMatchingChangesets() {
        Cli.run(dir, "--headless=true", "checks", "customize", "--checks-settings-file=" + settings, "--check-name=SqlUserDefinedPatternCheck",
                "--configs={\"newcheckname\":\"NoCreate\",\"severity\":4,\"search_string\":\"(?i)create\\\\s+table\",\"message\":\"no\"}");
        String targeting = dir.resolve("targeting.yaml").toString();
        Cli.run(dir, "checks", "targeting", "add", "--checks-settings-file=" + settings, "--check-name=NoCreate",
                "--targeting-file=" + targeting, "--labels-filter=legacy");
        assertEquals(4, run("--changelog-file=changelog.sql", "--check-name=NoCreate").exitCode);
        Cli exempted = run("--changelog-file=changelog.sql", "--check-name=NoCreate", "--targeting-file=" + targeting);
        assertEquals(0, exempted.exitCode, exempted.output);
        assertTrue(exempted.output.contains("Exempted by targeting"), exempted.output);
    }
}
