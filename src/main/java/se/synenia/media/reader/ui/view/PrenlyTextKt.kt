package se.synenia.media.reader.ui.view

import se.synenia.media.reader.ui.theme.ThemeKt
import unnamed.Ew
import unnamed.MW
import unnamed.Sj1
import unnamed.Vj1
import unnamed.Xp0
import unnamed.Xs0
import unnamed.at0
import unnamed.d90
import unnamed.mu
import unnamed.su
import unnamed.ve1
import unnamed.vu
import unnamed.xw

fun BodyText_ppYSGps(
  text: String,
  modifier: at0?,
  maxLines: Int,
  color: Long,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var finalMaxLines = maxLines
  var capturedColor = color
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(1504008504)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 256 else 128
  }
  if (changeb and 7168 == 0) {
    byob = byob or if (defaults and 8 == 0) {
      if (composerImpl.e(color)) 2048 else 1024
    } else {
      1024
    }
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        finalMaxLines = Int.MAX_VALUE
      }
      if (defaults and 8 != 0) {
        capturedColor = ThemeKt.getPrenlyColors(Xp0.a, composerImpl, 0).getNeutralTextColor_0d7_KjU()
        byob = byob and 7.shl(10).inv()
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 8 != 0) {
        byob = byob and 7.shl(10).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, MW.b, null, 0L, null, null, 0L, capturedOverflow, false,
      finalMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).k, composerImpl,
      196608 or (byob and 14) or (byob and 112) or (byob shr 3 and 896),
      (byob shr 9 and 112) or (byob shl 3 and 7168),
      55256
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      BodyText_ppYSGps(text, capturedModifier, finalMaxLines, capturedColor, capturedOverflow, nextComposer,
          d90.m0(changeb or 1), defaults)
    }
  }
}


fun LabelText_ppYSGps(
  text: String,
  modifier: at0?,
  maxLines: Int,
  color: Long,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var finalMaxLines = maxLines
  var capturedColor = color
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(731311298)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 256 else 128
  }
  if (changeb and 7168 == 0) {
    byob = byob or if (defaults and 8 == 0) {
      if (composerImpl.e(color)) 2048 else 1024
    } else {
      1024
    }
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        finalMaxLines = Int.MAX_VALUE
      }
      if (defaults and 8 != 0) {
        capturedColor = ThemeKt.getPrenlyColors(Xp0.a, composerImpl, 0).getLabelTextColor_0d7_KjU()
        byob = byob and 7.shl(10).inv()
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 8 != 0) {
        byob = byob and 7.shl(10).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, MW.e, null, 0L, null, null, 0L, capturedOverflow, false,
      finalMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).n, composerImpl,
      196608 or (byob and 14) or (byob and 112) or (byob shr 3 and 896),
      (byob shr 9 and 112) or (byob shl 3 and 7168),
      55256
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      LabelText_ppYSGps(text, capturedModifier, finalMaxLines, capturedColor, capturedOverflow, nextComposer,
          d90.m0(changeb or 1), defaults)
    }
  }
}

fun SmallBodyText_ppYSGps(
  text: String,
  modifier: at0?,
  maxLines: Int,
  color: Long,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var finalMaxLines = maxLines
  var capturedColor = color
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(1295818701)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 256 else 128
  }
  if (changeb and 7168 == 0) {
    byob = byob or if (defaults and 8 == 0) {
      if (composerImpl.e(color)) 2048 else 1024
    } else {
      1024
    }
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        finalMaxLines = Int.MAX_VALUE
      }
      if (defaults and 8 != 0) {
        capturedColor = ThemeKt.getPrenlyColors(Xp0.a, composerImpl, 0).getNeutralTextColor_0d7_KjU()
        byob = byob and 7.shl(10).inv()
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 8 != 0) {
        byob = byob and 7.shl(10).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, MW.b, null, 0L, null, null, 0L, capturedOverflow, false,
      finalMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).l, composerImpl,
      196608 or (byob and 14) or (byob and 112) or (byob shr 3 and 896),
      (byob shr 9 and 112) or (byob shl 3 and 7168),
      55256
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      SmallBodyText_ppYSGps(text, capturedModifier, finalMaxLines, capturedColor, capturedOverflow, nextComposer,
          d90.m0(changeb or 1), defaults)
    }
  }
}

