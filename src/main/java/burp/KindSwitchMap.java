/*
 * Table from each Kind constant's ordinal to a case number from 1 to 25, filled once when the
 * class initialises. This gives code dense int labels to switch on through
 * indices[kind.ordinal()].
 */
package burp;

import net.portswigger.javatooling.api.Kind;

class KindSwitchMap {
    /**
     * Sized to the number of Kind constants, so every ordinal is in range. Kinds not assigned
     * below, such as KEYWORD, keep the default 0.
     */
    static final int[] indices = new int[Kind.values().length];

    static {
        indices[Kind.ANONYMOUS_CLASS_DECLARATION.ordinal()] = 1;
        indices[Kind.FIELD_REF.ordinal()] = 2;
        indices[Kind.METHOD_REF.ordinal()] = 3;
        indices[Kind.METHOD_DECLARATION.ordinal()] = 4;
        indices[Kind.POTENTIAL_METHOD_DECLARATION.ordinal()] = 5;
        indices[Kind.METHOD_NAME_REFERENCE.ordinal()] = 6;
        indices[Kind.ANNOTATION_ATTRIBUTE_REF.ordinal()] = 7;
        indices[Kind.JAVADOC_FIELD_REF.ordinal()] = 8;
        indices[Kind.JAVADOC_METHOD_REF.ordinal()] = 9;
        indices[Kind.JAVADOC_VALUE_REF.ordinal()] = 10;
        indices[Kind.FIELD_IMPORT.ordinal()] = 11;
        indices[Kind.METHOD_IMPORT.ordinal()] = 12;
        indices[Kind.METHOD_REF_WITH_CASTED_RECEIVER.ordinal()] = 13;
        indices[Kind.FIELD_REF_WITH_CASTED_RECEIVER.ordinal()] = 14;
        indices[Kind.CONSTRUCTOR_INVOCATION.ordinal()] = 15;
        indices[Kind.ANONYMOUS_CLASS_CONSTRUCTOR_INVOCATION.ordinal()] = 16;
        indices[Kind.LAMBDA_EXPRESSION.ordinal()] = 17;
        indices[Kind.PACKAGE_REF.ordinal()] = 18;
        indices[Kind.TYPE_REF.ordinal()] = 19;
        indices[Kind.JAVADOC_TYPE_REF.ordinal()] = 20;
        indices[Kind.TYPE_IMPORT.ordinal()] = 21;
        indices[Kind.EXCEPTION_REF.ordinal()] = 22;
        indices[Kind.MODULE_REF.ordinal()] = 23;
        indices[Kind.LOCAL_VARIABLE_REF.ordinal()] = 24;
        indices[Kind.VARIABLE_DECLARATION.ordinal()] = 25;
    }
}
