/*
 * Room number and rate, fixed at construction; tests read the rate through search.Room.rate and
 * expect it copied to Stay.
 */
package org.calmebex.pocit.helper;

/**
 * A search result of the test flow.
 */
public class Room {
    private final String number;
    private final Integer rate;

    public Room(String number, Integer rate) {
        this.number = number;
        this.rate = rate;
    }

    public String getNumber() {
        return number;
    }

    public Integer getRate() {
        return rate;
    }
}
