/*
 * A public class with no fields, constructors or methods declared.
 */
package com.x.utils.xutils.other;

public class AESKeyModel {
}
