#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res/ aside, their
# assets/ merged into the linked APK, where Robolectric's AssetManager reads them), merges their
# manifests into the app's (build/merge-manifests.py),
# compiles every AAR's res/ and the app's src/main/res with aapt2, links them against android-all 14
# (aapt2 can't read the android-all 15 jar), and writes R for the app and each library package plus
# Robolectric's test_config.properties.
# Usage: android-res.sh <maven local repository> [build directory] [full|res-only]
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
m2=$1
out=${RES_OUT:-${2:-$base/target}}
mode=${3:-full}
android14=$m2/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar
manifest=${MANIFEST:-$base/src/main/AndroidManifest.xml}
command -v aapt2 >/dev/null || { echo "aapt2 is missing: apt-get install aapt" >&2; exit 1; }
[ -f "$android14" ] || mvn -q dependency:get -Dtransitive=false -Dartifact=org.robolectric:android-all:14-robolectric-10818077 >&2
mkdir -p "$out/aar" "$out/aapt" "$out/classes" "$out/generated-sources/r"

packages=()
libs=()
manifests=()
rm -rf "$out/assets"; mkdir -p "$out/assets"
for aar in "${AARS_DIR:-$out/aars}"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir/.unpacked"
  fi
  if [ "$mode" = full ] && [ ! -f "$dir/.classes" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
    done
    touch "$dir/.classes"
  fi
  manifests+=("$dir/AndroidManifest.xml")
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$out/assets/"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    if [ ! -f "$out/aapt/$name.zip" ]; then
      python3 "$base/build/inline-macros.py" "$dir/res" "$dir/res-compiled"
      aapt2 compile --dir "$dir/res-compiled" -o "$out/aapt/$name.zip"
    fi
    libs+=(-R "$out/aapt/$name.zip")
  fi
done

python3 "$base/build/merge-manifests.py" "$manifest" "$out/AndroidManifest.xml" "${manifests[@]}"
rm -f "$out/aapt/app.zip"
appres=${APP_RES:-$base/src/main/res}
if [ -d "$appres" ]; then
  aapt2 compile --dir "$appres" -o "$out/aapt/app.zip"
  libs+=(-R "$out/aapt/app.zip")
fi
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'pt.dorririx.zsposmobile' | paste -sd: -)
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt2 link -I "$android14" --manifest "$out/AndroidManifest.xml" -o "$out/app.ap_" --auto-add-overlay --warn-manifest-validation -A "$out/assets" \
  --java "$out/generated-sources/r" --extra-packages "$extra" "${libs[@]}"

mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$out/AndroidManifest.xml
android_custom_package=pt.dorririx.zsposmobile
PROPS
echo "android-res: linked ${#packages[@]} library resource sets"
