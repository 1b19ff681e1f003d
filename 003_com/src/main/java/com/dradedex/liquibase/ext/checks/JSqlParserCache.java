/*
 * Parses SQL into JSqlParser Statements after passing it through the database-specific
 * preprocessor, and keeps the results in a static map that all threads share. The map is keyed on
 * the preprocessed text together with the square-bracket-quotation flag. The database for
 * preprocessing comes from a scope attribute, and the scope's own database is used when that
 * attribute is unset. A parser exception or a null parse result surfaces as SqlParseException and
 * is never cached, so the same bad SQL is parsed again on every call.
 */
package com.dradedex.liquibase.ext.checks;

import com.dradedex.liquibase.ext.checks.preprocessor.SqlPreprocessorFactory;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.concurrent.ThreadSafe;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.logging.Logger;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statements;

/**
 * A thread-safe cache for previously parsed SQL statements.
 */
@ThreadSafe
public class JSqlParserCache {
    
    /**
     * Scope key for the target database to use when SQL is being preprocessed.
     */
    public static final String TARGET_DATABASE_FOR_PREPROCESSING = "targetDatabaseForPreprocessing";
    
    /**
     * Nothing in this class removes entries, so each distinct key stays in the map once it has
     * been parsed.
     */
    private static final ConcurrentHashMap<CacheKey, Statements> parsedStatementCache = new ConcurrentHashMap<>();

    public static Statements parseSql(String sql, boolean withSquareBracketQuotation) throws SqlParseException {
        Logger log = Scope.getCurrentScope().getLog(JSqlParserCache.class);
        // The key is built after preprocessing, so two raw inputs that preprocess to the same text
        // share one cached result.
        String processedSql = SqlPreprocessorFactory.preprocess(sql, targetDatabase());

        CacheKey cacheKey = new CacheKey(processedSql, withSquareBracketQuotation);

        // The containsKey check and the put are not one atomic step. Two threads that miss at the
        // same moment may both parse the same SQL, and the later put replaces the earlier entry,
        // which has an equal key.
        if (parsedStatementCache.containsKey(cacheKey)) {
            log.fine("Cache hit for " + cacheKey);
            return parsedStatementCache.get(cacheKey);
        } else {
            log.fine("Cache miss for " + cacheKey);

            Statements statement;
            try {
                statement = CCJSqlParserUtil.parseStatements(processedSql, parser ->
                        parser.withSquareBracketQuotation(withSquareBracketQuotation)
                );
            }
            catch (JSQLParserException e) {
                // The parser's checked exception becomes a SqlParseException that carries only its
                // message.
                throw new SqlParseException(e.getMessage());
            }
            // A null result is reported as a failure instead of being stored, so the map never
            // holds null values.
            if (statement == null) {
                throw new SqlParseException(
                    "The SQL could not be parsed, and JSqlParser does not retry when the SQL nests more than ten parentheses"
                );
            }
            parsedStatementCache.put(cacheKey, statement);
            return statement;
        }
    }

    /**
     * Returns the {@link Database} to use for SQL preprocessing. Uses the
     * {@value #TARGET_DATABASE_FOR_PREPROCESSING} scope attribute when set, otherwise the scope default
     * database, which may be {@code null}.
     */
    public static Database targetDatabase() {
        Database database = Scope.getCurrentScope().get(TARGET_DATABASE_FOR_PREPROCESSING, Database.class);
        return database != null ? database : Scope.getCurrentScope().getDatabase();
    }
    
    /**
     * Equality and the hash both use the SQL text and the flag, so the same SQL parsed with and
     * without square-bracket quotation gets two separate entries.
     */
    private static class CacheKey {
        private final String sql;
        private final boolean withSquareBracketQuotation;

        public CacheKey(String sql, boolean withSquareBracketQuotation) {
            this.sql = sql;
            this.withSquareBracketQuotation = withSquareBracketQuotation;
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheKey cacheKey = (CacheKey) o;
            return withSquareBracketQuotation == cacheKey.withSquareBracketQuotation &&
                    sql.equals(cacheKey.sql);
        }
        
        @Override
        public int hashCode() {
            return Objects.hash(sql, withSquareBracketQuotation);
        }
        
        @Override
        public String toString() {
            // The full preprocessed SQL is embedded here, so the fine-level cache hit and miss log
            // lines contain the entire statement text.
            return "CacheKey{" +
                    "sql='" + sql + '\'' +
                    ", withSquareBracketQuotation=" + withSquareBracketQuotation +
                    '}';
        }
    }
}
