/*
 * Declares an empty public class with no fields or methods.
 */
package com.tortanix.test;

public class xinge {
}
