/*
 * Groups basic-info items under a parent: parentId, the parent item in model, and its children in
 * list. HealthModel is the item type. Its setValues splits the stored value on "_" into a list, so
 * callers must call setValue and then setValues before getValues shows the pieces.
 */
package com.torletia.mry.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 *
 * 患者基本信息项排序模型
 *
 */
public class SortHealthModel {

    public int parentId;

    public HealthModel model;

    /**
     * Starts empty and is filled only by callers.
     */
    public ArrayList<HealthModel> list = new ArrayList<>();

    /**
     * HealthModel does not override toString, so model and each list item print as the default
     * class name and hash text.
     */
    @Override
    public String toString() {
        return "SortHealthModel{" +
                "parentId=" + parentId +
                ", model=" + model +
                ", list=" + list +
                '}';
    }

    public static class HealthModel {
        /**
         * Passed to String.split as a regex, which is safe here because "_" has no special meaning
         * in a regex.
         */
        public static final String divider = "_";
        private int id;
        private int isValid;
        private int kind;
        private String name;
        private int parentId;
        private int sort;
        private int type;
        private String value;
        private String desc;
        /**
         * Starts empty. getValues hands out this same list, so callers' changes show up here and
         * the next setValues clears them.
         */
        private ArrayList<String> values = new ArrayList<>();

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public int getIsValid() {
            return isValid;
        }

        public int getKind() {
            return kind;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public ArrayList<String> getValues() {
            return values;
        }

        /**
         * Examples: "a_b_c" gives [a, b, c], "a__b" gives [a, "", b], and "a" gives [a]. A null or
         * empty value leaves the previous list as it was.
         */
        public void setValues() {
            if (!TextUtils.isEmpty(value)) {
                if (value.contains(divider)) {
                    String[] pieces = value.split(divider);
                    // A value made only of "_" splits to zero pieces, since split drops trailing
                    // empty strings, so the old list is kept.
                    if (pieces.length!=0) {
                        values.clear();
                        Collections.addAll(values, pieces);
                    }
                } else {
                    values.clear();
                    values.add(value);
                }
            }
        }
    }
}
