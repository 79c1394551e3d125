/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.bridedor.EnglishViaY.listener;

public interface Callback {
}
