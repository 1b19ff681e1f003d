/*
 * Collects every type, field, method and object constant that compiled graphs depend on, so that
 * stub declarations can be generated for them. registerGraphTypes is the entry point. It walks
 * each node and records types through registerType, which links each type to its registered
 * superclass and interfaces and records the reverse subtype edges, and it also records methods and
 * fields. After the walk, scanConstants follows embedded object constants breadth-first through
 * their recorded fields and array elements. propagateAndDeduplicate then copies invoked abstract
 * methods onto overriding implementations and collapses methods that compare equal. All state
 * lives in the two maps and the counter, so repeated calls keep adding to the same registry.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.java.LambdaUtils;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.LoadMethodNode;
import jdk.graal.compiler.nodes.java.AccessFieldNode;
import jdk.graal.compiler.nodes.java.InstanceOfNode;
import jdk.graal.compiler.nodes.java.MethodCallTargetNode;
import jdk.graal.compiler.nodes.java.TypeSwitchNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.UncheckedInterfaceProvider;
import jdk.graal.compiler.nodes.virtual.VirtualInstanceNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.JavaType;
import jdk.vm.ci.meta.JavaTypeProfile;
import jdk.vm.ci.meta.PrimitiveConstant;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.Signature;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;

public class ReachableTypeRegistry {
    /**
     * Holds only non-array types that isSkippedType does not reject. EconomicMap keeps insertion
     * order, so a subtype is listed before the supertypes it caused to be registered.
     */
    private final EconomicMap<ResolvedJavaType, RegisteredType> registeredTypes = EconomicMap.create();
    private final EconomicMap<JavaConstant, RegisteredConstant> registeredConstants = EconomicMap.create();
    private final CoreProviders providers;
    private final TypeResolver typeResolver;
    /**
     * Source of RegisteredConstant ids. It is incremented before the duplicate check in
     * scanConstant, so ids are unique but not necessarily consecutive.
     */
    private int constantCounter = 0;

    /**
     * Membership is tested on the exact Class, so only Throwable itself is skipped, not its
     * subclasses.
     */
    private static final EconomicSet<Class<?>> throwableTypes;
    static {
        throwableTypes = EconomicSet.create();
        throwableTypes.add(Throwable.class);
    }

    /**
     * Arrays longer than this are not scanned. For example, a length of 129 leaves the constant's
     * elements empty and none of them are followed.
     */
    private static final int MAX_ELEMENT_COUNT = 128;

    public ReachableTypeRegistry(CoreProviders providers, TypeResolver typeResolver) {
        this.providers = providers;
        this.typeResolver = typeResolver;
    }

    public Iterable<RegisteredType> getRegisteredTypes() {
        return registeredTypes.getValues();
    }

    public Iterable<RegisteredConstant> getRegisteredConstants() {
        return registeredConstants.getValues();
    }

    public RegisteredConstant getRegisteredConstant(JavaConstant constant) {
        return registeredConstants.get(constant);
    }

    /**
     * Lambda types are never skipped and are never looked up by name. Other types are loaded with
     * Class.forName, which also initializes the class. A type that cannot be loaded or linked
     * counts as not skipped.
     */
    public static boolean isSkippedType(ResolvedJavaType type) {
        if (type.getJavaKind().isPrimitive() || type.isJavaLangObject()) {
            return true;
        }
        if (LambdaUtils.isLambdaType(type)) {
            return false;
        }
        try {
            Class<?> cls = Class.forName(type.toJavaName());
            return throwableTypes.contains(cls);
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public RegisteredType registerType(ResolvedJavaType type) {
        // The entry is put into the map before the supertypes are visited. This ends recursion on
        // types that are already in progress and avoids repeating work.
        if (registeredTypes.containsKey(type)) {
            return registeredTypes.get(type);
        }
        // An array never gets its own entry. Only its innermost element type is registered, and
        // callers receive null.
        if (type.isArray()) {
            registerType(type.getElementalType());
            return null;
        }
        if (isSkippedType(type)) {
            return null;
        }
        RegisteredType registeredType = new RegisteredType(type);
        registeredTypes.put(type, registeredType);

        // The link is set only when the supertype is itself registered. A class that directly
        // extends Object therefore keeps a null superclass, because Object is skipped, and
        // isAbstractRoot depends on this.
        if (type.getSuperclass() != null) {
            RegisteredType superType = registerType(type.getSuperclass());
            if (superType != null) {
                registeredType.superclass = superType;
                superType.subtypes.add(registeredType);
            }
        }

        for (ResolvedJavaType intf : type.getInterfaces()) {
            RegisteredType intfType = registerType(intf);
            if (intfType != null) {
                registeredType.interfaces.add(intfType);
                intfType.subtypes.add(registeredType);
            }
        }

        return registeredType;
    }

    public void registerField(ResolvedJavaField field) {
        RegisteredType registeredType = registerType(field.getDeclaringClass());
        // If the declaring class is skipped, the field is dropped and its type is not registered
        // either.
        if (registeredType == null) {
            return;
        }
        registeredType.fields.add(field);
        registerType(field.getType().resolve(field.getDeclaringClass()));
    }

    private static ResolvedJavaMethod findInstanceMethod(ResolvedJavaType type, ResolvedJavaMethod method) {
        ResolvedJavaMethod m = type.findMethod(method.getName(), method.getSignature());
        // A private or static match counts as no instance method at all.
        if (m == null || m.isPrivate() || m.isStatic()) {
            return null;
        }
        return m;
    }

    public static boolean hasInstanceMethod(ResolvedJavaMethod method, ResolvedJavaType type) {
        return findInstanceMethod(type, method) != null;
    }

    /**
     * Searches the type itself first, then its interfaces depth-first in declaration order, and
     * returns the first match. Superclasses are not walked.
     */
    public static ResolvedJavaMethod findInheritedMethod(ResolvedJavaType type, ResolvedJavaMethod method) {
        ResolvedJavaMethod m = findInstanceMethod(type, method);
        if (m != null) {
            return m;
        }
        for (ResolvedJavaType intf : type.getInterfaces()) {
            m = findInheritedMethod(intf, method);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    public void registerMethod(ResolvedJavaMethod method) {
        // For a bridge, the non-bridge methods declared in the same class that MethodComparator
        // considers equal are registered as well. The bridge itself is still registered below.
        if (method.isBridge()) {
            for (ResolvedJavaMethod concreteMethod : findMatchingMethods(new MethodComparator(), method.getDeclaringClass(), method)) {
                if (!concreteMethod.isBridge()) {
                    /*
                     * If a bridge methods is being mark as used, mark its corresponding concrete
                     * method (with the same name and parameter types) as used.
                     */
                    registerMethod(concreteMethod);
                }
            }
        }
        ResolvedJavaType ownerType = method.getDeclaringClass();
        RegisteredType registeredType = registerType(ownerType);
        if (registeredType == null) {
            return;
        }
        // The early return also skips re-registering the signature types of a method that is
        // already known.
        if (registeredType.methods.contains(method) || registeredType.constructors.contains(method)) {
            return;
        }
        registeredType.addMethod(method);
        Signature signature = method.getSignature();
        registerType(signature.getReturnType(null).resolve(ownerType));
        // getParameterCount(false) excludes the receiver, so only declared parameters are resolved
        // against the owner type.
        for (int i = 0; i < signature.getParameterCount(false); i++) {
            registerType(signature.getParameterType(i, null).resolve(ownerType));
        }
    }

    private boolean isType(ResolvedJavaType type, Class<?> klass) {
        // Exact type equality, not assignability.
        return providers.getMetaAccess().lookupJavaType(klass).equals(type);
    }

    private void registerFieldValues(RegisteredConstant registered, RegisteredType registeredType, Deque<JavaConstant> queue) {
        ConstantReflectionProvider cr = providers.getConstantReflection();
        // Only fields that registerField recorded are read, not every field of the class.
        // Primitive values are queued too, but scanConstant discards them.
        for (ResolvedJavaField field : registeredType.getFields()) {
            if (field.isInternal()) {
                continue;
            }
            JavaConstant value = cr.readFieldValue(field, registered.getConstant());
            if (value != null) {
                registered.fieldValues.put(value, field);
                queue.addLast(value);
            }
        }
    }

    private void registerArrayElements(RegisteredConstant registered, Deque<JavaConstant> queue) {
        // Elements are appended in index order, so a position in elements equals the array index,
        // and emitArrayElements relies on this. Arrays of exactly 128 elements are still scanned.
        Integer length = providers.getConstantReflection().readArrayLength(registered.getConstant());
        if (length == null || length > MAX_ELEMENT_COUNT) {
            return;
        }
        for (int i = 0; i < length; i++) {
            var element = providers.getConstantReflection().readArrayElement(registered.getConstant(), i);
            assert element != null;
            registered.elements.add(element);
            queue.addLast(element);
        }
    }

    private void scanConstant(JavaConstant constant, Deque<JavaConstant> queue) {
        // Primitive and null constants have no type or contents to record.
        if (constant instanceof PrimitiveConstant || constant.isNull()) {
            return;
        }
        ResolvedJavaType type = providers.getMetaAccess().lookupJavaType(constant);
        // The type is registered before the String check, so a String constant still makes its
        // class reachable, but its fields are not scanned and it gets no RegisteredConstant.
        RegisteredType registeredType = registerType(type);
        if (isType(type, String.class)) {
            return;
        }
        ResolvedJavaType mirroredType = providers.getConstantReflection().asJavaType(constant);
        // A constant that mirrors a type, such as a Class object, only makes that type reachable
        // and is not recorded as a constant.
        if (mirroredType != null) {
            registerType(mirroredType);
            return;
        }
        var rc = new RegisteredConstant(constant, constantCounter++);
        var o = registeredConstants.putIfAbsent(constant, rc);
        rc = registeredConstants.get(constant);
        // A constant seen before stops here. This is what ends the scan on cyclic object graphs.
        if (o != null) {
            return;
        }
        if (type.isArray()) {
            registerArrayElements(rc, queue);
        }
        // For arrays registeredType is null, because registerType returns null for them, so only
        // elements are scanned.
        if (registeredType != null) {
            registerFieldValues(rc, registeredType, queue);
        }
    }


    private void scanConstants(StructuredGraph graph) {
        /* Transitive scan of all object constants starting with constants directly embedded in the graph. */
        Deque<JavaConstant> queue = new ArrayDeque<>();
        // Each constant node seeds the queue, except null results and the illegal constant. pop
        // removes from the head while scanners append at the tail, so the traversal is
        // breadth-first.
        for (ConstantNode node : graph.getNodes().filter(ConstantNode.class)) {
            JavaConstant constant = node.asJavaConstant();
            if (constant != null && !constant.equals(JavaConstant.forIllegal())) {
                queue.add(constant);
            }
        }
        while (!queue.isEmpty()) {
            JavaConstant constant = queue.pop();
            scanConstant(constant, queue);
        }
    }


    private static ResolvedJavaMethod findConstructor(ResolvedJavaMethod method, ResolvedJavaType constructorHolder) {
        assert method.isConstructor() : "Must be a ctor " + method;
        for (ResolvedJavaMethod ctor : constructorHolder.getDeclaredConstructors()) {
            // Matches on the full signature among declared constructors only. It returns null when
            // nothing matches.
            if (ctor.getSignature().equals(method.getSignature())) {
                return ctor;
            }
        }
        return null;
    }

    /*
     * If constructor c of class C was invoked, then all constructors of superclasses matching c's
     * signature were invoked as well. This effectively marks them as reachable. Add all
     * constructors up the superclass hierarchy to the reachable methods of their respective types.
     */
    private void registerSuperConstructors(ResolvedJavaMethod constructor, ResolvedJavaType superType) {
        // The walk starts at the receiver type of the call and stops at the constructor's own
        // class, at the top of the hierarchy, or at a type that registerType rejects, such as
        // Object.
        if (superType == null || constructor.getDeclaringClass().equals(superType)) {
            return;
        }
        RegisteredType registeredType = registerType(superType);
        if (registeredType == null) {
            return;
        }
        ResolvedJavaMethod ctor = findConstructor(constructor, superType);
        // If a type has no constructor with the same signature, the invoked constructor itself is
        // recorded on that type.
        if (ctor == null) {
            ctor = constructor;
        }
        registeredType.addMethod(ctor);
        registerSuperConstructors(constructor, superType.getSuperclass());
    }

    private static List<ResolvedJavaMethod> findMatchingMethods(MethodComparator cmp, ResolvedJavaType objectType, ResolvedJavaMethod method) {
        List<ResolvedJavaMethod> matches = new ArrayList<>();
        // Only declared methods are compared, in declaration order, and bridges are included.
        for (ResolvedJavaMethod other : objectType.getDeclaredMethods()) {
            if (cmp.compareMethods(method, other) == 0) {
                matches.add(other);
            }
        }
        return matches;
    }

    private boolean isRegistered(ResolvedJavaType type) {
        // Primitives, Object, skipped types and arrays of them count as registered, because
        // registerType deliberately never stores them.
        if (type.isPrimitive() || type.isJavaLangObject() || isSkippedType(type)) {
            return true;
        }
        if (type.isArray()) {
            return isRegistered(type.getElementalType());
        }
        return registeredTypes.containsKey(type);
    }

    /**
     * Add all methods matching any of the {@code methods} signatures to {@code objectType}.
     *
     * @param methods invoked methods for a base type. This method will remove all non-abstract
     *            methods from its input list of methods, so for each method that was successfully
     *            propagated in {@code objectType}, it will remove any method matching its signature
     *            from this list.
     */
    private void addOverridingMethods(List<ResolvedJavaMethod> methods, RegisteredType objectType) {
        MethodComparator cmp = new MethodComparator();
        Iterator<ResolvedJavaMethod> it = methods.iterator();
        while (it.hasNext()) {
            ResolvedJavaMethod method = it.next();
            boolean hasConcreteOverride = false;
            for (ResolvedJavaMethod other : findMatchingMethods(cmp, objectType.getType(), method)) {
                // An override whose return type was never reached is ignored and does not count as
                // a concrete override.
                if (!isRegistered(other.getSignature().getReturnType(null).resolve(other.getDeclaringClass()))) {
                    continue;
                }
                objectType.addMethod(other);
                // Abstract matches are added but leave the method in the list, so deeper types
                // still search for an implementation.
                if (other.isConcrete()) {
                    hasConcreteOverride = true;
                }
            }
            if (hasConcreteOverride) {
                it.remove();
            }
        }
    }

    private void propagateDown(List<ResolvedJavaMethod> invokedAbstractMethods, RegisteredType objectType) {
        addOverridingMethods(invokedAbstractMethods, objectType);
        // Abstract methods already recorded on this type join the list that is passed further
        // down. The list may contain duplicates, which deduplicateMethods later collapses.
        for (ResolvedJavaMethod method : objectType.methods) {
            if (!method.isConcrete()) {
                invokedAbstractMethods.add(method);
            }
        }
        for (RegisteredType subtype : objectType.subtypes) {
            // Each subtype gets its own copy, so removals made in one branch do not hide methods
            // from sibling branches. A type reachable through several supertypes is visited once
            // per path.
            propagateDown(new ArrayList<>(invokedAbstractMethods), subtype);
        }
        if (objectType.getType().isAbstract() || objectType.getType().isInterface()) {
            return;
        }
        propagateUp(invokedAbstractMethods, objectType);
    }

    private void propagateUp(List<ResolvedJavaMethod> invokedAbstractMethods, RegisteredType objectType) {
        // An empty list means every abstract method has already found a concrete implementation.
        if (invokedAbstractMethods.isEmpty()) {
            return;
        }
        addOverridingMethods(invokedAbstractMethods, objectType);
        // The list is shared across this recursion. A method implemented concretely in the
        // superclass chain is removed before the interfaces are visited.
        if (objectType.superclass != null) {
            propagateUp(invokedAbstractMethods, objectType.superclass);
        }
        for (RegisteredType intf : objectType.interfaces) {
            propagateUp(invokedAbstractMethods, intf);
        }
    }

    /* Propagate all reached methods from their implementing class to its subtypes. */
    private void propagateFromRoots() {
        for (RegisteredType type : getRegisteredTypes()) {
            // Roots are abstract classes or interfaces with no registered supertype. A concrete
            // class is reached only as a subtype of some root.
            if (!type.isAbstractRoot()) {
                continue;
            }
            propagateDown(new ArrayList<>(), type);
        }
    }

    private static boolean hasCompatibleReturnType(ResolvedJavaMethod m0, ResolvedJavaMethod m1) {
        ResolvedJavaType returnType0 = m0.getSignature().getReturnType(null).resolve(m0.getDeclaringClass());
        ResolvedJavaType returnType1 = m1.getSignature().getReturnType(null).resolve(m1.getDeclaringClass());
        // True when m1's resolved return type is the same as m0's or more specific.
        return returnType0.isAssignableFrom(returnType1);
    }

    private void deduplicateMethods() {
        for (RegisteredType objectType : getRegisteredTypes()) {
            ResolvedJavaMethod[] sortedMethods = new ResolvedJavaMethod[objectType.methods.size()];
            objectType.methods.toArray(sortedMethods);
            objectType.methods.clear();
            MethodComparator cmp = new MethodComparator();
            // Sorting puts equal methods next to each other. Arrays.sort on objects is stable, so
            // ties keep registration order.
            Arrays.sort(sortedMethods, cmp);
            int i = 0;
            while (i < sortedMethods.length) {
                ResolvedJavaMethod currentUniqueMethod = sortedMethods[i];
                i = i + 1;
                while (i < sortedMethods.length && cmp.compareMethods(currentUniqueMethod, sortedMethods[i]) == 0) {
                    // Within a group, any later method with a more specific return type replaces
                    // the current one. For Object get() and String get(), which share the return
                    // kind Object, String get() is kept in either order. Constructors are not
                    // touched.
                    if (hasCompatibleReturnType(currentUniqueMethod, sortedMethods[i])) {
                        currentUniqueMethod = sortedMethods[i];
                    }
                    i = i + 1;
                }
                objectType.methods.add(currentUniqueMethod);
            }
        }
    }

    private void propagateAndDeduplicate() {
        // Propagation runs first, so the overrides it adds are deduplicated too.
        propagateFromRoots();
        deduplicateMethods();
    }

    public void registerGraphTypes(StructuredGraph graph) {
        Signature signature = graph.method().getSignature();
        // The signature types are resolved against the declaring class of the compiled method. The
        // receiver type is registered only for instance methods.
        registerType((ResolvedJavaType) signature.getReturnType(graph.method().getDeclaringClass()));
        for (int i = 0; i < signature.getParameterCount(false); i++) {
            registerType((ResolvedJavaType) signature.getParameterType(i, graph.method().getDeclaringClass()));
        }
        if (graph.method().hasReceiver()) {
            registerType(graph.method().getDeclaringClass());
        }
        for (Node node : graph.getNodes()) {
            if (node instanceof ValueNode) {
                ValueNode valNode = (ValueNode) node;
                // Illegal constants and void-valued nodes are skipped when the node's type is
                // registered.
                if (!valNode.isIllegalConstant() && valNode.getStackKind() != JavaKind.Void) {
                    registerType(typeResolver.nodeType((ValueNode) node));
                }
            }
            if (node instanceof UncheckedInterfaceProvider provider && provider.uncheckedStamp() != null) {
                registerType(typeResolver.stampType(provider.uncheckedStamp()));
            }
            if (node instanceof Invoke invoke) {
                ResolvedJavaMethod target = invoke.getTargetMethod();
                if (invoke.getInvokeKind().isInterface() && target.isSynthetic()) {
                    /*
                     * `target` may be a synthetic interface method. In this case, the method needs
                     * to be resolved to a concrete implementation.
                     */
                    ResolvedJavaMethod resolved = findInheritedMethod(target.getDeclaringClass(), target);
                    assert resolved != null : "could not resolve interface method reference defined by " + target;
                    target = resolved;

                }

                registerMethod(target);
                // A constructor call also reaches the matching constructors between the receiver
                // type and the constructor's class.
                if (target.isConstructor()) {
                    registerSuperConstructors(target, invoke.getReceiverType());
                }
            } else if (node instanceof AccessFieldNode) {
                AccessFieldNode accessField = (AccessFieldNode) node;
                registerField(accessField.field());
            } else if (node instanceof MethodCallTargetNode && ((MethodCallTargetNode) node).getTypeProfile() != null) {
                MethodCallTargetNode methodCallTargetNode = (MethodCallTargetNode) node;
                if (methodCallTargetNode.referencedType() != null) {
                    registerType(methodCallTargetNode.referencedType());
                }
                for (JavaTypeProfile.ProfiledType profiled : methodCallTargetNode.getTypeProfile().getTypes()) {
                    registerType(profiled.getType());
                }
            } else if (node instanceof PiNode) {
                PiNode piNode = (PiNode) node;
                registerType(typeResolver.stampType(piNode.piStamp()));
            } else if (node instanceof InstanceOfNode) {
                InstanceOfNode instanceOfNode = (InstanceOfNode) node;
                Stamp checkedStamp = instanceOfNode.getCheckedStamp();
                registerType(typeResolver.stampType(checkedStamp));
                if (instanceOfNode.profile() != null) {
                    for (JavaTypeProfile.ProfiledType profiled : instanceOfNode.profile().getTypes()) {
                        registerType(profiled.getType());
                    }
                }
            } else if (node instanceof VirtualInstanceNode) {
                VirtualInstanceNode instanceNode = (VirtualInstanceNode) node;
                for (ResolvedJavaField field : instanceNode.getFields()) {
                    registerField(field);
                }
            } else if (node instanceof TypeSwitchNode) {
                var typeSwitch = (TypeSwitchNode) node;
                for (int i = 0; i < typeSwitch.keyCount(); ++i) {
                    registerType(typeSwitch.typeAt(i));
                }
            } else if (node instanceof LoadMethodNode) {
                var loadMethod = (LoadMethodNode) node;
                registerType(loadMethod.getReceiverType());
                registerMethod(loadMethod.getMethod());
            }
        }
        // Constants are scanned after the node walk, so that fields recorded by the walk are the
        // ones read from constant objects.
        scanConstants(graph);
        // Propagation needs the complete hierarchy, so it runs last.
        propagateAndDeduplicate();
    }

    @Override
    public String toString() {
        return registeredTypes.toString() + registeredConstants.toString();
    }

    /**
     * Records the reachable part of one type. fields, methods and constructors hold only what was
     * registered, and subtypes is filled when a subtype's registerType links to this entry.
     */
    public static class RegisteredType {
        private final ResolvedJavaType type;

        private RegisteredType superclass = null;

        private final EconomicSet<RegisteredType> interfaces = EconomicSet.create();

        private final EconomicSet<RegisteredType> subtypes = EconomicSet.create();

        private final EconomicSet<ResolvedJavaField> fields = EconomicSet.create();

        private final EconomicSet<ResolvedJavaMethod> methods = EconomicSet.create();

        private final EconomicSet<ResolvedJavaMethod> constructors = EconomicSet.create();

        public RegisteredType(ResolvedJavaType type) {
            this.type = type;
        }

        public ResolvedJavaType getType() {
            return type;
        }

        public EconomicSet<ResolvedJavaField> getFields() {
            return fields;
        }

        public EconomicSet<ResolvedJavaMethod> getMethods() {
            return methods;
        }

        public EconomicSet<ResolvedJavaMethod> getConstructors() {
            return constructors;
        }

        public void addMethod(ResolvedJavaMethod method) {
            // Keeping constructors separate means propagation and deduplication only ever change
            // ordinary methods.
            if (method.isConstructor()) {
                constructors.add(method);
            } else {
                methods.add(method);
            }
        }

        public boolean isAbstractRoot() {
            // For example, an abstract class that directly extends Object is a root, because its
            // superclass link stays null.
            return (type.isAbstract() || type.isInterface()) && superclass == null && interfaces.isEmpty();
        }

        @Override
        public String toString() {
            return "RegisteredJavaType(type=" + type + ", fields=" + fields + ", methods=" + methods + ")";
        }
    }

    public static class RegisteredConstant {
        private final JavaConstant constant;

        private final int id;

        private final EconomicMap<JavaConstant, ResolvedJavaField> fieldValues = EconomicMap.create();

        /**
         * Holds array element values in index order. It stays empty for non-arrays and for arrays
         * longer than MAX_ELEMENT_COUNT.
         */
        private final List<JavaConstant> elements = new ArrayList<>();

        public RegisteredConstant(JavaConstant constant, int id) {
            this.constant = constant;
            this.id = id;
        }

        public JavaConstant getConstant() {
            return constant;
        }

        public int getId() {
            return id;
        }

        public EconomicMap<JavaConstant, ResolvedJavaField> getFieldValues() {
            return fieldValues;
        }

        public List<JavaConstant> getElements() {
            return elements;
        }

        @Override
        public String toString() {
            return "RegisteredConstant(constant=" + constant + ", fields=" + fieldValues + ")";
        }
    }

    /**
     * Two methods match when they have the same name, the same staticness, the same return kind
     * and the same parameter type names. Comparing only the return kind lets covariant overrides
     * match their bridges.
     */
    private static class MethodComparator implements Comparator {
        public int compareMethods(ResolvedJavaMethod m1, ResolvedJavaMethod m2) {
            int d;
            d = m1.getName().compareTo(m2.getName());
            if (d != 0) {
                return d;
            }
            if (m1.isStatic() != m2.isStatic()) {
                // Static methods sort before instance methods.
                return m1.isStatic() ? -1 : 1;
            }
            Signature s1 = m1.getSignature();
            Signature s2 = m2.getSignature();
            d = s1.getReturnKind().compareTo(s2.getReturnKind());
            if (d != 0) {
                return d;
            }
            JavaType[] signature1 = s1.toParameterTypes(null);
            JavaType[] signature2 = s2.toParameterTypes(null);
            // Parameters are compared by type name. An array of parameter types that is a prefix
            // of the other sorts first.
            return Arrays.compare(signature1, signature2, Comparator.comparing(JavaType::getName));
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareMethods((ResolvedJavaMethod) o1, (ResolvedJavaMethod) o2);
        }
    }
}
