/*
 * Carries one message string given at construction, and the public field stays writable
 * afterwards.
 */
package com.lorvoria.waterdispenser.bean;

public class EventData {

    public String message;

    public EventData(String message) {
        this.message = message;
    }
}
