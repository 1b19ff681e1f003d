/*
 * Supplies four singleton ArgumentClinicProvider subclasses, one for each date builtin node. Each
 * passes fixed numbers to the base constructor and overrides createCastNode to pick the conversion
 * for certain argument indices. Every other index gets the base class's cast node. FromOrdinal
 * converts index 1 to a Java long, FromIsoCalendar converts indices 1 to 3 the same way, and
 * StrFTime and Format convert index 1 with a TruffleStringConverterNode.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaLongConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.TruffleStringConverterNode;

public class DateBuiltinsClinicProviders {

    public static final class FromOrdinalNodeClinicProviderGen extends ArgumentClinicProvider {

        /**
         * The only instance: the private constructor stops any other from being made, so callers
         * share this one provider.
         */
        public static final FromOrdinalNodeClinicProviderGen INSTANCE = new FromOrdinalNodeClinicProviderGen();

        private FromOrdinalNodeClinicProviderGen() {
            // These five numbers are read by ArgumentClinicProvider, not by this class; StrFTime
            // and Format pass 1, 1, 1, 1, 2 and FromIsoCalendar passes 1, 15, 1, 1, 14.
            super(1, 3, 1, 1, 2);
        }

        @Override
        public ArgumentCastNode createCastNode(int index, PythonBuiltinBaseNode builtinBaseNode) {
            switch (index) {
                case 1:
                    // Only index 1 gets a Java long conversion, and a new conversion node is
                    // created on every call.
                    return JavaLongConversionNode.create(false);
            }
            // Any index without a case, index 0 included, gets whatever cast node the base class
            // returns.
            return super.createCastNode(index, builtinBaseNode);
        }

    }

    public static final class StrFTimeNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final StrFTimeNodeClinicProviderGen INSTANCE = new StrFTimeNodeClinicProviderGen();

        private StrFTimeNodeClinicProviderGen() {
            super(1, 1, 1, 1, 2);
        }

        @Override
        public ArgumentCastNode createCastNode(int index, PythonBuiltinBaseNode builtinBaseNode) {
            switch (index) {
                case 1:
                    // The converter is built with the builtin's name, strftime, and handles only
                    // the argument at index 1.
                    return TruffleStringConverterNode.create("strftime");
            }
            return super.createCastNode(index, builtinBaseNode);
        }

    }

    public static final class FormatNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final FormatNodeClinicProviderGen INSTANCE = new FormatNodeClinicProviderGen();

        private FormatNodeClinicProviderGen() {
            super(1, 1, 1, 1, 2);
        }

        @Override
        public ArgumentCastNode createCastNode(int index, PythonBuiltinBaseNode builtinBaseNode) {
            switch (index) {
                case 1:
                    // Same shape as StrFTime, but the converter is given the name __format__.
                    return TruffleStringConverterNode.create("__format__");
            }
            return super.createCastNode(index, builtinBaseNode);
        }

    }

    public static final class FromIsoCalendarNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final FromIsoCalendarNodeClinicProviderGen INSTANCE = new FromIsoCalendarNodeClinicProviderGen();

        private FromIsoCalendarNodeClinicProviderGen() {
            super(1, 15, 1, 1, 14);
        }

        @Override
        public ArgumentCastNode createCastNode(int index, PythonBuiltinBaseNode builtinBaseNode) {
            switch (index) {
                // Indices 1, 2 and 3 each get their own long conversion node, so one provider
                // yields three separate conversions; index 0 and indices above 3 go to the base
                // class.
                case 1:
                    return JavaLongConversionNode.create(false);
                case 2:
                    return JavaLongConversionNode.create(false);
                case 3:
                    return JavaLongConversionNode.create(false);
            }
            return super.createCastNode(index, builtinBaseNode);
        }

    }

}
