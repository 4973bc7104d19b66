/*
 * Stand-in for JACOB's com.jacob.com.Variant: holds one value of a COM call (number, boolean,
 * string, Dispatch or nothing) and converts it as COM does (VARIANT_TRUE is -1).
 */
package com.jacob.com;

public class Variant {

    private final Object value;

    public Variant() {
        this(null);
    }

    public Variant(Object value) {
        this.value = value instanceof Variant ? ((Variant) value).value : value;
    }

    public Object toJavaObject() {
        return value;
    }

    public int toInt() {
        if (value instanceof Boolean)
            return (Boolean) value ? -1 : 0;
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(toString().trim());
    }

    public float toFloat() {
        return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(toString().trim());
    }

    public boolean toBoolean() {
        if (value instanceof Number)
            return ((Number) value).intValue() != 0;
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(toString().trim());
    }

    /**
     * JACOB's getBoolean only reads a variant that already holds a boolean and throws otherwise;
     * this stub converts any value as toBoolean does.
     */
    public boolean getBoolean() {
        return toBoolean();
    }

    public Dispatch toDispatch() {
        if (!(value instanceof Dispatch))
            throw new ComFailException("Variant is not a Dispatch: " + value);
        return (Dispatch) value;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
