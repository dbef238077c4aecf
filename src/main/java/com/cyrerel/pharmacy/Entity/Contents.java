package com.cyrerel.pharmacy.Entity;

/**
 * The explanation of one word: its title and its text.
 */
public class Contents {
    private String title;
    private String content;

    public Contents(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
