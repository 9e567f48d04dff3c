/*
 * Extends the AndroidX FileProvider and adds no behavior of its own.
 */
package com.prirovel.xswsdk.mediapicker.utils;

import androidx.core.content.FileProvider;

public class DmcFileProvider extends FileProvider {
}
