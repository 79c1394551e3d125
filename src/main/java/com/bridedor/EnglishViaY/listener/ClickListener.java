/*
 * Single-method callback with no arguments, run when a click is reported.
 */
package com.bridedor.EnglishViaY.listener;

public interface ClickListener {
    void onClick();
}
