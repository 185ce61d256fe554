package org.calmebex.pocit.example;

import java.util.List;

/**
 * The example's response to the customer.
 */
public class Reply {
    private String customer;
    private String status;
    private Double price;
    private List<Item> items;
}
