/*
 * Turns raw UID text or tag bytes into one uppercase hex form, so that tag reads and roster
 * entries compare equal.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.RosterStudent
import java.util.Locale

/** Uppercase hex; keep only [0-9A-F]; valid only if 8..20 chars and even length. */
public fun normalizeNfcUid(raw: String?): String? {
  if (raw == null) {
    return null
  } else {
    val upper = raw.uppercase(Locale.ROOT)
    val sb = StringBuilder()

    for (ch in upper) {
      // Keeps only 0-9 and A-F, so separators drop out: "04:a1:b2:c3" becomes "04A1B2C3", which is
      // 8 chars and even, so it is valid.
      val ok = ch >= '0' && ch < ':' || ch >= 'A' && ch < 'G'
      if (ok) {
        sb.append(ch)
      }
    }

    val hex = sb.toString()
    return if (hex.length >= 8 && hex.length <= 20 && hex.length % 2 == 0) hex else null
  }
}

public fun nfcBytesToHex(bytes: ByteArray): String {
  val sb = StringBuilder(bytes.size * 2)

  for (b in bytes) {
    // Writes the high nibble, then the low one; the masks undo sign extension from toInt, so byte
    // -1 gives "FF".
    sb.append("0123456789ABCDEF"[b.toInt() and 240 ushr 4])
    sb.append("0123456789ABCDEF"[b.toInt() and 15])
  }

  return sb.toString()
}

public fun rosterStudentByNfc(roster: List<RosterStudent>, uid: String): RosterStudent? {
  val norm = normalizeNfcUid(uid) ?: return null

  for (s in roster) {
    // A roster entry whose UID fails normalization never matches, and the first match wins.
    if (normalizeNfcUid(s.nfcUid) == norm) {
      return s
    }
  }

  return null
}
