#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run in the initialize phase):
# unpacks the AARs' classes, links src/main/res with every AAR's resources through Debian's aapt,
# writes each library's R.java and tells Robolectric where the manifest and resources are.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

aar_dir="$target/aar-unpacked"
res_args=() packages=()
for scope in compile test; do
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  mkdir -p "$out"
  for aar in "$target/aars/$scope"/*.aar; do
    name="$(basename "$aar" .aar)"; dir="$aar_dir/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      # aapt of Android 10 knows neither <id name/> in values nor attributes newer than API 29.
      if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e 's/android:lStar/lStar/g' {} +
      fi
    fi
    if [ ! -f "$dir/.classes-$scope" ]; then
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
      done
      touch "$dir/.classes-$scope"
    fi
    if [ "$scope" = compile ] && [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
# lStar becomes a local attribute of the app.
mkdir -p "$target/lstar/values"
printf '<resources><attr name="lStar" format="float"/></resources>\n' > "$target/lstar/values/attrs.xml"

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" -S "$target/lstar" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The committed R.java stays the app's R.
rm -f "$target/generated-sources/r/com/gartaza/app/R.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.gartaza.app
PROPS
