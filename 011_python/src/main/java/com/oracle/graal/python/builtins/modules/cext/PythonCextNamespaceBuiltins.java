/*
 * Builds a simple namespace from a mapping for the C API, copying each key and value into the
 * namespace's attributes in the order the storage iterator yields them. A dict is read through its
 * own storage, while any other object is first turned into a fresh hashing storage. Both paths
 * then run the same copy loop, and they share their iterator and put nodes through the named
 * shared caches.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.namespace.PSimpleNamespace;
import com.oracle.graal.python.nodes.truffle.TruffleStringMigrationHelpers;
import com.oracle.graal.python.runtime.object.PFactory;
import com.oracle.truffle.api.dsl.Bind;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObject;

public final class PythonCextNamespaceBuiltins {

    /**
     * An empty mapping yields an empty namespace, since the copy loop then runs zero times.
     */
    abstract static class _PyNamespace_New extends PythonCextBuiltins.CApiUnaryBuiltinNode {

        @Specialization
        static Object impDict(PDict dict,
                        @Bind Node inliningTarget,
                        @Cached.Shared("getIt") @Cached HashingStorageNodes.HashingStorageGetIterator getIterator,
                        @Cached.Shared("itNext") @Cached HashingStorageNodes.HashingStorageIteratorNext itNext,
                        @Cached.Shared("itKey") @Cached HashingStorageNodes.HashingStorageIteratorKey itKey,
                        @Cached.Shared("itVal") @Cached HashingStorageNodes.HashingStorageIteratorValue itValue,
                        @Cached.Shared @Cached DynamicObject.PutNode putNode) {
            // The dict's own storage is iterated directly, without copying it first.
            var storage = dict.getDictStorage();
            return impl(inliningTarget, storage, getIterator, itNext, itKey, itValue, putNode);
        }

        private static Object impl(
                        Node inliningTarget,
                        HashingStorage storage,
                        HashingStorageNodes.HashingStorageGetIterator getIterator,
                        HashingStorageNodes.HashingStorageIteratorNext itNext,
                        HashingStorageNodes.HashingStorageIteratorKey itKey,
                        HashingStorageNodes.HashingStorageIteratorValue itValue,
                        DynamicObject.PutNode putNode) {
            // The namespace is created before iteration, so it is returned even when the loop adds
            // nothing.
            PSimpleNamespace ns = PFactory.createSimpleNamespace(PythonLanguage.get(inliningTarget));
            var it = getIterator.execute(inliningTarget, storage);
            // itNext advances the iterator and returns false once every entry has been visited;
            // key and value are then read at the current position.
            while (itNext.execute(inliningTarget, storage, it)) {
                var key = itKey.execute(inliningTarget, storage, it);
                var value = itValue.execute(inliningTarget, storage, it);
                // Each key becomes an attribute name on the namespace, with its value stored under
                // it.
                putNode.execute(ns, TruffleStringMigrationHelpers.assertNoJavaString(key), value);
            }
            return ns;
        }

        /**
         * The guard keeps dicts out of this path, so they always take impDict's direct storage
         * read.
         */
        @Specialization(guards = "!isDict(dict)")
        static Object impGeneric(Object dict,
                        @Bind Node inliningTarget,
                        @Cached HashingStorage.InitNode initNode,
                        @Cached.Shared("getIt") @Cached HashingStorageNodes.HashingStorageGetIterator getIterator,
                        @Cached.Shared("itNext") @Cached HashingStorageNodes.HashingStorageIteratorNext itNext,
                        @Cached.Shared("itKey") @Cached HashingStorageNodes.HashingStorageIteratorKey itKey,
                        @Cached.Shared("itVal") @Cached HashingStorageNodes.HashingStorageIteratorValue itValue,
                        @Cached.Shared @Cached DynamicObject.PutNode putNode) {
            // The object is converted into a new hashing storage with an empty keyword list and no
            // frame, so the copy loop sees the same kind of input as it does for a dict.
            var hs = initNode.execute(null, dict, PKeyword.EMPTY_KEYWORDS);
            return impl(inliningTarget, hs, getIterator, itNext, itKey, itValue, putNode);
        }
    }

}
