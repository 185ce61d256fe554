/*
 * Holds a name and a price set only by the constructor; Example reads them through search.Item
 * expressions.
 */
package org.calmebex.pocit.example;

/**
 * What the example's search finds.
 */
public class Item {
    private String name;
    private Double price;

    public Item(String name, Double price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }
}
