/*
 * Event handed to TransitionHelper in the tests; the constructor sets guest, nights and the room
 * search results, and the helper fills the rest. The tests pass the type names Room, Stay and
 * Guest, then read the matching searchQuery, searchResult, createdResult, lookup and lookupResult
 * fields.
 */
package org.calmebex.pocit.helper;

import java.util.List;
import java.util.Map;

/**
 * The event a test flow hands the helper: a guest books a stay in one of the rooms searched.
 */
public class Booking {
    private String guest;
    private Integer nights;
    /**
     * Left null; the search test expects a null attribute to be kept out of the query.
     */
    private String note;
    private Map<String, Object> searchQueryRoom;
    private List<Room> searchResultRoom;
    private List<Stay> createdResultStay;
    private Object lookupGuest;
    private List<Object> lookupResultGuest;

    public Booking(String guest, Integer nights, List<Room> rooms) {
        this.guest = guest;
        this.nights = nights;
        this.searchResultRoom = rooms;
    }

    public String getGuest() {
        return guest;
    }

    public Map<String, Object> getSearchQueryRoom() {
        return searchQueryRoom;
    }

    public List<Room> getSearchResultRoom() {
        return searchResultRoom;
    }

    public List<Stay> getCreatedResultStay() {
        return createdResultStay;
    }

    public Object getLookupGuest() {
        return lookupGuest;
    }

    public List<Object> getLookupResultGuest() {
        return lookupResultGuest;
    }
}
