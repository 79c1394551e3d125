/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.calsavex.ads.adtype;

public abstract class AdBase {
}
