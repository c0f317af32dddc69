/*
 * Holds a class name and a finish flag behind getters and setters. The flag's setter is named
 * setIsFinish and its getter isFinish.
 */
package com.torletia.mry.event;

public class FinishEvent {
    private String class_name;
    private boolean isFinish;

    public FinishEvent(String class_name, boolean isFinish) {
        this.class_name = class_name;
        this.isFinish = isFinish;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
