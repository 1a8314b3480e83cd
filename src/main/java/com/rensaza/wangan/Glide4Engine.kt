package com.rensaza.wangan

import com.zhihu.matisse.engine.ImageEngine

/**
 * Image engine handed to the Matisse picker. The picker in this build shows the system gallery,
 * which loads its own thumbnails, so the engine has nothing to load.
 */
class Glide4Engine : ImageEngine
