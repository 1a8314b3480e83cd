// Stand-in for Tinker, Bugly's hot-patch engine (not served; an engine is not rebuilt): the type
// that Beta.installTinker() checks for. No patch is ever loaded.
package com.tencent.tinker.entry;

public abstract class ApplicationLike {
}
