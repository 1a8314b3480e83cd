// Replacement for Matisse's ImageEngine. The replacement picker uses the system gallery, which
// draws its own thumbnails, so the engine is accepted but never asked to load anything.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
