/*
 * Stand-in for org.graalvm.polyglot.HostAccess (the polyglot API, which may not be fetched).
 * Only the ALL policy that the parts pass is here; Jython always grants full host access,
 * so the policy is accepted and ignored.
 */
package org.graalvm.polyglot;

public final class HostAccess {

    public static final HostAccess ALL = new HostAccess();

    private HostAccess() {
    }
}
