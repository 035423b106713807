/*
 * Adds a modifier that watches vertical nested scrolling and reports when content should be hidden
 * or shown, without consuming any scroll. Each pre-scroll delta adds to a running total that
 * restarts whenever the direction flips. Once the total passes the threshold in either direction,
 * the callback fires, but only when the state actually changes.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

/**
 * threshold is the distance, in scroll pixels, that must build up in one direction before the
 * callback fires.
 */
fun Modifier.hideOnScroll(
    threshold: Float = 20f,
    onHideShowEvent: (ConnectedScrollVisibility) -> Unit,
): Modifier = composed(
    factory = {
        val hideOnScroll = rememberHideOnScroll(threshold, onHideShowEvent)
        this.then(Modifier.nestedScroll(hideOnScroll))
    },
)

@Composable
private fun rememberHideOnScroll(
    threshold: Float,
    onScrollVisibilityChange: (ConnectedScrollVisibility) -> Unit
): NestedScrollConnection {
    // These two states are remembered without keys, so they survive when threshold changes.
    // lastValue starts at Show, so Show is only reported after a Hide.
    val lastScroll = remember { mutableFloatStateOf(0f) }
    val lastValue = remember { mutableStateOf(ConnectedScrollVisibility.Show) }
    return remember(threshold) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Deltas under half a pixel are skipped, so tiny jitter cannot reset the running
                // total.
                if (abs(available.y) <  0.5F) return Offset.Zero
                // A change of direction restarts the count from zero before the new delta is
                // added.
                if(lastScroll.floatValue< 0 && available.y>0 || lastScroll.floatValue > 0 && available.y<0){
                    lastScroll.floatValue = 0F
                }
                lastScroll.floatValue += available.y
                // With threshold 20, deltas of -8, -8 and -8 give -24, so Hide fires once; a later
                // +5 resets the total and it becomes 5.
                if (lastScroll.floatValue < -threshold && lastValue.value != ConnectedScrollVisibility.Hide) {
                    lastValue.value = ConnectedScrollVisibility.Hide
                    onScrollVisibilityChange(ConnectedScrollVisibility.Hide)
                }

                if (lastScroll.floatValue >threshold && lastValue.value != ConnectedScrollVisibility.Show) {
                    lastValue.value = ConnectedScrollVisibility.Show
                    onScrollVisibilityChange(ConnectedScrollVisibility.Show)
                }
                // Returning zero leaves the whole delta for the scrolling child.
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // No need to handle post-scroll in this implementation
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // No need to handle pre-fling in this implementation
                return Velocity.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                // No need to handle post-fling in this implementation
                return Velocity.Zero
            }
        }
    }
}
