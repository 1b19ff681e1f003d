/*
 * Catalogs every parameter a dynamic check can be given. Each constant holds a default value of
 * varying type, a getter instance that reads an interactive command-line entry, a text listing the
 * allowed options, and a description. The options texts are built once, when the enum initializes,
 * from the constant names of other enums. Adding a constant to one of those enums therefore
 * changes the offered options without any edit here.
 */
package com.dradedex.liquibase.ext.checks.config;

import com.dradedex.liquibase.ext.checks.config.cli.AbstractCommandLineValueGetter;
import com.dradedex.liquibase.ext.checks.config.cli.BooleanGetter;
import com.dradedex.liquibase.ext.checks.config.cli.EnumGetter;
import com.dradedex.liquibase.ext.checks.config.cli.FilenameGetter;
import com.dradedex.liquibase.ext.checks.config.cli.PositiveNonZeroIntGetter;
import com.dradedex.liquibase.ext.checks.config.cli.RegexGetter;
import com.dradedex.liquibase.ext.checks.config.cli.StringEnumListGetter;
import com.dradedex.liquibase.ext.checks.config.cli.StringGetter;
import com.dradedex.liquibase.ext.checks.dynamic.ObjectTypesEnum;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.api.ScriptTypeEnum;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * The parameters that dynamic checks take: each with its default, the getter that asks for it,
 * the options it offers and its description.
 */
public enum DynamicRuleParameterEnum {
    /**
     * Free-text parameters have null for both the default and the options; only constants backed
     * by a fixed set of choices carry an options text.
     */
    SEARCH_STRING(null, new StringGetter(), null, "The text or regular expression to search for"),
    MESSAGE(null, new StringGetter(), null, "The message shown when the check triggers"),
    /**
     * Defaults keep their own type: a Boolean here, a String for the identifier lists, and enum
     * constants for the script settings.
     */
    STRIP_COMMENTS(true, new BooleanGetter(), "true, false", "Whether SQL comments are removed before searching"),
    PATH_FILTER_REGEX(null, new RegexGetter(), null, "Only changelog files whose path matches this regular expression are searched"),
    /**
     * Unlike STRIP_COMMENTS, this boolean has no default.
     */
    SPLIT_STATEMENTS(null, new BooleanGetter(), "true, false", "Whether SQL is searched one statement at a time"),
    OPERATOR(null, new EnumGetter<>(OperatorEnum.class), names(OperatorEnum.class), "How names are compared with the search string"),
    /**
     * The options list every ObjectTypesEnum constant, joined with ", ".
     */
    OBJECT_TYPES(null, new StringEnumListGetter<>(ObjectTypesEnum.class), names(ObjectTypesEnum.class), "The kinds of object whose names are checked, comma-separated"),
    CASE_SENSITIVE(true, new BooleanGetter(), "true, false", "Whether names are compared with case"),
    /**
     * The default "ALL" is a plain String, not an IdentifierEnum. The options text puts it before
     * the health identifiers, giving "ALL, NPI, DEA_NUMBER, ICD10_CODE, MEDICARE_ID".
     */
    HEALTH_IDENTIFIERS("ALL", new StringGetter(), "ALL, " + names(IdentifierEnum.healthValues()), "The health identifiers to detect, comma-separated, or ALL"),
    FINANCIAL_IDENTIFIERS("ALL", new StringGetter(), "ALL, " + names(IdentifierEnum.financialValues()), "The financial identifiers to detect, comma-separated, or ALL"),
    /**
     * Computer and date covers IPV4_ADDRESS, MAC_ADDRESS, EMAIL_ADDRESS and DATE, in
     * IdentifierEnum declaration order.
     */
    COMPDATE_IDENTIFIERS("ALL", new StringGetter(), "ALL, " + names(IdentifierEnum.computerAndDateValues()), "The computer and date identifiers to detect, comma-separated, or ALL"),
    /**
     * An enum default is a constant of the same enum that the getter reads.
     */
    SCRIPT_SCOPE(ScopeEnum.CHANGELOG, new EnumGetter<>(ScopeEnum.class), names(ScopeEnum.class), "Whether the script checks the changelog or the database"),
    SCRIPT_TYPE(ScriptTypeEnum.PYTHON, new EnumGetter<>(ScriptTypeEnum.class), names(ScriptTypeEnum.class), "The language of the script"),
    SCRIPT_PATH(null, new FilenameGetter(), null, "The path of the script"),
    SCRIPT_DESCRIPTION(null, new StringGetter(), null, "What the script checks"),
    /**
     * The options here are "MUST_HAVE, MUST_NOT_HAVE".
     */
    CONSTRAINT_OPERATOR(null, new EnumGetter<>(ConstraintOperatorEnum.class), names(ConstraintOperatorEnum.class), "Whether the constraint is required or forbidden"),
    CONSTRAINT(null, new EnumGetter<>(Constraint.class), names(Constraint.class), "The kind of constraint"),
    MONGO_CHANGE_TYPE(null, new EnumGetter<>(MongoChangeType.class), names(MongoChangeType.class), "The MongoDB change type"),
    DYNAMO_CHANGE_TYPE(null, new EnumGetter<>(DynamoChangeType.class), names(DynamoChangeType.class), "The DynamoDB change type"),
    /**
     * These four numeric limits all have no default and use the same getter type.
     */
    MAX_COLUMNS(null, new PositiveNonZeroIntGetter(), null, "The largest number of columns allowed"),
    MAX_ROWS(null, new PositiveNonZeroIntGetter(), null, "The largest number of rows a statement may affect"),
    PROVISIONED_THROUGHPUT_READ_CAPACITY(null, new PositiveNonZeroIntGetter(), null, "The largest provisioned read capacity allowed"),
    PROVISIONED_THROUGHPUT_WRITE_CAPACITY(null, new PositiveNonZeroIntGetter(), null, "The largest provisioned write capacity allowed"),
    JDBC_URL(null, new StringGetter(), null, "The JDBC URL of the database to check against");

    /**
     * Typed as Object because the defaults mix Boolean, String and enum values, or are null.
     */
    public final Object defaultValue;
    /**
     * One getter instance per constant, created when the enum initializes and shared by every use
     * of that constant.
     */
    public final AbstractCommandLineValueGetter<?> interactiveCommandLineValueGetter;
    /**
     * Null for the free-text parameters.
     */
    public final String options;
    public final String description;

    DynamicRuleParameterEnum(Object defaultValue, AbstractCommandLineValueGetter<?> interactiveCommandLineValueGetter,
                             String options, String description) {
        this.defaultValue = defaultValue;
        this.interactiveCommandLineValueGetter = interactiveCommandLineValueGetter;
        this.options = options;
        this.description = description;
    }

    /**
     * getEnumConstants returns the constants in declaration order, so the options text follows
     * that order.
     */
    private static String names(Class<? extends Enum<?>> enumClass) {
        return names(enumClass.getEnumConstants());
    }

    /**
     * Joins the names with ", ", and returns an empty string for an empty array.
     */
    private static String names(Enum<?>[] constants) {
        return Arrays.stream(constants).map(Enum::name).collect(Collectors.joining(", "));
    }
}
