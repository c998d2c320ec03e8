#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar (and target/aar-test), puts their classes on the class path
# (target/classes, target/test-classes), makes the R classes of the app and of every AAR
# package with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of .aar files, $2 = class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    [ -f "$d/.done" ] && continue
    [ "$1" != $T/aar ] && [ -e "$T/aar/$(basename "$aar")" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
        'META-INF/versions/*' -d "$2"
    done
    # aapt 1 reads neither <id name="x"/> nor the API 31 attribute android:lStar
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
        -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e '/<attr[^>]*name="android:lStar"[^>]*\/>/d'
    fi
    touch "$d/.done"
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

# the app's manifest merged with those of its AARs
python3 build-tools/merge-manifests.py src/main/AndroidManifest.xml $T/AndroidManifest.xml $T/aar

# R classes: the app's (ids pinned by src/main/res/values/public.xml) and one per AAR package
packages=(); resdirs=()
for m in $T/aar/*/AndroidManifest.xml; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && packages+=("$p")
  [ -d "$(dirname "$m")/res" ] && resdirs+=(-S "$(dirname "$m")/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.peldatix.app' | paste -sd: -)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
  -M $T/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -F $T/resources.ap_

# where Robolectric finds the app's manifest and resources
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.peldatix.app
PROPS
