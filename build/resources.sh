#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that the build copied to target/aars (their
# classes, and the jars they carry, go into target/classes), then links the app's resources with
# theirs by Debian's aapt: R for the app and for each AAR's package, and the resources apk that
# Robolectric reads through target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    # unzip exits 11 when the jar has no META-INF to leave out
    [ -f "$jar" ] && { unzip -q -o "$jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case " ${pkgs[*]-} " in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/caapp.ap_
{
  echo "android_resource_apk=$top/$t/caapp.ap_"
  echo "android_merged_manifest=$top/src/main/AndroidManifest.xml"
  [ -d src/main/assets ] && echo "android_merged_assets=$top/src/main/assets"
  echo "android_custom_package=cn.obrivex.caapp"
} > $t/test-classes/com/android/tools/test_config.properties
