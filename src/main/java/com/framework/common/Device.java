/*
 * Declares an empty public class with no fields or methods.
 */
package com.framework.common;

public class Device {
}
