/*
 * Declares an empty result type with no fields or methods.
 */
package com.dradanex.zt.model;

public class NullResult {
}
