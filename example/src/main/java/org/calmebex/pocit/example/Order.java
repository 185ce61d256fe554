package org.calmebex.pocit.example;

/**
 * The data the example creates, one for each item found.
 */
public class Order {
    private String number;
    private String customer;
    private String item;
    private Double price;
    private String status;

    public Double getPrice() {
        return price;
    }
}
