/*
 * Lookup key that holds only an address. Its equals matches any DeviceItem with that device
 * address, so ArrayList.indexOf can find an item without building one.
 */
package com.vp.fever.bluetooth;

public final class AddressKey {
  public String address;

  @Override
  public final boolean equals(Object object) {
    boolean equal;
    if ((object instanceof DeviceItem)) {
      DeviceItem item = (DeviceItem) object;
      equal = address.equals(item.device.getAddress());
    } else {
      equal = super.equals(object);
    }
    return equal;
  }
}
