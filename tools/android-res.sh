#!/usr/bin/env bash
# The resource step of the build (run by the pom's antrun execution in generate-sources):
# unpacks every AAR, puts their classes on the class paths, and links the app's and the AARs'
# resources with Debian's aapt2 into the resource APK that Robolectric loads, with an R class
# for the app package and for every other package whose R the code or an AAR reads.
# Usage: android-res.sh TARGET_DIR EXTRA_PACKAGES FRAMEWORK_RES_APK OUT_APK
set -euo pipefail
t=$1 extra=$2 framework=$3 apk=$4
base=$(cd "$t/.." && pwd)

# a changed AAR set throws away what the old one left behind
set_now=$( (ls "$t/aar-files" 2>/dev/null; ls "$t/aar-files-test" 2>/dev/null) | sort | tr '\n' ',')
if [ "$set_now" != "$(cat "$t/aar-set.txt" 2>/dev/null)" ]; then
    rm -rf "$t/aars" "$t/flat" "$t/classes" "$t/test-classes"
    printf '%s' "$set_now" > "$t/aar-set.txt"
fi

unpack() { # dir-of-aars  unpack-dir  classes-dir
    mkdir -p "$2" "$3"
    for a in "$1"/*.aar; do
        [ -e "$a" ] || continue
        d="$2/$(basename "$a" .aar)"
        [ -d "$d" ] && continue
        unzip -qo "$a" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$3" -x 'META-INF/*' || true
        done
    done
}
unpack "$t/aar-files" "$t/aars/main" "$t/classes"
unpack "$t/aar-files-test" "$t/aars/test" "$t/test-classes"

# compile resources: each AAR once, the app every time
mkdir -p "$t/flat" "$t/flat-app"
links=()
pkgs=$extra
for d in "$t"/aars/main/*/; do
    n=$(basename "$d")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs="$pkgs:$p"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        [ -f "$t/flat/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$t/flat/$n.zip"
        links+=(-R "$t/flat/$n.zip")
    fi
done
rm -f "$t/flat-app/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$t/flat-app/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt2 link -o "$apk" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
    "${links[@]}" -R "$t/flat-app/app.zip" "${assets[@]}" \
    --auto-add-overlay --no-version-vectors \
    --java "$t/generated-sources/r" --extra-packages "$pkgs"
# R.java is mostly javadoc: strip it, javac is much faster
find "$t/generated-sources/r" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +
