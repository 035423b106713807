/*
 * Holds two composable lambdas that draw a full-screen, centered progress spinner inside a
 * Scaffold; lambda2 builds the Scaffold and passes lambda1 as its content.
 */
package se.synenia.media.reader.screens.forceupgrade

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Suppress("Unused")
object ComposableSingletons {
  /**
   * The Scaffold's inner padding is applied before filling the size, so the spinner stays clear of
   * any space the Scaffold reserves.
   */
  internal val lambda1: @Composable (PaddingValues) -> Unit = { padding ->
    Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
  }

  internal val lambda2: @Composable () -> Unit = {
    Scaffold(content = lambda1)
  }
}
