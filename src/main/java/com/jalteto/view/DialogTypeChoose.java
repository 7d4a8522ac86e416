/*
 * Declares an empty class with no fields or methods.
 */
package com.jalteto.view;

public class DialogTypeChoose {
}
