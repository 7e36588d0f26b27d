/*
 * Empty class with no fields or methods.
 */
package com.norronia.applist.interactive.definitions;

public class RecDef {
}
