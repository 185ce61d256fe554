package org.calmebex.pocit.helper;

import java.util.List;

/**
 * The response of the test flow, filled by the helper.
 */
public class Confirmation {
    private String guest;
    private String ref;
    private String status;
    private Integer rate;
    private List<Room> rooms;
}
