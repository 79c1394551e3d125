/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bridedor.EnglishViaY;

class PurchaseItemsPlaceholder {
}