fun SmallText_ppYSGps(
  text: String,
  modifier: at0?,
  maxLines: Int,
  color: Long,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var finalMaxLines = maxLines
  var capturedColor = color
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(1027608399)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 256 else 128
  }
  if (changeb and 7168 == 0) {
    byob = byob or if (defaults and 8 == 0) {
      if (composerImpl.e(color)) 2048 else 1024
    } else {
      1024
    }
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        finalMaxLines = Int.MAX_VALUE
      }
      if (defaults and 8 != 0) {
        capturedColor = ThemeKt.getPrenlyColors(Xp0.a, composerImpl, 0).getNeutralTextColor_0d7_KjU()
        byob = byob and 7.shl(10).inv()
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 8 != 0) {
        byob = byob and 7.shl(10).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, MW.b, null, 0L, null, null, 0L, capturedOverflow, false,
      finalMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).l, composerImpl,
      196608 or (byob and 14) or (byob and 112) or (byob shr 3 and 896),
      (byob shr 9 and 112) or (byob shl 3 and 7168),
      55256
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      SmallText_ppYSGps(text, capturedModifier, finalMaxLines, capturedColor, capturedOverflow, nextComposer,
          d90.m0(changeb or 1), defaults)
    }
  }
}

fun SmallItemLabelText_qLc1cZc(
  text: String,
  modifier: at0?,
  color: Long,
  maxLines: Int,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var capturedColor = color
  var capturedMaxLines = maxLines
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(-72323008)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (changeb and 896 == 0) {
    byob = byob or if (defaults and 4 == 0) {
      if (composerImpl.e(color)) 256 else 128
    } else {
      128
    }
  }
  if (defaults and 8 != 0) {
    byob = byob or 3072
  } else if (changeb and 7168 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 2048 else 1024
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        capturedColor = ThemeKt.getPrenlyColors(Xp0.a, composerImpl, 0).getItemLabelTextColor_0d7_KjU()
        byob = byob and 7.shl(7).inv()
      }
      if (defaults and 8 != 0) {
        capturedMaxLines = Int.MAX_VALUE
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 4 != 0) {
        byob = byob and 7.shl(7).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, MW.b, null, 0L, null, null, 0L, capturedOverflow, false,
      capturedMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).o, composerImpl,
      196608 or (byob and 14) or (byob and 112) or (byob and 896),
      (byob shr 9 and 112) or (byob and 7168),
      55256
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      SmallItemLabelText_qLc1cZc(text, capturedModifier, capturedColor, capturedMaxLines, capturedOverflow,
          nextComposer, d90.m0(changeb or 1), defaults)
    }
  }
}

fun SmallLabelText_ppYSGps(
  text: String,
  modifier: at0?,
  maxLines: Int,
  color: Long,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var finalMaxLines = maxLines
  var capturedColor = color
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(-1427605299)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 256 else 128
  }
  if (changeb and 7168 == 0) {
    byob = byob or if (defaults and 8 == 0) {
      if (composerImpl.e(color)) 2048 else 1024
    } else {
      1024
    }
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        finalMaxLines = Int.MAX_VALUE
      }
      if (defaults and 8 != 0) {
        capturedColor = ThemeKt.getPrenlyColors(Xp0.a, composerImpl, 0).getNeutralTextColor_0d7_KjU()
        byob = byob and 7.shl(10).inv()
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 8 != 0) {
        byob = byob and 7.shl(10).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, MW.b, null, 0L, null, null, 0L, capturedOverflow, false,
      finalMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).o, composerImpl,
      196608 or (byob and 14) or (byob and 112) or (byob shr 3 and 896),
      (byob shr 9 and 112) or (byob shl 3 and 7168),
      55256
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      SmallLabelText_ppYSGps(text, capturedModifier, finalMaxLines, capturedColor, capturedOverflow, nextComposer,
          d90.m0(changeb or 1), defaults)
    }
  }
}

