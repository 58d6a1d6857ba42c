/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanmera.hlsdk.util;

public class CheckEr {

}
