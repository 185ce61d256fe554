/*
 * Tests each TransitionHelper method against a fresh Booking: guest ann, 2 nights, and rooms 101
 * at 80 and 102 at 95. Each test calls one method with a config string, then reads the event's
 * fields or the object it created. Entries are name=kind:value joined by '|'. The kinds used are
 * attribute, constant, generate, expression, dattribute and searched, and an entry with no kind is
 * a bare literal.
 */
package org.calmebex.pocit.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.reflect.FieldUtils;
import org.junit.Test;

import stub.flowengine.FlowEngine;

public class TransitionHelperTest {
    private final TransitionHelper helper = new TransitionHelper();

    private Booking booking() {
        // Wrapped in an ArrayList, which, unlike Arrays.asList, can be cleared in place.
        return new Booking("ann", 2, new ArrayList<Room>(Arrays.asList(new Room("101", 80), new Room("102", 95))));
    }

    @Test
    public void createObjectHelperCopiesMatchingFieldsWithoutConfig() throws Exception {
        Booking booking = booking();
        // An empty config still creates one Stay, and the test expects fields named alike on
        // Booking and Stay to be copied; rate has no Booking field and stays null.
        assertTrue(helper.createObjectHelper(booking, null, "Stay", ""));
        Stay stay = booking.getCreatedResultStay().get(0);
        assertEquals(1, booking.getCreatedResultStay().size());
        assertEquals("ann", stay.getGuest());
        assertEquals(Integer.valueOf(2), stay.getNights());
        assertNull(stay.getRate());
    }

    @Test
    public void createObjectHelperMakesOneObjectPerSearchResult() throws Exception {
        Booking booking = booking();
        // The search.Room.rate expression makes one Stay per room, in search order (80, then 95),
        // and generate: is expected to give each a distinct 36-character ref.
        helper.createObjectHelper(booking, null, "Stay",
                "guest=attribute:guest|nights=constant:3|ref=generate:|rate=expression:search.Room.rate");
        List<Stay> stays = booking.getCreatedResultStay();
        assertEquals(2, stays.size());
        assertEquals(Integer.valueOf(80), stays.get(0).getRate());
        assertEquals(Integer.valueOf(95), stays.get(1).getRate());
        for (Stay stay : stays) {
            assertEquals("ann", stay.getGuest());
            assertEquals(Integer.valueOf(3), stay.getNights());
            assertEquals(36, stay.getRef().length());
        }
        assertTrue(!stays.get(0).getRef().equals(stays.get(1).getRef()));
    }

    @Test
    public void createObjectHelperTakesLiteralsGeneratesIntsAndKeepsSearchLengths() throws Exception {
        Booking booking = booking();
        // ref=R1 has no kind and is set as the literal R1. For ann the ternary gives nights 4, and
        // the search expression still yields two stays.
        helper.createObjectHelper(booking, null, "Stay",
                "ref=R1|code=generate:|rate=expression:search.Room.rate|nights=expression:event.guest=='ann' ? 4 : 0");
        List<Stay> stays = booking.getCreatedResultStay();
        assertEquals(2, stays.size());
        assertEquals("R1", stays.get(1).getRef());
        assertEquals(Integer.valueOf(4), stays.get(1).getNights());
    }

    @Test
    public void updateObjectHelperEvaluatesOverData() throws Exception {
        Booking booking = booking();
        helper.createObjectHelper(booking, null, "Stay", "nights=constant:3|rate=constant:80");
        Stay stay = booking.getCreatedResultStay().get(0);
        // data is the object being updated: with rate 80 and nights 3, total is 80 * 3 = 240.
        assertTrue(helper.updateObjectHelper(booking, stay, "total=expression:eval(data.rate * data.nights)|guest=attribute:guest"));
        assertEquals(Integer.valueOf(240), stay.getTotal());
        assertEquals("ann", stay.getGuest());
    }

    @Test
    public void setupSearchObjectBuildsQueryAndResetsResult() throws Exception {
        Booking booking = booking();
        // Expected query: note is null and left out, size is the constant, and the room results
        // are emptied.
        helper.setupSearchObject(booking, "Room", "guest=attribute:guest|note=attribute:note|size=constant:double");
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("guest", "ann");
        query.put("size", "double");
        assertEquals(query, booking.getSearchQueryRoom());
        assertTrue(booking.getSearchResultRoom().isEmpty());
    }

    @Test
    public void setupLookupObjectSetsKeyAndResetsResult() throws Exception {
        Booking booking = booking();
        // The lookup field gets the bare value "ann", not a map keyed by email.
        helper.setupLookupObject(booking, "Guest", "email=attribute:guest");
        assertEquals("ann", booking.getLookupGuest());
        assertTrue(booking.getLookupResultGuest().isEmpty());
    }

    @Test
    public void createResponseHelperFillsTheResponseItCreates() throws Exception {
        final Booking booking = booking();
        helper.createObjectHelper(booking, null, "Stay", "ref=generate:|rate=expression:search.Room.rate");
        // stays.get(1) has rate 95, yet the created.Stay.rate entry is expected to give 80, the
        // first created Stay's rate, while dattribute:ref reads this stay.
        final Stay stay = booking.getCreatedResultStay().get(1);
        // Run under FlowEngine.run so the Confirmation the helper constructs is captured, as the
        // only object made.
        List<Object> created = FlowEngine.run(() -> helper.createResponseHelper(booking, stay, "Confirmation",
                "guest=attribute:guest|ref=dattribute:ref|status=constant:booked|rate=expression:created.Stay.rate|rooms=searched:"));
        assertEquals(1, created.size());
        Object confirmation = created.get(0);
        assertEquals("ann", FieldUtils.readField(confirmation, "guest", true));
        assertEquals(stay.getRef(), FieldUtils.readField(confirmation, "ref", true));
        assertEquals("booked", FieldUtils.readField(confirmation, "status", true));
        assertEquals(80, FieldUtils.readField(confirmation, "rate", true));
        // searched: is expected to hand over the event's own result list, not a copy.
        assertSame(booking.getSearchResultRoom(), FieldUtils.readField(confirmation, "rooms", true));
    }
}
