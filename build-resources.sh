#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and makes R and resources.ap_ with Debian's aapt2.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

main=$(tr ':' '\n' < "$T/aars-main.txt")
packages=()
resources=()
i=0
for aar in $(tr ':' '\n' < "$T/aars-all.txt"); do
  i=$((i + 1))
  dir="$T/aar/$i"
  unzip -qo "$aar" -d "$dir"
  dest="$T/test-classes"
  grep -qxF "$aar" <<< "$main" && dest="$T/classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    resources+=(-R "$dir/res.zip")
  fi
done
rm -f "$T/classes/module-info.class"

aapt2 compile --dir src/main/res -o "$T/aar/app.zip"
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  -A src/main/assets --auto-add-overlay --no-version-vectors "${resources[@]}" -R "$T/aar/app.zip" \
  --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=ixlara.herobrine_mod_mcpe
EOF
