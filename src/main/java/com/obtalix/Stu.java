package com.obtalix;

/**
 * Scratch value used by TestMain to try grouping a list by name.
 */
public class Stu {
    private String name;
    private String value;

    public Stu(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Stu{name=" + name + ", value=" + value + "}";
    }
}
