/*
 * Mutable data holder for a grouped user entry; isVisible starts true, everything else at
 * defaults.
 */
package com.dradanex.zt.friend;

public class UserGroup {
    public String account;

    public String name;
    public String groupName;
    public boolean isExpand;
    public boolean isVisible = true;
    public String avatar;
    public int num;

    public UserGroup() {

    }
}
