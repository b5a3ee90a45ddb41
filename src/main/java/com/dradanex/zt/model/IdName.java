/*
 * Holds one id-name pair for the doctor filter lists and gives each filter its "all" entry with id
 * -1. Equality and hashing use both fields, so entries with the same id but different names stay
 * apart.
 */
package com.dradanex.zt.model;

/**
 * An id and a name: a filter entry of the doctor search (area, hospital, department, sort order).
 * The "all" entry of each filter has id -1. Entries are equal when id and name are equal, which
 * is how the filter list tells its entries and its current list apart.
 */
public class IdName {

    private int id;
    private String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns a new object on each call; it still equals any other "所有地区" entry with id -1.
     */
    public static IdName createFirstArea() {
        return new IdName(-1, "所有地区");
    }

    public static IdName createFirstOrganization() {
        return new IdName(-1, "全部医院");
    }

    public static IdName createFirstDepartment() {
        return new IdName(-1, "全部科室");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IdName)) {
            return false;
        }
        IdName other = (IdName) o;
        return id == other.id && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike in sets and maps; a null
        // name adds 0.
        return 31 * id + (name == null ? 0 : name.hashCode());
    }
}
