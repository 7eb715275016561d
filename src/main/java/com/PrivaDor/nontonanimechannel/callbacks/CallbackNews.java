/*
 * An answer that carries only a status string, empty by default.
 */
package com.PrivaDor.nontonanimechannel.callbacks;

public class CallbackNews {

    public String status = "";
}
