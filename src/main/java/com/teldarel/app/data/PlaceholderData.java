/*
 * Declares an empty public class with no fields or methods.
 */
package com.teldarel.app.data;

public class PlaceholderData {

}
