#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars (their classes into target/classes),
# then runs aapt over the app's resources and every AAR's res/ to write the R classes and
# target/resources.ap_, and writes the resource config Robolectric reads in tests.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-unpacked
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
pkgs=com.belravel.nba.mobileapp:com.belravel.nbamoji:com.belravel.youtubeplayer
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$pkgs"
root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.nbaimd.nbadl.android
PROPS
