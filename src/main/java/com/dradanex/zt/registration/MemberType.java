/*
 * Lists the two kinds of member, Normal and Doctor, as enum constants.
 */
package com.dradanex.zt.registration;

public enum MemberType {
    Normal,
    Doctor,
}
