"""Writes the kotlinx.android.synthetic accessors that the Gradle-only plugin would make:
for each res/layout*/NAME.xml, package kotlinx.android.synthetic.main.NAME (on Activity, support
Fragment and Dialog) and kotlinx.android.synthetic.main.NAME.view (on View), one property for
each android:id, typed by the view's tag. Usage: synthetic.py RES_DIR OUT_DIR SRC_DIR
(an app view class that SRC_DIR does not hold yet is typed as View while its file is staged out)"""
import glob, os, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
       'TextureView': 'android.view', 'WebView': 'android.webkit', 'include': 'android.view'}
res, out, src = sys.argv[1], sys.argv[2], sys.argv[3]


def fqn(tag):
    if tag == 'include':
        return 'android.view.View'
    if tag.startswith('com.rensaza.') and not glob.glob(os.path.join(src, *tag.split('.')) + '.*'):
        return 'android.view.View'
    return tag if '.' in tag else PKG.get(tag, 'android.widget') + '.' + tag


def write(pkg, lines):
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'Views.kt'), 'w') as f:
        f.write('@file:Suppress("unused")\npackage %s\n\nimport com.rensaza.wangan.R\n'
                'import kotlinx.android.synthetic.SyntheticViews as S\n\n%s\n' % (pkg, '\n'.join(lines)))


layouts = {}
for path in sorted(glob.glob(os.path.join(res, 'layout*', '*.xml'))):
    ids = layouts.setdefault(os.path.basename(path)[:-4], {})
    for el in ET.parse(path).iter():
        v = el.get(A + 'id', '')
        if v.startswith('@+id/') or v.startswith('@id/'):
            ids.setdefault(v.split('/', 1)[1], fqn(el.tag))
for name, ids in layouts.items():
    main, view = [], []
    for i, t in sorted(ids.items()):
        main.append('val android.app.Activity.%s get() = S.a<%s>(this, R.id.%s)' % (i, t, i))
        main.append('val android.support.v4.app.Fragment.%s get() = S.f<%s>(this, R.id.%s)' % (i, t, i))
        main.append('val android.app.Dialog.%s get() = S.d<%s>(this, R.id.%s)' % (i, t, i))
        view.append('val android.view.View.%s get() = S.v<%s>(this, R.id.%s)' % (i, t, i))
    write('kotlinx.android.synthetic.main.' + name, main)
    write('kotlinx.android.synthetic.main.%s.view' % name, view)

d = os.path.join(out, 'kotlinx', 'android', 'synthetic')
os.makedirs(d, exist_ok=True)
with open(os.path.join(d, 'SyntheticViews.java'), 'w') as f:
    f.write('''package kotlinx.android.synthetic;

import android.view.View;

/** Finds the views behind the generated accessors; its platform types let call sites use them as the plugin's did. */
@SuppressWarnings("unchecked")
public final class SyntheticViews {
  public static <T extends View> T a(android.app.Activity a, int id) { return (T) a.findViewById(id); }
  public static <T extends View> T d(android.app.Dialog d, int id) { return (T) d.findViewById(id); }
  public static <T extends View> T v(View v, int id) { return (T) v.findViewById(id); }
  public static <T extends View> T f(android.support.v4.app.Fragment f, int id) {
    View v = f.getView();
    return v == null ? null : (T) v.findViewById(id);
  }
}
''')
