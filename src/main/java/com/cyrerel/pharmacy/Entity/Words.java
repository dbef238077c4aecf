package com.cyrerel.pharmacy.Entity;

/**
 * One row of the words table: a drug name, shown as a card.
 */
public class Words {
    private int id;
    private String word;

    public Words(int id, String word) {
        this.id = id;
        this.word = word;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}
