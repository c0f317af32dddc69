/*
 * Holds the preferences file name, the first-run key and the welcome page count.
 */
package com.torletia.mry;

public class Constants {

    public static final String FILE_NAME="com.torletia.mry";
    public static final String ISFIRSTRUN_KEY="isfirstrun";

    public static final int PAGE_COUNT=3;
}
