package com.cyrerel.pharmacy.Entity;

/**
 * One row of the characters table: a letter, shown as a tab on the home screen.
 */
public class Characters {
    private int id;
    private String name;

    public Characters(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
