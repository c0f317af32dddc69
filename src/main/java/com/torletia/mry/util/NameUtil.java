/*
 * Development helpers run from main. printUpperCase echoes a string in upper case, and the two
 * rename methods walk a file or directory tree and strip a density marker from PNG file names.
 * rename3 and rename2 differ only in the marker they look for. Both recurse depth-first and print
 * each attempted new path together with renameTo's result.
 */
package com.torletia.mry.util;

import java.io.File;

public class NameUtil {

    /**
     * Prints each listed name in upper case; it touches no files.
     */
    public static void main(String[] args) {

        printUpperCase("mdfpasswd");
        printUpperCase("fgtpasswd");
        printUpperCase("mdfmobile");
        printUpperCase("suggest");
        printUpperCase("qryinvitor");
        printUpperCase("mdfusr");

    }

    public static void printUpperCase(String str) {
        System.out.println(str.toUpperCase());
    }

    public static void rename3(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null when the directory cannot be read; it is then skipped.
                File[] arr = file.listFiles();
                for (File f : arr == null ? new File[0] : arr) {

                    rename3(f.getAbsolutePath());
                }

            } else {
                String name = file.getName();
                String path = file.getParent() + File.separator;
                String newName = null;
                if (name.contains("@3x.png")) {
                    newName = path;
                    newName += name.substring(0, name.indexOf("@3x.png")) + ".png";

                    boolean b = file.renameTo(new File(newName));
                    System.out.println(newName + "==" + b);
                }

            }

        }
    }

    public static void rename2(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] arr = file.listFiles();
                for (File f : arr == null ? new File[0] : arr) {

                    rename2(f.getAbsolutePath());
                }

            } else {
                String name = file.getName();
                String path = file.getParent() + File.separator;
                String newName = null;
                if (name.contains("@2x.png")) {
                    newName = path;
                    newName += name.substring(0, name.indexOf("@2x.png")) + ".png";

                    boolean b = file.renameTo(new File(newName));
                    System.out.println(newName + "==" + b);
                }

            }

        }
    }
}
