/*
 * Wraps one status message in a serializable object; the constructor only stores it.
 */
package org.calmebex.pocit.helper.register;

import java.io.Serializable;

public class MessageResponse implements Serializable {
    private String message;

    public MessageResponse(String msg) {
        message = msg;
    }
}
