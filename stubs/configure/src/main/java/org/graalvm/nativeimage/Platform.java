// Stand-in for the image builder's platforms: only the one 013 names, the builder side of an image build.
package org.graalvm.nativeimage;

public interface Platform {

    final class HOSTED_ONLY implements Platform {
        private HOSTED_ONLY() {
        }
    }
}
