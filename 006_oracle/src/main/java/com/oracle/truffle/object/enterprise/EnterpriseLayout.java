/*
 * Describes how dynamic objects of a given DynamicObject subclass lay out their properties:
 * in-object Object, int and long fields marked with the dynamic-field annotation, plus an Object[]
 * extension array and, optionally, an int[] extension array. LayoutDescriptor scans the class
 * hierarchy once, sorts the fields by memory offset and builds the extension-array locations.
 * EnterpriseLayout instances copy a descriptor's data and are cached per type, cast flags and
 * strategy. Layouts with no type share a default descriptor chosen by a system property. Offset
 * lookups go through binary search over the sorted primitive fields, with a big-endian correction
 * when a narrower value is read from a wider field.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.Layout;
import com.oracle.truffle.api.object.Location;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.object.LayoutImpl;
import com.oracle.truffle.object.LayoutStrategy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.graalvm.nativeimage.ImageInfo;

/**
 * Object layout backed by {@code @DynamicField} annotated fields plus object and primitive
 * extension arrays.
 */
public final class EnterpriseLayout extends LayoutImpl {
    /**
     * Each flag is read once, when the class initializes. Because of getBooleanProperty, any set
     * value other than a case-insensitive "true" counts as false, even when the default is true.
     */
    public static final boolean traceReshape = getBooleanProperty("truffle.object.TraceReshape", false);
    public static final boolean primitiveLocations = getBooleanProperty("truffle.object.PrimitiveLocations", true);
    public static final boolean integerLocations = getBooleanProperty("truffle.object.IntegerLocations", true);
    public static final boolean doubleLocations = getBooleanProperty("truffle.object.DoubleLocations", true);
    public static final boolean longLocations = getBooleanProperty("truffle.object.LongLocations", true);
    public static final boolean booleanLocations = getBooleanProperty("truffle.object.BooleanLocations", true);
    public static final boolean typedObjectLocations = getBooleanProperty("truffle.object.TypedObjectLocations", true);
    public static final boolean inObjectFields = getBooleanProperty("truffle.object.InObjectFields", true);
    public static final boolean primitiveExtensionArray = getBooleanProperty("truffle.object.PrimitiveExtensionArray", true);
    public static final boolean finalSpeculation = getBooleanProperty("truffle.object.FinalSpeculation", true);
    /** Max number of in-object fields. */
    public static final int maxDynamicFields = 1000;
    public static final boolean newFinalSpeculation = getBooleanProperty("truffle.object.NewFinalSpeculation", true);
    public static final boolean newTypeSpeculation = getBooleanProperty("truffle.object.NewTypeSpeculation", true);

    /**
     * Picks which holder DefaultLayoutHolder uses. A value outside its three cases makes that
     * holder's initialization fail.
     */
    public static final String layoutName = System.getProperty("truffle.object.LayoutName", "L6I6");
    /**
     * When true, outside native image code, each long dynamic field is recorded as two int
     * entries.
     */
    public static final boolean packFields = getBooleanProperty("truffle.object.PackFields", false);

    private final EnterpriseStrategy strategy;
    /**
     * Sorted by offset ascending. This is the descriptor's array itself, shared by every layout
     * built from it.
     */
    private final FieldInfo[] objectFields;
    /**
     * Sorted by offset ascending, which binarySearch depends on.
     */
    private final FieldInfo[] primitiveFields;
    /**
     * The number of object fields when the primitive extension array is enabled, otherwise 0.
     */
    private final int primitiveExtensionIndex;
    private final EnterpriseLocations.TypedObjectFieldLocation objectExtensionLocation;
    private final EnterpriseLocations.TypedObjectFieldLocation primitiveExtensionLocation;
    /**
     * Null for descriptors built from a class by LayoutDescriptor.get. Set only by the three
     * default holders. Its presence alone decides isLegacyLayout.
     */
    private final LayoutFactory factory;
    /**
     * Largest primitive field size in bytes, or 0 if there are none. It can be raised from 4 to 8
     * by the descriptor constructor.
     */
    private final int maxFieldSize;

