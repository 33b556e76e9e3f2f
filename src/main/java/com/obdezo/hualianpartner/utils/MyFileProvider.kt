/*
 * Subclasses FileProvider unchanged, giving the app its own provider class name.
 */
package com.obdezo.hualianpartner.utils

import androidx.core.content.FileProvider

class MyFileProvider: FileProvider() {
}
