/*
 * Wraps one user-facing text message in a serializable object, fixed at construction.
 */
package org.calmebex.pocit.register;

import java.io.Serializable;

public class MessageResponse implements Serializable {
    private String message;

    public MessageResponse(String message) {
        this.message = message;
    }
}
