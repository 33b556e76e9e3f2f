/*
 * Runs the app's Flutter UI through FlutterActivity; onCreate only delegates to the default setup.
 */
package com.obdezo.hualianpartner

import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity

class MainActivity  : FlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
