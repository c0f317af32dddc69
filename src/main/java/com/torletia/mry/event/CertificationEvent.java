/*
 * Carries an integer status and a name as public, mutable fields.
 */
package com.torletia.mry.event;

public class CertificationEvent {
    public int status;
    public String name;

    public CertificationEvent(int status, String name) {
        this.status = status;
        this.name = name;
    }
}
