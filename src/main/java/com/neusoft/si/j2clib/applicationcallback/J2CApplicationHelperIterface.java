/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.neusoft.si.j2clib.applicationcallback;

public interface J2CApplicationHelperIterface {
}
