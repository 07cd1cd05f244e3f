/*
 * Binder that gives bound activities a view of the running HTSService: the getters read the
 * service's logSession, deviceName and connected fields at call time, so they show the current
 * link; the other methods pass straight to the service's disconnect, close and stopSelf.
 */
package com.vp.fever.profile;

import android.os.Binder;

import com.vp.fever.hts.HTSService;

import no.nordicsemi.android.log.ILogSession;

// The binder that HTSService hands to the activities bound to it.
public class ProfileManager extends Binder {
  private final HTSService service;

  public ProfileManager(HTSService service) {
    this.service = service;
  }

  public ILogSession getLogSession() {
    return service.logSession;
  }

  public String getDeviceName() {
    return service.deviceName;
  }

  public boolean isConnected() {
    return service.connected;
  }

  // Ends the link; the service then broadcasts the disconnected state.
  public void disconnect() {
    service.disconnect();
  }

  // Closes the GATT client.
  public void close() {
    service.close();
  }

  // Lets the service go: it stops when no activity is bound.
  public void release() {
    service.stopSelf();
  }
}
