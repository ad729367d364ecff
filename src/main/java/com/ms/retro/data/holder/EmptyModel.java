/*
 * Declares an empty class with no fields or methods.
 */
package com.ms.retro.data.holder;

public class EmptyModel {
}
