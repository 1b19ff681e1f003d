/*
 * Types a logic value by wrapping another stamp, which decides only compatibility and emptiness. A
 * non-empty instance always holds the unrestricted form of its base, so compatible non-empty logic
 * stamps carry the same information. Because of this, meet, join and unrestricted return an
 * existing stamp rather than combining bases. Asking for a Java type or LIR kind throws.
 */
package com.oracle.graal.vector.architecture;

import jdk.graal.compiler.core.common.LIRKind;
import jdk.graal.compiler.core.common.spi.LIRKindTool;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.serviceprovider.SpeculationReasonGroup;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MemoryAccessProvider;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

public class LogicStamp extends Stamp {
    private final Stamp base;

    public LogicStamp(Stamp base) {
        // Empty bases are kept so that emptiness survives; any other base is widened, which
        // discards its value range.
        this.base = base.isEmpty() ? base : base.unrestricted();
    }

    public Stamp getBase() {
        return base;
    }

    @Override
    public ResolvedJavaType javaType(MetaAccessProvider metaAccess) {
        throw GraalError.shouldNotReachHere("logic value stamp has no Java type");
    }

    @Override
    public JavaKind getStackKind() {
        return JavaKind.Illegal;
    }

    @Override
    public LIRKind getLIRKind(LIRKindTool tool) {
        throw GraalError.shouldNotReachHere("logic value stamp would need target-specific information to determine the LIR kind");
    }

    @Override
    public Stamp meet(Stamp otherStamp) {
        GraalError.guarantee(isCompatible(otherStamp), "incompatible stamps: %s / %s", this, otherStamp);
        // Empty is the identity of meet; otherwise this stamp is already as wide as any compatible
        // stamp.
        return isEmpty() ? otherStamp : this;
    }

    @Override
    public Stamp join(Stamp otherStamp) {
        GraalError.guarantee(isCompatible(otherStamp), "incompatible stamps: %s / %s", this, otherStamp);
        // Empty absorbs in join; a non-empty stamp is unrestricted, so the other operand is at
        // least as precise.
        return isEmpty() ? empty() : otherStamp;
    }

    @Override
    public Stamp unrestricted() {
        return isEmpty() ? new LogicStamp(getBase().unrestricted()) : this;
    }

    @Override
    public Stamp empty() {
        return new LogicStamp(getBase().empty());
    }

    @Override
    public Stamp constant(Constant c, MetaAccessProvider meta) {
        // Constants are not tracked, so the stamp stays as it is for any constant.
        return this;
    }

    @Override
    public boolean isCompatible(Stamp other) {
        return (other instanceof LogicStamp) && this.getBase().isCompatible(((LogicStamp) other).getBase());
    }

    public boolean isCompatible(Constant constant) {
        return false;
    }

    @Override
    public boolean hasValues() {
        return getBase().hasValues();
    }

    @Override
    public Constant readConstant(MemoryAccessProvider provider, Constant base, long displacement) {
        return null;
    }

    @Override
    public Stamp improveWith(Stamp other) {
        return join(other);
    }

    @Override
    public String toString() {
        return "logic("+getBase().toString()+")";
    }

    @Override
    public void accept(SpeculationReasonGroup.SpeculationContextObject.Visitor v) {
        getBase().accept(v);
    }
}