fun TitleText_ppYSGps(
  text: String,
  modifier: at0?,
  maxLines: Int,
  color: Long,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var finalMaxLines = maxLines
  var capturedColor = color
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(-16506658)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 256 else 128
  }
  if (changeb and 7168 == 0) {
    byob = byob or if (defaults and 8 == 0) {
      if (composerImpl.e(color)) 2048 else 1024
    } else {
      1024
    }
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        finalMaxLines = Int.MAX_VALUE
      }
      if (defaults and 8 != 0) {
        capturedColor = ThemeKt.getPrenlyColors(Xp0.a, composerImpl, 0).getMuteTextColor_0d7_KjU()
        byob = byob and 7.shl(10).inv()
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 8 != 0) {
        byob = byob and 7.shl(10).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, null, null, 0L, null, null, 0L, capturedOverflow, false,
      finalMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).h, composerImpl,
      (byob and 126) or (byob shr 3 and 896),
      (byob shr 9 and 112) or (byob shl 3 and 7168),
      55288
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      TitleText_ppYSGps(text, capturedModifier, finalMaxLines, capturedColor, capturedOverflow, nextComposer,
          d90.m0(changeb or 1), defaults)
    }
  }
}

fun SmallTitleText_ppYSGps(
  text: String,
  modifier: at0?,
  maxLines: Int,
  color: Long,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var finalMaxLines = maxLines
  var capturedColor = color
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(2119544041)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 256 else 128
  }
  if (changeb and 7168 == 0) {
    byob = byob or if (defaults and 8 == 0) {
      if (composerImpl.e(color)) 2048 else 1024
    } else {
      1024
    }
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        finalMaxLines = Int.MAX_VALUE
      }
      if (defaults and 8 != 0) {
        capturedColor = (composerImpl.k(vu.a) as su).q
        byob = byob and 7.shl(10).inv()
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 8 != 0) {
        byob = byob and 7.shl(10).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, null, null, 0L, null, null, 0L, capturedOverflow, false,
      finalMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).i, composerImpl,
      (byob and 126) or (byob shr 3 and 896),
      (byob shr 9 and 112) or (byob shl 3 and 7168),
      55288
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      SmallTitleText_ppYSGps(text, capturedModifier, finalMaxLines, capturedColor, capturedOverflow, nextComposer,
          d90.m0(changeb or 1), defaults)
    }
  }
}

fun ItemHeaderText_qLc1cZc(
  text: String,
  modifier: at0?,
  color: Long,
  maxLines: Int,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var capturedColor = color
  var capturedMaxLines = maxLines
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(128939354)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (changeb and 896 == 0) {
    byob = byob or if (defaults and 4 == 0) {
      if (composerImpl.e(color)) 256 else 128
    } else {
      128
    }
  }
  if (defaults and 8 != 0) {
    byob = byob or 3072
  } else if (changeb and 7168 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 2048 else 1024
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    composerImpl.P()
    if (changeb and 1 == 0 || composerImpl.y()) {
      if (defaults and 2 != 0) {
        capturedModifier = Xs0.a
      }
      if (defaults and 4 != 0) {
        capturedColor = (composerImpl.k(vu.a) as su).q
        byob = byob and 7.shl(7).inv()
      }
      if (defaults and 8 != 0) {
        capturedMaxLines = Int.MAX_VALUE
      }
      if (defaults and 16 != 0) {
        capturedOverflow = 1
      }
    } else {
      composerImpl.N()
      if (defaults and 4 != 0) {
        byob = byob and 7.shl(7).inv()
      }
    }
    composerImpl.r()
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, MW.e, null, 0L, null, null, 0L, capturedOverflow, false,
      capturedMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).i, composerImpl,
      196608 or (byob and 14) or (byob and 112) or (byob and 896),
      (byob shr 9 and 112) or (byob and 7168),
      55256
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      ItemHeaderText_qLc1cZc(text, capturedModifier, capturedColor, capturedMaxLines, capturedOverflow,
          nextComposer, d90.m0(changeb or 1), defaults)
    }
  }
}

