#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes go to the class paths) and links the
# app's and the AARs' resources with Debian's aapt into R classes and a resource apk for Robolectric.
# Usage: aar.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/tmp"

runtime=$(tr ':' '\n' <"$out/aar-runtime.txt" | grep '\.aar$' || true)
testonly=$(tr ':' '\n' <"$out/aar-test.txt" | grep '\.aar$' | grep -vxF -f <(echo "$runtime") || true)

resdirs=() packages=()
unpack() { # aar, classes dir
  local aar=$1 dir="$out/aars/$(basename "$1" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then # aapt v1 rejects some newer syntax: rewrite a copy
      cp -r "$dir/res" "$dir/res-fixed"
      find "$dir/res-fixed" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res-fixed" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res-fixed" ] && [ -s "$dir/R.txt" ]; then
    resdirs+=(-S "$dir/res-fixed")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for a in $runtime; do unpack "$a" "$out/classes"; done
for a in $testonly; do unpack "$a" "$out/test-classes"; done

extra=$(IFS=:; echo "com.belrovio:${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat >"$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.jallevex.cardandlifestyleedition
PROPS