    /**
     * Copies every value from the descriptor, so two layouts built from the same descriptor differ
     * only in strategy and cast flags.
     */
    EnterpriseLayout(Class<? extends DynamicObject> type, EnterpriseStrategy strategy, LayoutDescriptor descriptor, int implicitCastFlags) {
        super(type, strategy, implicitCastFlags);
        this.strategy = strategy;
        this.objectExtensionLocation = descriptor.objectExtensionLocation;
        this.objectFields = descriptor.objectFields;
        this.primitiveFields = descriptor.primitiveFields;
        this.primitiveExtensionIndex = descriptor.primitiveExtensionIndex;
        this.primitiveExtensionLocation = descriptor.primitiveExtensionLocation;
        this.factory = descriptor.factory;
        this.maxFieldSize = descriptor.maxFieldSize;
    }

    private static LayoutDescriptor defaultDescriptor() {
        return DefaultLayoutHolder.DEFAULT;
    }

    /**
     * A null type falls back to the default descriptor. Otherwise the per-class cached descriptor
     * is used.
     */
    private static LayoutDescriptor descriptorFor(Class<? extends DynamicObject> type) {
        if (type == null) {
            return defaultDescriptor();
        } else {
            return LayoutDescriptor.get(type);
        }
    }

    /**
     * The builder's type decides the path. A non-null type goes through the shared layoutCache. A
     * null type gets a fresh, uncached layout on the default descriptor every call.
     */
    static EnterpriseLayout createLayout(Layout.Builder builder, EnterpriseStrategy strategy) {
        Class<? extends DynamicObject> type = getType(builder);
        int implicitCastFlags = implicitCastFlags(getAllowedImplicitCasts(builder));
        return type != null ? layoutFor(type, implicitCastFlags, strategy) : anonymousLayout(implicitCastFlags, strategy);
    }

    private static EnterpriseLayout anonymousLayout(int implicitCastFlags, EnterpriseStrategy strategy) {
        LayoutDescriptor desc = defaultDescriptor();
        return new EnterpriseLayout(desc.type, strategy, desc, implicitCastFlags);
    }

    /**
     * Lock-free get-or-create. Two threads that miss at once may each build a layout, but
     * putIfAbsent keeps only the first, and both callers return that instance.
     */
    private static EnterpriseLayout layoutFor(Class<? extends DynamicObject> type, int implicitCastFlags, EnterpriseStrategy strategy) {
        LayoutKey key = new LayoutKey(type, implicitCastFlags, strategy);
        EnterpriseLayout layout = layoutCache.get(key);
        if (layout != null) {
            return layout;
        }
        EnterpriseLayout newLayout = new EnterpriseLayout(type, strategy, descriptorFor(type), implicitCastFlags);
        EnterpriseLayout existingLayout = layoutCache.putIfAbsent(key, newLayout);
        return existingLayout == null ? newLayout : existingLayout;
    }

    /**
     * Creates a layout for the given builder using the default strategy.
     */
    static EnterpriseLayout createDefault(Layout.Builder builder) {
        return createLayout(builder, LayoutStrategies.getDefaultStrategy());
    }

    /**
     * Creates a new instance using this layout's factory.
     */
    @Override
    public DynamicObject newInstance(Shape shape) {
        // Only layouts whose descriptor carries a factory can allocate. These are the
        // default-descriptor layouts. Class-based layouts throw and deoptimize instead.
        if (!isLegacyLayout()) {
            throw unsupportedLayoutError();
        }
        return factory.newInstance(shape);
    }

    /**
     * Same rule as newInstance. Both paths end in the descriptor's factory.
     */
    @Override
    protected DynamicObject construct(Shape shape) {
        if (!isLegacyLayout()) {
            throw unsupportedLayoutError();
        }
        return factory.newInstance(shape);
    }

    /** Returns the root class for this specific layout. */
    @Override
    public Class<? extends DynamicObject> getType() {
        // Unchecked cast of the inherited class; the constructor only ever receives DynamicObject
        // subclasses.
        return (Class<? extends DynamicObject>) clazz;
    }

    @Override
    protected Shape newShape(Object id, Object dynamicType, int flags, Assumption singleContextAssumption) {
        // Every shape created for this layout is a MergeableShape.
        return new MergeableShape(this, dynamicType, id, flags, singleContextAssumption);
    }

    @SuppressWarnings("javadoc")
    protected int getObjectFieldCount() {
        return objectFields.length;
    }

    FieldInfo getObjectField(int index) {
        return objectFields[index];
    }

