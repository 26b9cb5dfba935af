/*
 * Named counter with a title and a selected flag. After construction only the title can be
 * changed, and the count can only grow through increment. The no-argument constructor leaves the
 * name and title null and the count at 0.
 */
package com.mivinex.lvban.module.circle;

public class TitledCounter {
    private String name;
    private int count;
    private String title;
    private boolean selected;

    public TitledCounter() {
    }

    public TitledCounter(String name, int count, String title) {
        this.name = name;
        this.count = count;
        this.title = title;
    }

    public TitledCounter(String name, int count, String title, boolean selected) {
        this.name = name;
        this.count = count;
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds one to the count without synchronization, starting from the constructor's count or 0.
     */
    public void increment() {
        count++;
    }
}
