// Stand-in for the Fabric loader's mod origin: the class path roots a mod was loaded from.
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

public interface ModOrigin {
    Kind getKind();

    List<Path> getPaths();

    /** Every mod of the stand-in loader comes from a class path root, a folder or a jar. */
    enum Kind {
        /**
         * Fabric also has NESTED and UNKNOWN kinds.
         */
        PATH
    }
}
