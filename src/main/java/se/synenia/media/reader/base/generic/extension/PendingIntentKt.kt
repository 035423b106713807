@file:JvmName("PendingIntentKt")

package se.synenia.media.reader.base.generic.extension

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/** [flags] with the mutability flag each pending intent must name from Android 12 on (immutable before 12 too). */
fun addMutabilityFlags(mutable: Boolean, flags: Int): Int = when {
    !mutable -> flags or PendingIntent.FLAG_IMMUTABLE
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> flags or PendingIntent.FLAG_MUTABLE
    else -> flags
}

/** A pending intent that starts an activity, with the mutability flag that [mutable] asks for. */
fun getActivity(context: Context, requestCode: Int, intent: Intent, flags: Int, mutable: Boolean): PendingIntent =
    PendingIntent.getActivity(context, requestCode, intent, addMutabilityFlags(mutable, flags))
