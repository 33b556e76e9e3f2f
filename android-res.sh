#!/usr/bin/env bash
# android-res.sh BASEDIR BUILDDIR APP_PACKAGE  (exec-maven-plugin, generate-sources)
# Unpacks the AAR dependencies (classes into target/classes, resources merged), runs Debian's aapt to
# make R.java and target/resources.ap_ (resources and assets), and points Robolectric at them.
set -euo pipefail
base=$1; out=$2; pkg=$3
x=$out/aar-unpacked; classes=$out/classes; gen=$out/generated-sources/r
rm -rf "$x" "$gen"; mkdir -p "$x" "$classes/META-INF" "$gen" "$out/test-classes/com/android/tools"
res=(-S "$base/src/main/res"); pkgs=()
for a in "$out"/aar/*.aar; do
  n=$(basename "$a" .aar); d=$x/$n
  unzip -q "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do          # AAR classes -> target/classes
    [ -f "$j" ] || continue
    unzip -qo "$j" -x 'META-INF/*' -d "$classes" 2>/dev/null || [ $? = 11 ]
    for m in $(unzip -Z1 "$j" | grep '^META-INF/.*\.kotlin_module$' || true); do
      unzip -p "$j" "$m" > "$classes/META-INF/$n-${m##*/}"  # keep, renamed: no collisions
    done
  done
  if [ -d "$d/res" ]; then                                # aapt2-only syntax -> aapt v1
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$pkg" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$base/src/main/assets" \
  ${extra:+--extra-packages "$extra"} -J "$gen" -F "$out/resources.ap_"
printf '%s\n' "android_resource_apk=$out/resources.ap_" \
  "android_merged_manifest=$base/src/main/AndroidManifest.xml" "android_custom_package=$pkg" \
  > "$out/test-classes/com/android/tools/test_config.properties"