    FieldInfo getPrimitiveField(int index) {
        return primitiveFields[index];
    }

    /** Find a field index in the primitive fields array. */
    int findFieldIndex(long offset) {
        // Returns the index into primitiveFields. A miss returns a negative value that encodes the
        // insertion point.
        return binarySearch(primitiveFields, offset);
    }

    /** Binary search for a field by its offset. */
    private static int binarySearch(FieldInfo[] fields, long offset) {
        // Standard binary search. For offsets [12, 16, 20] and a search for 18: mid=1 gives 16<18
        // so lo=2; mid=2 gives 20>18 so hi=1. It returns -(2+1) = -3, so a result of -1 or less
        // means not found.
        int lo = 0;
        int hi = fields.length - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int result = Long.compare(fields[mid].getOffset(), offset);
            if (result < 0) {
                lo = mid + 1;
            } else if (result > 0) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return -(lo + 1);
    }

    Class<? extends DynamicObject> getFieldOwner(int index) {
        return primitiveFields[index].getOwner();
    }

    /**
     * On little-endian hardware the field's offset is used unchanged. On big-endian hardware the
     * low-order bytes of a wider field sit at its end, so the offset is moved forward by the size
     * difference.
     */
    long getFieldOffset(int index, Class<?> accessorType) {
        FieldInfo field = primitiveFields[index];
        long offset = field.getOffset();
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            int accessorSize = sizeOf(field.getType());
            int getSize = sizeOf(accessorType);
            // Example: reading an int (4) from a long field (8) adds 8 - 4 = 4. Reading a long
            // from an int field adds 4 - min(4, 8) = 0.
            offset += accessorSize - Math.min(accessorSize, getSize);
        }
        return offset;
    }

    /**
     * Maps primitive and boxed classes to byte widths: boolean/byte 1, short/char 2, int/float 4,
     * long/double 8. Any other class, including Object, throws.
     */
    static int sizeOf(Class<?> accessorType) {
        if (accessorType.equals(Boolean.class) || accessorType.equals(Byte.class) || accessorType.equals(byte.class) || accessorType.equals(boolean.class)) {
            return Byte.BYTES;
        } else if (accessorType.equals(Short.class) || accessorType.equals(Character.class) || accessorType.equals(char.class) || accessorType.equals(short.class)) {
            return Short.BYTES;
        } else if (accessorType.equals(Float.class) || accessorType.equals(Integer.class) || accessorType.equals(float.class) || accessorType.equals(int.class)) {
            return Integer.BYTES;
        } else if (accessorType.equals(Double.class) || accessorType.equals(Long.class) || accessorType.equals(double.class) || accessorType.equals(long.class)) {
            return Long.BYTES;
        } else {
            throw new IllegalArgumentException("Field size for class " + accessorType + " is not supported.");
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    protected int getPrimitiveFieldCount() {
        return primitiveFields.length;
    }

    public int getMaxFieldSize() {
        return maxFieldSize;
    }

    @Override
    public String toString() {
        return clazz.getName() + '(' + objectFields.length + ',' + primitiveFields.length + ')';
    }

    long getPrimitiveExtensionOffset() {
        // Requires hasPrimitiveExtensionArray(); the location is null when
        // truffle.object.PrimitiveExtensionArray is off.
        return primitiveExtensionLocation.getOffset();
    }

    int getPrimitiveExtensionIndex() {
        return primitiveExtensionIndex;
    }

    /** Returns the compiler location that accesses the object extension array. */
    protected EnterpriseLocations.AbstractObjectFieldLocation getObjectExtensionLocation() {
        return objectExtensionLocation;
    }

    /** Returns the compiler location that accesses the primitive extension array.
     */
    protected EnterpriseLocations.AbstractObjectFieldLocation getPrimitiveExtensionLocation() {
        return primitiveExtensionLocation;
    }

    @Override
    protected boolean hasObjectExtensionArray() {
        return objectExtensionLocation != null;
    }

    @Override
    protected boolean hasPrimitiveExtensionArray() {
        return primitiveExtensionLocation != null;
    }

    @Override
    public Shape.Allocator createAllocator() {
        // Starts from the strategy's allocator and adds the primitive extension location to it
        // when this layout has one. The allocator returned by addLocation is the one kept.
        EnterpriseLayout layout = this;
        Shape.Allocator allocator = layout.getEnterpriseStrategy().createAllocator(layout);
        if (layout.hasPrimitiveExtensionArray()) {
            allocator = allocator.addLocation(layout.getPrimitiveExtensionLocation());
        }
        return allocator;
    }

    public EnterpriseStrategy getEnterpriseStrategy() {
        return strategy;
    }

    protected boolean isLegacyLayout() {
        // True exactly when the descriptor carried a factory, which means newInstance and
        // construct are usable.
        return factory != null;
    }

    /**
     * Checks that the sorted fields form one unbroken run. Each pair must agree on primitive-ness,
     * and each next offset must equal the previous offset plus its size. Ints at 12 and 16 pass
     * (12 + 4 = 16); ints at 12 and 20 throw. An empty list, or one with a single entry, passes.
     */
    private static void checkConsecutive(List<FieldInfo> primitiveFields) {
        if (primitiveFields.isEmpty()) {
            return;
        }
        for (int i = 1; i < primitiveFields.size(); i++) {
            FieldInfo prev = primitiveFields.get(i - 1);
            FieldInfo curr = primitiveFields.get(i);
            if (curr.getType().isPrimitive() != prev.getType().isPrimitive()) {
                throw new UnsupportedOperationException();
            }
            int size = UnsafeAccess.getTypeSize(prev.getType());
            if (prev.getOffset() + size != curr.getOffset()) {
                throw new UnsupportedOperationException("fields are not consecutive: " + prev.getName() + "@" + prev.getOffset() + " + " + size + " != " + curr.getName() + "@" + curr.getOffset());
            }
        }
    }

    /**
     * Always throws, and deoptimizes compiled code first. The return type lets callers write
     * "throw unsupportedLayoutError()" so the compiler sees the branch end.
     */
    static UnsupportedOperationException unsupportedLayoutError() {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        throw new UnsupportedOperationException("not supported by this object layout");
    }

    static boolean getBooleanProperty(String name, boolean defaultValue) {
        String property = System.getProperty(name);
        // A missing property gives the default. A set property is true only for "true" in any
        // letter case.
        return property == null ? defaultValue : property.equalsIgnoreCase("true");
    }

    /**
     * Holds only layouts created with a non-null type. Anonymous layouts are never stored here.
     */
    private static final ConcurrentMap<LayoutKey, EnterpriseLayout> layoutCache = new ConcurrentHashMap<>();
    /**
     * Its copy methods delegate to UnsafeAccess. collectFields also asks it for the dynamic-field
     * annotation class.
     */
    final static ArrayCopier arrayCopier = new ArrayCopier();

    /**
     * Cache key whose equality compares type and strategy by identity, so distinct but equal
     * strategy objects give separate layouts.
     */
    private static final class LayoutKey {
        final Class<? extends DynamicObject> type;
        final int implicitCastFlags;
        final EnterpriseStrategy strategy;
        LayoutKey(Class<? extends DynamicObject> type, int implicitCastFlags, EnterpriseStrategy strategy) {
            this.type = type;
            this.implicitCastFlags = implicitCastFlags;
            this.strategy = strategy;
        }
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + implicitCastFlags;
            result = prime * result + ((type == null) ? 0 : type.hashCode());
            result = prime * result + ((strategy == null) ? 0 : strategy.hashCode());
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LayoutKey)) {
                return false;
            }
            LayoutKey other = (LayoutKey) obj;
            return this.type == other.type && this.implicitCastFlags == other.implicitCastFlags && this.strategy == other.strategy;
        }
    }

    /**
     * Per-class field scan result that layouts copy. Built once per class, or once per default
     * holder.
     */
    private static final class LayoutDescriptor {
        // final fields
        final Class<? extends DynamicObject> type;
        final FieldInfo[] objectFields;
        final FieldInfo[] primitiveFields;
        final int primitiveExtensionIndex;
        final EnterpriseLocations.TypedObjectFieldLocation objectExtensionLocation;
        final EnterpriseLocations.TypedObjectFieldLocation primitiveExtensionLocation;
        final LayoutFactory factory;
        final int maxFieldSize;

        /**
         * Looked up on DynamicObject itself, not on the scanned type.
         */
        private static final String extRefName = "extRef";
        private static final String extValName = "extVal";

        private static final FieldInfo[] emptyFields = new FieldInfo[0];

        /**
         * Cache lookup first. In native image runtime code a miss throws, so every class-based
         * descriptor must be created while building the image.
         */
        static LayoutDescriptor get(Class<? extends DynamicObject> type) {
            LayoutDescriptor desc = descriptorCache.get(type);
            if (desc != null) {
                return desc;
            } else {
                if (ImageInfo.inImageRuntimeCode()) {
                    throw new IllegalStateException("Layout not initialized ahead-of-time: " + type);
                }
                return create(type);
            }
        }

        private static final ConcurrentMap<Class<? extends DynamicObject>, LayoutDescriptor> descriptorCache = new ConcurrentHashMap<>();

        /**
         * Concurrent creators may each scan the class, but putIfAbsent makes them all return the
         * first stored descriptor.
         */
        private static LayoutDescriptor create(Class<? extends DynamicObject> type) {
            LayoutDescriptor desc = new LayoutDescriptor(type);
            LayoutDescriptor existing = descriptorCache.putIfAbsent(type, desc);
            return existing == null ? desc : existing;
        }

        LayoutDescriptor(Class<? extends DynamicObject> type) {
            this(type, null);
        }

        /**
         * Builds the descriptor: collect annotated fields from the whole hierarchy below
         * DynamicObject, sort each list by offset, cap the total, then compute the extension
         * locations and the maximum field size.
         */
        @SuppressWarnings({"unchecked"})
        LayoutDescriptor(Class<? extends DynamicObject> type, LayoutFactory factory) {
            this.type = (Class<? extends DynamicObject>) type.asSubclass(DynamicObject.class);
            this.factory = factory;

            // If language uses @DynamicField annotation, go through fields and collect them.
            List<FieldInfo> objectFieldList = new ArrayList<>();
            List<FieldInfo> primitiveFieldList = new ArrayList<>();
            // Fields are gathered from superclasses down to the type itself, before sorting.
            collectFields(type, DynamicObject.class, objectFieldList, primitiveFieldList);
            Collections.sort(objectFieldList);
            Collections.sort(primitiveFieldList);
            // The cap applies to object and primitive fields together. For example, 600 object
            // plus 401 int fields (1001) throws.
            if (objectFieldList.size() + primitiveFieldList.size() > maxDynamicFields) {
                throw new IllegalArgumentException("Too many @DynamicField annotated fields.");
            }

            Field extensionArrayField = lookupField(extRefName);

            long extOff = UnsafeAccess.objectFieldOffset(extensionArrayField);

            FieldInfo extFieldInfo = new FieldInfo(Object.class, extensionArrayField.getName(), extOff,
                            extensionArrayField.getDeclaringClass().asSubclass(DynamicObject.class));
            // The object extension array always exists, is typed Object[] and is given index 0.
            objectExtensionLocation = new EnterpriseLocations.TypedObjectFieldLocation(0, extFieldInfo, Object[].class, true);

            this.objectFields = objectFieldList.toArray(emptyFields);
            this.primitiveFields = primitiveFieldList.toArray(emptyFields);

            int maxSize = 0;
            for (FieldInfo field : primitiveFields) {
                maxSize = Math.max(maxSize, sizeOf(field.getType()));
            }

            // For factory-backed descriptors that have only int fields (at least two), the maximum
            // size is raised to 8. This holds only if those ints are contiguous, which
            // checkConsecutive enforces or throws.
            if (factory != null && maxSize == Integer.BYTES && primitiveFields.length >= 2) {
                maxSize = Long.BYTES;
                // assumes that adjacent int fields form a long
                checkConsecutive(primitiveFieldList);
            }

            this.maxFieldSize = maxSize;

            if (primitiveExtensionArray) {
                Field extensionValArrayField = lookupField(extValName);
                // The primitive extension location takes the index right after the in-object
                // object fields. For example, with 6 object fields it gets index 6.
                this.primitiveExtensionIndex = objectFieldList.size();
                long extValOff = UnsafeAccess.objectFieldOffset(extensionValArrayField);

                FieldInfo extValFieldInfo = new FieldInfo(Object.class, extensionValArrayField.getName(), extValOff,
                                extensionArrayField.getDeclaringClass().asSubclass(DynamicObject.class));
                this.primitiveExtensionLocation = new EnterpriseLocations.TypedObjectFieldLocation(primitiveExtensionIndex, extValFieldInfo, int[].class, true);
            } else {
                this.primitiveExtensionIndex = 0;
                this.primitiveExtensionLocation = null;
            }
        }

        /**
         * Both extension fields must be declared on DynamicObject. A missing one becomes
         * IllegalStateException.
         */
        private static Field lookupField(String name) {
            try {
                return DynamicObject.class.getDeclaredField(name);
            } catch (NoSuchFieldException | SecurityException e) {
                throw new IllegalStateException("Field not found: " + name);
            }
        }

        /**
         * Recurses to the top of the hierarchy first, so superclass fields are added before
         * subclass fields. It returns the nearest class, from the type upward, that declares an
         * annotated field, or the stop class if none does.
         */
        private static Class<? extends DynamicObject> collectFields(Class<? extends DynamicObject> type, Class<? extends DynamicObject> stopClass,
                        List<FieldInfo> objectFields, List<FieldInfo> primitiveFields) {
            if (type == DynamicObject.class || type == stopClass) {
                return type;
            }
            Class<? extends DynamicObject> owner = collectFields(type.getSuperclass().asSubclass(DynamicObject.class), stopClass, objectFields, primitiveFields);
            Class<? extends Annotation> dynamicFieldAnnotationClass = arrayCopier.getDynamicFieldAnnotation();
            boolean dynamicFields = false;
            for (Field field : type.getDeclaredFields()) {
                // Static and synthetic fields are skipped. Assertions require that they never
                // carry the annotation.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    assert !field.isAnnotationPresent(dynamicFieldAnnotationClass);
                    continue;
                }
                if (field.getAnnotation(dynamicFieldAnnotationClass) != null) {
                    checkFieldType(field);
                    assert field.getDeclaringClass() == type;
                    dynamicFields = true;
                    // Object fields go to the object list. Int fields, and long fields, go to the
                    // primitive list.
                    if (field.getType() == Object.class) {
                        FieldInfo fieldInfo = new FieldInfo(field.getType(), field.getName(), UnsafeAccess.objectFieldOffset(field), type);
                        objectFields.add(fieldInfo);
                    } else if (field.getType() == int.class) {
                        FieldInfo fieldInfo = new FieldInfo(field.getType(), field.getName(), UnsafeAccess.objectFieldOffset(field), type);
                        primitiveFields.add(fieldInfo);
                    } else if (field.getType() == long.class) {
                        // Packing splits a long into two int entries with the same name at offset
                        // and offset + 4. For example, a long at 24 yields ints at 24 and 28.
                        if (packFields && !ImageInfo.inImageCode()) {
                            FieldInfo fieldInfoLo = new FieldInfo(int.class, field.getName(), UnsafeAccess.objectFieldOffset(field), type);
                            primitiveFields.add(fieldInfoLo);
                            FieldInfo fieldInfoHi = new FieldInfo(int.class, field.getName(), UnsafeAccess.objectFieldOffset(field) + Integer.BYTES, type);
                            primitiveFields.add(fieldInfoHi);
                        } else {
                            FieldInfo fieldInfo = new FieldInfo(field.getType(), field.getName(), UnsafeAccess.objectFieldOffset(field), type);
                            primitiveFields.add(fieldInfo);
                        }
                    }
                }
            }
            // A class that declares an annotated field becomes the owner reported upward.
            if (dynamicFields) {
                owner = type;
            }
            return owner;
        }

        /**
         * Only Object, int or long fields that are not final are accepted. Anything else throws
         * IllegalArgumentException during the scan.
         */
        private static void checkFieldType(Field field) {
            if (field.getType() != Object.class && field.getType() != int.class && field.getType() != long.class) {
                throw new IllegalArgumentException("@DynamicField annotated field type must be either Object or int or long: " + field);
            }
            if (Modifier.isFinal(field.getModifiers())) {
                throw new IllegalArgumentException("@DynamicField annotated field must not be final: " + field);
            }
        }

        @Override
        public String toString() {
            return getClass().getName() + '[' + type.getName() + ']';
        }
    }

    /**
     * One in-object field: value type, name, byte offset and the declaring class. Ordering uses
     * only the offset, while equality uses offset plus owner class.
     */
    static final class FieldInfo implements Comparable<FieldInfo> {
        private final long offset;
        private final Class<? extends DynamicObject> tclass;
        private final Class<?> type;
        private final String name;

        protected FieldInfo(Class<?> type, String name, long offset, Class<? extends DynamicObject> tclass) {
            assert type == Object.class || type == int.class || type == long.class;
            this.offset = offset;
            this.tclass = tclass;
            this.type = type;
            this.name = name;
        }

        public Class<?> getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public long getOffset() {
            return offset;
        }

        public Class<? extends DynamicObject> getOwner() {
            return tclass;
        }

        /**
         * Only meaningful for int or long entries. Object entries fall into the int branch and
         * fail its assertion when assertions are enabled.
         */
        public int getSize() {
            if (type == long.class) {
                return Long.BYTES;
            } else {
                assert (type == int.class);
                return Integer.BYTES;
            }
        }

        @Override
        public String toString() {
            return name + ":" + offset;
        }

        public int compareOffsets(FieldInfo field) {
            return Long.compare(this.offset, field.offset);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Folds the high and low 32 bits of the offset, consistent with equals, which also
            // ignores type and name.
            result = prime * result + (int) (offset ^ (offset >>> 32));
            result = prime * result + tclass.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof FieldInfo) {
                FieldInfo other = (FieldInfo) obj;
                return this.offset == other.offset && this.tclass == other.tclass;
            }
            return false;
        }

        @Override
        public int compareTo(FieldInfo field) {
            return compareOffsets(field);
        }
    }

    /**
     * Lazy-holder initialization: DEFAULT is computed only when this class is first used. Only the
     * holder named by layoutName is touched, so only that one descriptor is built.
     */
    static class DefaultLayoutHolder {
        static final LayoutDescriptor DEFAULT = selectDefaultDescriptor();

        private static LayoutDescriptor selectDefaultDescriptor() {
            // Each supported name maps to a holder whose descriptor carries a constructor
            // reference, so the chosen default is always a factory-backed layout.
            switch (layoutName) {
                case "L6I6":
                    return L6I6LayoutHolder.descriptor;
                case "L6J3":
                    return L6J3LayoutHolder.descriptor;
                case "L2":
                    return L2LayoutHolder.descriptor;
                default:
                    throw new IllegalArgumentException("No such layout: " + layoutName);
            }
        }
    }

    static class L6I6LayoutHolder {
        static final LayoutDescriptor descriptor = new LayoutDescriptor(MixedFieldObject.class, MixedFieldObject::new);
    }

    static class L6J3LayoutHolder {
        static final LayoutDescriptor descriptor = new LayoutDescriptor(LongFieldObject.class, LongFieldObject::new);
    }

    static class L2LayoutHolder {
        static final LayoutDescriptor descriptor = new LayoutDescriptor(BasicStoredObject.class, BasicStoredObject::new);
    }

    /**
     * Allocates a new object for a shape. It is present only on the default descriptors.
     */
    @FunctionalInterface
    interface LayoutFactory {
        DynamicObject newInstance(Shape shape);
    }

    /**
     * Clears the layout and descriptor caches.
     */
    static void resetNativeImageState() {
        // Clearing both caches forces layouts and descriptors to be rebuilt on the next lookup.
        layoutCache.clear();
        LayoutDescriptor.descriptorCache.clear();
    }

    /**
     * Copies the first size elements of each array type through UnsafeAccess.
     */
    static final class ArrayCopier extends Support {
        private ArrayCopier() {
        }

        @Override
        protected void arrayCopy(int[] incoming, int[] result, int size) {
            UnsafeAccess.arrayCopy(incoming, result, size);
        }

        @Override
        protected void arrayCopy(Object[] incoming, Object[] result, int size) {
            UnsafeAccess.arrayCopy(incoming, result, size);
        }
    }

    @Override
    public LayoutStrategy getStrategy() {
        return getEnterpriseStrategy();
    }

    /**
     * Exposes the int[] extension location to LayoutImpl; it is null when that array is disabled.
     */
    @Override
    protected Location getPrimitiveArrayLocation() {
        return getPrimitiveExtensionLocation();
    }

    /**
     * Exposes the Object[] extension location to LayoutImpl; it is always present.
     */
    @Override
    protected Location getObjectArrayLocation() {
        return getObjectExtensionLocation();
    }
}
