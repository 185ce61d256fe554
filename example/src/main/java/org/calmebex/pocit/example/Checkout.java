package org.calmebex.pocit.example;

import java.util.List;
import java.util.Map;

/**
 * The example's event: a customer orders the items that a search finds.
 */
public class Checkout {
    private String customer;
    private Map<String, Object> searchQueryItem;
    private List<Item> searchResultItem;
    private List<Order> createdResultOrder;
    private Object lookupCustomer;
    private List<Object> lookupResultCustomer;

    public String getCustomer() {
        return customer;
    }
}
