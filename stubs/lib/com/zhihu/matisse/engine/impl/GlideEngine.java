// Stand-in for Matisse's GlideEngine: the Glide-based ImageEngine the callers pass; recorded only.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
