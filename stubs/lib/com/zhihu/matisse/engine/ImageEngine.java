// Stand-in for Matisse's ImageEngine: the thumbnail loader handed to imageEngine(). The stand-in
// picker shows the system picker, which loads its own thumbnails, so nothing is loaded through it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
