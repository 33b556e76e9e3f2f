// Stand-in for the Flutter embedding's FlutterActivity (engine not rebuilt): a plain Activity that
// shows nothing of its own.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
