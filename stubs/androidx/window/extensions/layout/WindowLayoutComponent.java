/*
 * Stand-in for the device's window extensions, androidx.window.extensions.layout.WindowLayoutComponent
 * (provided by a device's system image, not served; a device is not rebuilt). Callers use only the
 * type. No device here provides the component, so androidx.window finds none and reports no
 * folding features.
 */
package androidx.window.extensions.layout;

public interface WindowLayoutComponent {
}