fun ItemBodyText_qLc1cZc(
  text: String,
  modifier: at0?,
  color: Long,
  maxLines: Int,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var capturedColor = color
  var capturedMaxLines = maxLines
  var capturedOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(1606339685)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(text)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.e(color)) 256 else 128
  }
  if (defaults and 8 != 0) {
    byob = byob or 3072
  } else if (changeb and 7168 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 2048 else 1024
  }
  if (defaults and 16 != 0) {
    byob = byob or 24576
  } else if (changeb and 57344 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 16384 else 8192
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 46811 != 9362 || !composerImpl.z()) {
    if (defaults and 2 != 0) {
      capturedModifier = Xs0.a
    }
    if (defaults and 4 != 0) {
      capturedColor = mu.g
    }
    if (defaults and 8 != 0) {
      capturedMaxLines = Int.MAX_VALUE
    }
    if (defaults and 16 != 0) {
      capturedOverflow = 1
    }
    ve1.b(
      text, capturedModifier, capturedColor, 0L, null, null, null, 0L, null, null, 0L, capturedOverflow, false,
      capturedMaxLines, 0, null, (composerImpl.k(Vj1.a) as Sj1).l, composerImpl,
      byob and 1022,
      (byob shr 9 and 112) or (byob and 7168),
      55288
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      ItemBodyText_qLc1cZc(text, capturedModifier, capturedColor, capturedMaxLines, capturedOverflow,
          nextComposer, d90.m0(changeb or 1), defaults)
    }
  }
}

fun ItemLabelText_L6sJoHM(
  modifier: at0?,
  text: String,
  maxLines: Int,
  overflow: Int,
  composer: xw?,
  changed: Int,
  defaults: Int
) {
  var changeb = changed
  var capturedModifier = modifier
  var finalMaxLines = maxLines
  var finalOverflow = overflow
  val composerImpl = composer as Ew
  composerImpl.V(-2127961736)
  var byob = changeb
  if (defaults and 1 != 0) {
    byob = byob or 6
  } else if (changeb and 14 == 0) {
    byob = byob or if (composerImpl.f(modifier)) 4 else 2
  }
  if (defaults and 2 != 0) {
    byob = byob or 48
  } else if (changeb and 112 == 0) {
    byob = byob or if (composerImpl.f(text)) 32 else 16
  }
  if (defaults and 4 != 0) {
    byob = byob or 384
  } else if (changeb and 896 == 0) {
    byob = byob or if (composerImpl.d(maxLines)) 256 else 128
  }
  if (defaults and 8 != 0) {
    byob = byob or 3072
  } else if (changeb and 7168 == 0) {
    byob = byob or if (composerImpl.d(overflow)) 2048 else 1024
  }
  // Skip only when no argument changed and the composer allows skipping
  if (byob and 5851 != 1170 || !composerImpl.z()) {
    if (defaults and 1 != 0) {
      capturedModifier = Xs0.a
    }
    if (defaults and 4 != 0) {
      finalMaxLines = Int.MAX_VALUE
    }
    if (defaults and 8 != 0) {
      finalOverflow = 1
    }
    val labelStyle = (composerImpl.k(Vj1.a) as Sj1).m
    val labelColor = ThemeKt.getPrenlyColors(Xp0.a, composerImpl, 0).getItemLabelTextColor_0d7_KjU()
    ve1.b(
      text, capturedModifier, labelColor, 0L, null, MW.b, null, 0L, null, null, 0L, finalOverflow, false,
      finalMaxLines, 0, null, labelStyle, composerImpl,
      (byob shr 3 and 14) or 196608 or (byob shl 3 and 112),
      (byob shr 6 and 112) or (byob shl 3 and 7168),
      55256
    )
  } else {
    composerImpl.N()
  }
  val scopeUpdate = composerImpl.s()
  if (scopeUpdate != null) {
    // Re-runs this text with the same arguments when the scope is invalidated
    scopeUpdate.d = { nextComposer, _ ->
      ItemLabelText_L6sJoHM(capturedModifier, text, finalMaxLines, finalOverflow, nextComposer,
          d90.m0(changeb or 1), defaults)
    }
  }
}
