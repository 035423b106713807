/*
 * Lets a View call the matching TalkbackManager role helper on itself.
 */
@file:JvmName("TalkbackManagerKt")

package se.synenia.media.reader.talkbackmanager

import android.view.View

/**
 * Each helper sets a new accessibility delegate, so the last call wins.
 */
fun View.applySubheadingRole() = TalkbackManager.applySubheading(this)
fun View.applyButtonRole() = TalkbackManager.applyButtonRole(this)
fun View.applyTabRole() = TalkbackManager.applyTabRole(this)

fun View.applyRole(role: String) = TalkbackManager.applyViewRole(this, role)

fun View.clearRole() = TalkbackManager.clearRole(this)
