/*
 * Serializable holder for one message string, set only by the constructor.
 */
package org.calmebex.pocit.helper;

import java.io.Serializable;

public class StandardResponse implements Serializable{
    private String message;
    
    public StandardResponse(String msg){
        this.message=msg;
    }
}
