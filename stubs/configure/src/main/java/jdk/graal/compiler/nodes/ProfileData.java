// Stand-in for the compiler's profile data types: only the source of a profile, which 013 records
// in the profiles it writes.
package jdk.graal.compiler.nodes;

/**
 * Holds only the PROFILED source.
 */
public final class ProfileData {

    private ProfileData() {
    }

    public enum ProfileSource {
        PROFILED
    }
}
