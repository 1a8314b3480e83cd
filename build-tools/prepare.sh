#!/usr/bin/env bash
# Runs in Maven's generate-sources: unpacks the AARs, stages the sources that are in the build,
# makes R (aapt), the kotlinx.android.synthetic accessors and BuildConfig.
# Arguments: BUILD_DIR SERVER_URL CRYPT_KEY
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
B=$1 url=$2 key=$3
gen=$B/generated-sources/app
framework=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes into the class path folders, res/ and the package name kept for aapt.
if [ ! -f "$B/aars/.unpacked" ]; then
  for scope in compile runtime provided test; do
    dir=$B/aars/$scope; [ -d "$dir" ] || continue
    out=$B/classes; [ $scope = test ] && out=$B/test-classes
    mkdir -p "$out"
    for aar in "$dir"/*.aar; do
      x=$B/aar-x/$(basename "$aar" .aar); rm -rf "$x"; mkdir -p "$x"
      unzip -q -o "$aar" -d "$x"
      [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$out"
      for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
      [ $scope = test ] && rm -rf "$x"
    done
  done
  touch "$B/aars/.unpacked"
fi

# 2. The sources in the build: src/main/java less the files listed in staged-out.txt.
rm -rf "$B/staged-src"; cp -r "$root/src/main/java" "$B/staged-src"
grep -v '^\s*\(#\|$\)' "$root/build-tools/staged-out.txt" | while IFS= read -r f; do rm -f "$B/staged-src/$f"; done

# 3. R for the app and for every library package that has resources.
rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$root/src/main/res"); pkgs=com.qmuiteam.qmui
for x in "$B"/aar-x/*/; do
  [ -d "$x/res" ] && res_args+=(-S "$x/res")
  if [ -s "$x/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    pkgs=$pkgs:$p
  fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" --extra-packages "$pkgs" -J "$gen" -F "$B/resources.ap_"

# 4. kotlinx.android.synthetic accessors from the layouts.
python3 "$root/build-tools/synthetic.py" "$root/src/main/res" "$gen" "$B/staged-src"

# 5. BuildConfig.
mkdir -p "$gen/com/rensaza/wangan"
cat > "$gen/com/rensaza/wangan/BuildConfig.java" <<JAVA
package com.rensaza.wangan;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.rensaza.wangan";
  public static final String SERVER_URL = "$url";
  public static final String CRYPT_KEY = "$key";
}
JAVA
