package com.dradedex.liquibase.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 'checks run', behind its licence refusal, over a changelog and an H2 database, ending with the
 * highest severity's exit value.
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
        String[] all = new String[args.length + 1];
        all[0] = "checksSettingsFile=" + settings;
        System.arraycopy(args, 0, all, 1, args.length);
        return Cli.behindLicence(dir, List.of(), "checks run", all);
    }

    private void customize(String checkName, String configs) {
        Cli.behindLicence(dir, List.of(), "checks customize", "checksSettingsFile=" + settings, "checkName=" + checkName, "configs=" + configs);
    }

    @Test
    void changelogChecksTriggerAndExitWithTheHighestSeverity() {
        customize("SqlSelectStarWarn", "{\"severity\":3}");
        Cli cli = run("changelogFile=changelog.sql");
        assertEquals(3, cli.exitCode, cli.output);
        assertEquals(1, cli.output.split("CHECK TRIGGERED: SqlSelectStarWarn", -1).length - 1, cli.output);
        assertEquals(1, cli.output.split("Changeset ID: 2\n", -1).length - 1, cli.output);
        assertTrue(cli.output.contains("Changeset ID: 4\n") && !cli.output.contains("Changeset ID: 1\n"), cli.output);
        assertTrue(cli.output.contains("Line 1: select *\nLine 2: select *\n"), cli.output);
    }

    @Test
    void piiChecksFindRawValuesInSqlAndInPartiqlChanges() throws Exception {
        Files.writeString(dir.resolve("checks.conf"), Files.readString(dir.resolve("checks.conf"))
                .replaceFirst("(shortName: PIIfinancial\n(?:.*\n)*?  enabled: )false", "$1true"));
        Files.writeString(dir.resolve("changelog.yaml"), """
                databaseChangeLog:
                - changeSet:
                    id: 5
                    author: carol
                    changes:
                    - dynamoPartiql:
                        partiql: "INSERT INTO payments VALUE {'card': '5500 0000 0000 0004'}"
                """);
        Cli sql = run("changelogFile=changelog.sql", "checkName=PII*");
        assertTrue(sql.output.contains("raw credit card number detected in INSERT at statement #1"), sql.output);
        assertTrue(sql.output.contains("Changeset ID: 3\n"), sql.output);
        Cli partiql = run("changelogFile=changelog.yaml", "checkName=PIIfinancial");
        assertTrue(partiql.output.contains("Changeset ID: 5\n") && partiql.output.contains("card number detected in INSERT"), partiql.output);
        assertTrue(partiql.output.contains("5500 0000 0000 0004"), partiql.output);
    }

    @Test
    void objectNamesAreCheckedInTheChangelogAndTheDatabase() {
        customize("ObjectNameMustNotMatch",
                "{\"newcheckname\":\"TblPrefix\",\"severity\":2,\"operator\":\"STARTS_WITH\",\"search_string\":\"tbl_\",\"object_types\":\"TABLE\",\"case_sensitive\":false}");
        Cli changelog = run("changelogFile=changelog.sql", "checkName=TblPrefix");
        assertEquals(2, changelog.exitCode, changelog.output);
        assertTrue(changelog.output.contains("name 'customers' does NOT match"), changelog.output);

        Cli database = run("checksScope=database", "checkName=TblPrefix",
                "url=jdbc:h2:mem:run;INIT=CREATE TABLE orders(id INT)\\;CREATE TABLE tbl_ok(id INT)");
        assertEquals(2, database.exitCode, database.output);
        assertTrue(database.output.contains("name 'ORDERS'") && !database.output.contains("'TBL_OK'"), database.output);
    }

    @Test
    void anExemptTargetingRuleLowersTheSeverityOfMatchingChangesets() {
        customize("SqlUserDefinedPatternCheck", "{\"newcheckname\":\"NoCreate\",\"severity\":4,\"search_string\":\"(?i)create\\\\s+table\",\"message\":\"no\"}");
        String targeting = dir.resolve("targeting.yaml").toString();
        Cli.behindLicence(dir, List.of(), "checks targeting add", "checksSettingsFile=" + settings, "checkName=NoCreate",
                "targetingFile=" + targeting, "labelsFilter=legacy");
        Cli exempted = run("changelogFile=changelog.sql", "checkName=NoCreate", "targetingFile=" + targeting);
        assertEquals(0, exempted.exitCode, exempted.output);
        assertTrue(exempted.output.contains("Exempted by targeting"), exempted.output);
    }
}
