#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the build copied to target/aars
# (less sqlcipher-android's Java classes, whose native engine cannot load on the JVM: stubs/java stands in),
# runs aapt over the app's res/ and each AAR's res/ (R.java for the app and every library package,
# and the binary resources that Robolectric loads), and copies the sources that build
# (src/main/java less build/excluded-sources.txt) to target/built-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

unpack() {  # $1: folder of .aar files, $2: where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aars/x/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      mkdir -p "$2"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -qo "$j" -d "$2" -x "META-INF/*" "net/zetetic/database/sqlcipher/*" 2>/dev/null || [ $? -eq 11 ]; fi
      done
    fi
  done
}
unpack $T/aars/main $T/classes
# AndroidX core's res names android:lStar (API 31), which Debian's framework-res (API 29) lacks: aapt
# builds the rest, and R's ColorStateListItem_android_lStar (read by core's colour state list inflater)
# is given the index of core's own lStar attribute, so a colour without lStar inflates as before.
sed -i '/<attr name="android:lStar"\/>/d' $T/aars/x/core-[0-9]*/res/values/values.xml
# Newer AARs give ids as <id name="x"/>, which Debian's aapt reads only as <item name="x" type="id"/>.
sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' $T/aars/x/*/res/values/values.xml
# test-only AARs (in test but not in main)
mkdir -p $T/aars/testonly
for aar in $T/aars/test/*.aar; do
  if [ ! -e "$T/aars/main/$(basename "$aar")" ]; then cp -u "$aar" $T/aars/testonly/; fi
done
unpack $T/aars/testonly $T/test-classes

# held back (build/held-back.txt): tests and layouts whose classes don't build yet
held() { sed '/^#/d;/^$/d' build/held-back.txt | { grep "^$1/" || true; } | sed "s|^$1/||"; }
copy_less_held() {  # $1: source folder, $2: destination
  local list
  list=$(held "$1")
  rm -rf "$2" && mkdir -p "$2"
  (cd "$1" && find . -type f | sed 's|^\./||' | sort | { grep -vxF -f <(printf '%s\n' "$list") || true; } \
    | tar -cf - -T -) | tar -xf - -C "$2"
}
copy_less_held src/main/res $T/built-res
copy_less_held src/test/java $T/built-tests

# aapt: the app (com.lorletra.proptt.embedded) with every AAR's resources
args=(-S $T/built-res)
pkgs=()
for aar in $T/aars/main/*.aar; do
  d=$T/aars/x/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p $T/generated-sources/r src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets \
  --extra-packages "$extra" -I $FW -F $T/resources.ap_
sed -i 's/^\( *public static \(final \)\?int ColorStateListItem_\)\(lStar *= *[0-9]*;\)/&\n\1android_\3/' $T/generated-sources/r/androidx/core/R.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lorletra.proptt.embedded
PROPS

# the sources that build
rm -rf $T/built-sources && mkdir -p $T/built-sources
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | { grep -vxF -f <(grep -v '^#' ../../../build/excluded-sources.txt | sed '/^$/d') || true; } \
  | tar -cf - -T - ) | tar -xf - -C $T/built-sources

# --- watch app (begin) ---
# The watch app (com.lorletra.proptt.wearable) is a program of its own: its manifest and res/ under wearable/.
# aapt2 (Debian's aapt package) writes its R into the same generated sources, its binary resources to
# wearable-resources.apk, and the test config that the watch's tests load through their runner
# (wearable.WearableTestRunner). Its resource package id is 0x7e, so that its ids don't clash with the phone
# app's (0x7f) where a test loads both (PhoneLinkedWatchTest); a shared library's path must end in .apk.
aapt2 compile --dir wearable/res -o $T/wearable-res.zip
aapt2 link --package-id 0x7e --allow-reserved-package-id --no-version-vectors -I $FW --manifest wearable/AndroidManifest.xml \
  --java $T/generated-sources/r -o $T/wearable-resources.apk $T/wearable-res.zip
cat > $T/test-classes/com/android/tools/wearable_test_config.properties <<PROPS
android_resource_apk=$PWD/$T/wearable-resources.apk
android_merged_manifest=$PWD/wearable/AndroidManifest.xml
android_custom_package=com.lorletra.proptt.wearable
PROPS
# --- watch app (end) ---
