/*
 * Walks an LE scan record's length, type and data entries. matches uses the flags entry and the
 * 16-, 32- and 128-bit service UUID lists to decide whether a device qualifies; decodeName reads
 * the local-name entries. Both walks stop at a zero or negative length byte or at the record's
 * end.
 */
package com.vp.fever.bluetooth;

import java.nio.charset.Charset;
import java.util.UUID;

// Reads the AD structures (length, type, data) of an LE advertisement.
final class AdvertisementParser {
  private static final int FLAGS = 0x01;
  private static final int SHORT_NAME = 0x08;
  private static final int COMPLETE_NAME = 0x09;
  private static final long BASE_UUID_LSB = 0x800000805F9B34FBL;

  private AdvertisementParser() {
  }

  // True for a discoverable device (limited or general) that advertises the filter's service,
  // or for any discoverable one when the filter is null.
  static boolean matches(byte[] scanRecord, UUID filter) {
    boolean discoverable = false;
    boolean found = filter == null;
    // Each entry occupies its length byte plus length bytes. In 02 01 06 ... the first entry has
    // length 2, type 0x01 and data 06, and the next one starts at i = 3.
    for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] > 0; i += scanRecord[i] + 1) {
      int type = scanRecord[i + 1] & 0xFF;
      int start = i + 2;
      int end = Math.min(i + 1 + scanRecord[i], scanRecord.length);
      if (type == FLAGS && start < end) {
        // The low two flag bits mark limited or general discoverable mode; a flags byte of 0x06
        // gives 0x02, so the device is discoverable.
        discoverable = (scanRecord[start] & 0x03) != 0;
      } else if (type >= 0x02 && type <= 0x07 && filter != null) {
        // Types 0x02 and 0x03 carry 16-bit UUIDs, 0x04 and 0x05 32-bit ones, and 0x06 and 0x07
        // 128-bit ones. Bytes left over that are too few for a whole UUID are skipped.
        int size = type <= 0x03 ? 2 : type <= 0x05 ? 4 : 16;
        for (int j = start; j + size <= end; j += size) {
          found |= filter.equals(uuidAt(scanRecord, j, size));
        }
      }
    }
    return discoverable && found;
  }

  // The complete local name, else the short one; null where none.
  static String decodeName(byte[] scanRecord) {
    String shortName = null;
    for (int i = 0; scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] > 0;
        i += scanRecord[i] + 1) {
      int type = scanRecord[i + 1];
      int end = Math.min(i + 1 + scanRecord[i], scanRecord.length);
      if (type == COMPLETE_NAME || type == SHORT_NAME) {
        // end is clamped to the record, so a length that runs past the buffer yields a shorter
        // name instead of an out-of-range read.
        String name = new String(scanRecord, i + 2, end - i - 2, Charset.forName("UTF-8"));
        if (type == COMPLETE_NAME) {
          return name;
        }
        shortName = name;
      }
    }
    return shortName;
  }

  // A 16-, 32- or 128-bit service UUID, little endian in the record
  private static UUID uuidAt(byte[] data, int offset, int size) {
    long msb = 0;
    long lsb = 0;
    for (int k = size - 1; k >= 0; k--) {
      long b = data[offset + k] & 0xFF;
      // For 128-bit values the record is little endian, so bytes 0 to 7 form the low half and 8 to
      // 15 the high half, each read from its highest byte down.
      if (size == 16 && k < 8) {
        lsb = (lsb << 8) | b;
      } else {
        msb = (msb << 8) | b;
      }
    }
    // Short UUIDs are placed into the Bluetooth base UUID: 16-bit 0x1809 gives msb
    // 0x0000180900001000, that is 00001809-0000-1000-8000-00805F9B34FB.
    return size == 16 ? new UUID(msb, lsb) : new UUID((msb << 32) | 0x1000L, BASE_UUID_LSB);
  }
}
