package com.rensaza.wangan

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide的内部配置
 */
@GlideModule
class MyAppGlideModule : AppGlideModule()
