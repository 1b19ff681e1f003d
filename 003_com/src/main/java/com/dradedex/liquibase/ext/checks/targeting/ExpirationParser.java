package com.dradedex.liquibase.ext.checks.targeting;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsing rules for {@code --expiration}.
 * <p>
 * An ISO-8601 date such as {@code 2026-04-16} or date-time such as {@code 2026-04-16T16:15} or
 * {@code 2026-04-16T16:15:30} is taken verbatim. Otherwise the value must be a duration made of concatenated
 * {@code <number><unit>} segments with the units s/m/h/d/w (e.g. 2h, 30m, 24h30m, 2w3d), added to the current UTC
 * time. A duration made only of day and week segments resolves to a calendar date; any other duration must be at
 * least one minute and resolves to a date-time truncated to the minute.
 */
public final class ExpirationParser {

    // The unit is mandatory; a bare number does not match.
    private static final Pattern DURATION_SEGMENT = Pattern.compile("(\\d+)([smhdw])");
    private static final Pattern ISO_DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern ISO_DATE_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}(:\\d{2})?");
    /**
     * Matches only strings made entirely of d/w segments: "1w2d" matches, but "1d12h" falls
     * through to the minute-precision path.
     */
    private static final Pattern DAY_OR_WEEK_ONLY_DURATION = Pattern.compile("(\\d+[dw])+");

    private ExpirationParser() {
    }

    /**
     * Resolves the raw {@code --expiration} value into the canonical ISO-8601 string that gets stored in the file.
     * A bare date stays a date, the week/day-only duration form maps to a calendar date, while other durations must
     * add up to at least one full minute.
     */
    public static String resolve(String rawValue, Date now) {
        if (rawValue == null || rawValue.trim().isEmpty()) {
            throw new IllegalArgumentException("Expiration value must not be empty.");
        }
        String trimmed = rawValue.trim();

        if (ISO_DATE.matcher(trimmed).matches()) {
            // The pattern checks only the shape. The parse rejects out-of-range parts such as a
            // month of 13.
            try {
                LocalDate.parse(trimmed);
            } catch (DateTimeParseException e) {
                throw new IllegalArgumentException("Invalid --expiration value '" + trimmed + "': " + e.getMessage(), e);
            }
            return trimmed;
        }
        if (ISO_DATE_TIME.matcher(trimmed).matches()) {
            try {
                LocalDateTime.parse(trimmed);
            } catch (DateTimeParseException e) {
                throw new IllegalArgumentException("Invalid --expiration value '" + trimmed + "': " + e.getMessage(), e);
            }
            return trimmed;
        }

        Duration duration = parseDuration(trimmed);
        // Durations are added in UTC regardless of the default time zone, so parseAbsolute reads
        // the stored result back consistently.
        LocalDateTime nowUtc = LocalDateTime.ofInstant(now.toInstant(), ZoneOffset.UTC);

        // Whole-day units resolve to a calendar date rather than a minute.
        if (DAY_OR_WEEK_ONLY_DURATION.matcher(trimmed).matches()) {
            // For example, "1d" at 23:30 UTC gives the date two UTC days later in effect, because
            // parseAbsolute keeps that date valid until 23:59:59.
            return nowUtc.plus(duration).toLocalDate().toString();
        }

        // For example, "30s" is rejected. At 10:00:30, "90s" resolves to 10:02, while "60s"
        // reaches 10:01:30 and is truncated to 10:01, only 30 seconds ahead.
        if (duration.getSeconds() < 60) {
            throw new IllegalArgumentException(
                    "Invalid --expiration value '" + trimmed + "': a duration must resolve to at least one full "
                            + "minute, since it is stored truncated to the minute (no invented seconds) -- a "
                            + "shorter duration would round down to at or before the current time and expire "
                            + "immediately. Use an ISO-8601 date-time (e.g. 2026-04-16T16:15:30) for "
                            + "second-level precision.");
        }

        LocalDateTime resolved = nowUtc.plus(duration).truncatedTo(ChronoUnit.MINUTES);
        return resolved.toString();
    }

    /**
     * Interprets a stored {@code expiration} string as a UTC {@link Date}. A date is considered to be valid until
     * the end of the day (23:59:59 UTC); a date-time is taken as given.
     *
     * @param storedValue the stored string, or null for no expiration (never expires).
     * @return the UTC instant after which the rule no longer applies, or null if there is no expiration.
     */
    public static Date parseAbsolute(String storedValue) {
        if (storedValue == null) {
            return null;
        }
        String trimmed = storedValue.trim();
        try {
            if (ISO_DATE.matcher(trimmed).matches()) {
                LocalDate date = LocalDate.parse(trimmed);
                return toDate(date.atTime(23, 59, 59));
            }
            if (ISO_DATE_TIME.matcher(trimmed).matches()) {
                return toDate(LocalDateTime.parse(trimmed));
            }
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("Invalid expiration value '" + storedValue + "': " + e.getMessage(), e);
        }
        // Reached for anything that is not in ISO shape, including unresolved durations, so values
        // must pass through resolve before they are stored.
        throw new IllegalArgumentException(
                "Invalid expiration value '" + storedValue + "'. Expected an ISO-8601 date (2026-04-16) or date-time (2026-04-16T16:15).");
    }

    /**
     * @return true if the stored string is not a parseable absolute expiration.
     */
    public static boolean isMalformed(String storedValue) {
        // Null means no expiration, which is a valid state and not a malformed one.
        if (storedValue == null) {
            return false;
        }
        try {
            parseAbsolute(storedValue);
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    private static Duration parseDuration(String value) {
        Matcher matcher = DURATION_SEGMENT.matcher(value);
        Duration total = Duration.ZERO;
        int matchedChars = 0;
        boolean foundAny = false;
        int expectedStart = 0;
        while (matcher.find()) {
            // Segments must be contiguous: anything the pattern skipped over (e.g. a bare number like "24" without
            // a unit, or stray leading/trailing junk) is rejected below via matchedChars == value.length().
            if (matcher.start() != expectedStart) {
                break;
            }
            foundAny = true;
            // Digits too long for a long raise NumberFormatException, which is an
            // IllegalArgumentException like every other rejection here.
            long amount = Long.parseLong(matcher.group(1));
            String suffix = matcher.group(2);
            total = total.plus(toDuration(amount, suffix));
            expectedStart = matcher.end();
            matchedChars = expectedStart;
        }
        // For example, "h2" has its first match at index 1, so the loop breaks with nothing found.
        // "24h30" stops after "24h", with 3 of 5 characters matched.
        if (!foundAny || matchedChars != value.length()) {
            throw new IllegalArgumentException(
                    "Invalid --expiration value '" + value + "'. Expected either an ISO-8601 date/date-time "
                            + "(e.g. 2026-04-16 or 2026-04-16T16:15), or a duration made of <number><unit> segments "
                            + "where unit is one of s/m/h/d/w (e.g. 2h, 30m, 24h30m, 2w3d). "
                            + "A number with no unit suffix is not allowed.");
        }
        return total;
    }

    private static Duration toDuration(long amount, String suffix) {
        switch (suffix) {
            case "s":
                return Duration.ofSeconds(amount);
            case "m":
                return Duration.ofMinutes(amount);
            case "h":
                return Duration.ofHours(amount);
            case "d":
                return Duration.ofDays(amount);
            case "w":
                return Duration.ofDays(amount * 7);
            default:
                // Reachable only if the unit class of DURATION_SEGMENT gains a letter that is not
                // handled in this switch.
                throw new IllegalArgumentException("Unrecognized expiration unit '" + suffix + "'.");
        }
    }

    private static Date toDate(LocalDateTime localDateTime) {
        // Stored strings carry no zone, so they are read as UTC to match the way resolve produced
        // them.
        return Date.from(localDateTime.atZone(ZoneOffset.UTC).toInstant());
    }
}
