/*
 * Groups department entries under a parent: parentId names the group, model holds the parent entry
 * and list holds its children. DepartmentsModel is the entry type. All grouping is done by callers
 * through the public fields, since the class itself never fills them.
 */
package com.torletia.mry.model;

import java.util.ArrayList;

/**
 *
 * 患者所属科室排序模型
 *
 */
public class SortDepartmentsModel {

    /**
     * Kept apart from model.getParentId(); nothing checks that the two agree.
     */
    public int parentId;

    /**
     * Null until a caller assigns it; toString then prints "model=null".
     */
    public DepartmentsModel model;

    /**
     * Starts empty, so it is never null unless reassigned; duplicates are not filtered.
     */
    public ArrayList<DepartmentsModel> list = new ArrayList<>();

    /**
     * The list part relies on ArrayList.toString calling each DepartmentsModel.toString.
     */
    @Override
    public String toString() {
        return "SortDepartmentsModel{" +
                "parentId=" + parentId +
                ", model=" + model +
                ", list=" + list +
                '}';
    }

    /**
     * A static nested class, so it can be built without an outer SortDepartmentsModel.
     */
    public static class DepartmentsModel {
        private int id;
        private int isValid;
        private int kind;
        private String name;
        private int parentId;
        private int sort;
        private int type;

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

        /**
         * Public and defaulting to "", not null. It has no accessor and is left out of toString.
         */
        public String healthValue = "";

        @Override
        public String toString() {
            return "DepartmentsModel{" +
                    "id=" + id +
                    ", isValid=" + isValid +
                    ", kind=" + kind +
                    ", name='" + name + '\'' +
                    ", parentId=" + parentId +
                    ", sort=" + sort +
                    ", type=" + type +
                    '}';
        }
    }
}
