// Stand-in for the U8 channel SDK's com.u8.sdk.ProductQueryResult: one product of a store query.
// The game only names the type in its listener; the stand-in has no store, so none is made.
package com.u8.sdk;

public class ProductQueryResult {
}
