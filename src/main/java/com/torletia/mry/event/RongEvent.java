/*
 * An empty event class; any meaning it carries comes from its type alone.
 */
package com.torletia.mry.event;

public class RongEvent {
}
