package se.synenia.media.reader.ui.preview

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/** Previews a composable on a phone and on a tablet. */
@Preview(name = "Phone", device = Devices.PIXEL_4)
@Preview(name = "Tablet", device = Devices.TABLET)
annotation class DevicesPreview
