/*
 * Carries an index. FamilyHealthRecordFragment reloads its records only when the index is 0.
 */
package com.torletia.mry.event;

public class RecordEvent {
    public int index;

    public RecordEvent(int index) {
        this.index = index;
    }
}
