package liquibase.license.pro;

/**
 * Stand-in for the commercial host's licence tiers. No licence service is present, so a paid tier
 * is never valid; only the free tier is.
 */
public enum LicenseTier {
    COMMUNITY("Community", false),
    PRO("Pro", true);

    private final String subject;
    private final boolean paid;

    LicenseTier(String subject, boolean paid) {
        this.subject = subject;
        this.paid = paid;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isValid() {
        return !paid;
    }
}
