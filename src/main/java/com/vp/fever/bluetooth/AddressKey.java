package com.vp.fever.bluetooth;

public final class AddressKey {
  public String address;

  @Override
  public final boolean equals(Object paramObject) {
    boolean bool;
    if ((paramObject instanceof DeviceItem)) {
      DeviceItem localDeviceItem = (DeviceItem) paramObject;
      bool = address.equals(localDeviceItem.device.getAddress());
    } else {
      bool = super.equals(paramObject);
    }
    return bool;
  }
}
