/*
 * Runnable that stops the fragment's scan only if it is still running, so running it after
 * scanning has ended does nothing.
 */
package com.vp.fever.bluetooth;

final class StopScanTask implements Runnable {
  final DeviceScanFragment owner;

  StopScanTask(DeviceScanFragment fragment) { owner = fragment; }

  @Override
  public final void run() {
    if (owner.scanning) {
      owner.stopScan();
    }
  }
}
